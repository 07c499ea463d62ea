/*
 * Shows one food's serving types as an expandable list with a single group: the group row shows
 * the header string, and each child row shows a serving's localized name and its value in grams.
 * Each child row has two image buttons. Both call saveDiet with that serving's value and the
 * header's FoodL. saveDiet fills the shared Diet object from the food's indicators and inserts it,
 * and then the host switches to tab 2 (calculatePlates) or tab 4 (controlDiary). The public cg,
 * objhydrates and ratioPPro fields carry the figures from the latest save.
 */
package ralvefen.kidneyfoundation.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTabHost;

import java.util.HashMap;
import java.util.List;

import ralvefen.kidneyfoundation.R;
import ralvefen.kidneyfoundation.database.Diet;
import ralvefen.kidneyfoundation.models.FoodL;
import ralvefen.kidneyfoundation.models.IndicatorsL;
import ralvefen.kidneyfoundation.models.ServingTypeL;
import ralvefen.kidneyfoundation.utils.CheckSystemLanguage;
import ralvefen.kidneyfoundation.utils.DateOprations;
import ralvefen.kidneyfoundation.utils.Preferences;

/**
 * Exactly one group is exposed, the header passed in, so every groupPosition argument is ignored
 * and each child lookup goes through _listDataChild keyed by that header.
 */
public class SecondLevelRacionTipoAdapter extends BaseExpandableListAdapter {

	private Context _context;
	private String _listDataHeader;
	/**
	 * Must contain an entry for _listDataHeader; only that list is read.
	 */
	private HashMap<String, List<ServingTypeL>> _listDataChild;

	FoodL objFoodL;
	IndicatorsL objIndicatorsL;
	Diet objDiet;
	/**
	 * Overwritten on each saveDiet call rather than accumulated.
	 */
	public Double cg = 0.0, objhydrates = 0.0, ratioPPro = 0.0;
	ExpandableListView expandableListView;
	FragmentTabHost host;
	/**
	 * saveDiet reads only the entry keyed by _listDataHeader.
	 */
	HashMap<String, FoodL> foodLList;

	private ImageView imageViewGroupIndicator; // arrow group icon
	TextView lblCount;
	TextView lblListHeader;

	/**
	 * Leaves the header, maps, host and objDiet unset, so listing and saving need the
	 * five-argument constructor.
	 */
	public SecondLevelRacionTipoAdapter(Context context) {
		this._context = context;
	}

	public SecondLevelRacionTipoAdapter(Context context, String listDataHeader,
										HashMap<String, List<ServingTypeL>> listChildData, FragmentTabHost host,
										HashMap<String, FoodL> foodLList) {
		this._context = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
		this.host = host;
		this.foodLList = foodLList;
		// One Diet is created here and reused as the record for every save from this adapter.
		objDiet = new Diet(context);

	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {

		// Chooses the English label when the system language is English and the default name
		// otherwise; getChildView casts the result to String.
		if (CheckSystemLanguage.isSystemLanguageEnglish())
			return _listDataChild.get(this._listDataHeader).get(childPosititon).getEnglish();
		else
			return _listDataChild.get(this._listDataHeader).get(childPosititon).getName();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
							 boolean isLastChild, View convertView, ViewGroup parent) {

		final String childText = (String) getChild(groupPosition, childPosition);

		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(
					R.layout.expandable_list_child, null);
		}

		ImageView ib_calcula = (ImageView) convertView.findViewById(R.id.imageView_calcula);
		ImageView ib_control = (ImageView) convertView.findViewById(R.id.imageView_control);

		ib_calcula.setTag(groupPosition);
		ib_control.setTag(groupPosition);

		TextView txtListChild = (TextView) convertView
				.findViewById(R.id.lblListItem);

		TextView textViewGrams = (TextView) convertView.findViewById(R.id.textView_grams);

		txtListChild.setText(childText);
		// The serving value is cast to int, so 37.8 is shown as 37g.
		textViewGrams.setText((int) _listDataChild.get(_listDataHeader).get(childPosition).getValue() + "g");
		ib_calcula.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both buttons pass the serving's value as the gram amount together with the
				// header's FoodL; the row is inserted before the tab changes.
				saveDiet("calculatePlates", _listDataChild.get(_listDataHeader).get(childPosition).getValue(),
						foodLList.get(_listDataHeader));
				host.setCurrentTab(2);
			}
		});

		ib_control.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The same save as above but with type controlDiary, and tab 4 instead of tab 2.
				saveDiet("controlDiary", _listDataChild.get(_listDataHeader).get(childPosition).getValue(),
						foodLList.get(_listDataHeader));
				host.setCurrentTab(4);
			}
		});

		// Even rows get the highlight colour and odd rows transparent. It is set on every call
		// because recycled views keep their last background.
		if (childPosition % 2 == 0) {
			convertView.setBackgroundColor(ContextCompat.getColor(_context, R.color.rowHighlightColor));
		} else {
			convertView.setBackgroundColor(ContextCompat.getColor(_context, R.color.transparent));
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return this._listDataChild.get(this._listDataHeader).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this._listDataHeader;
	}

	@Override
	public int getGroupCount() {
		return 1;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
							 View convertView, ViewGroup parent) {

		// The parent is cast to ExpandableListView, so this adapter must be attached to one.
		expandableListView = (ExpandableListView) parent;

		String headerTitle = (String) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(
					R.layout.row_group_por100gr, null);
		}

		imageViewGroupIndicator = (ImageView) convertView.findViewById(R.id.imageView_indicator);

		lblCount = (TextView) convertView.findViewById(R.id.lblCount);
		// The count badge from the shared row layout is hidden for this list.
		lblCount.setVisibility(View.GONE);

		lblListHeader = (TextView) convertView
				.findViewById(R.id.lblListHeader);
		lblListHeader.setTypeface(null, Typeface.BOLD);
		lblListHeader.setText(headerTitle);

		// Only the indicator icon differs between the two states; the header colour is the same in
		// both.
		if (isExpanded) {
			lblListHeader.setTextColor(ContextCompat.getColor(_context, R.color.PorRacionListChildColor));
			imageViewGroupIndicator.setImageResource(R.drawable.btn_close_blue);
		} else {
			lblListHeader.setTextColor(ContextCompat.getColor(_context, R.color.PorRacionListChildColor));
			imageViewGroupIndicator.setImageResource(R.drawable.btn_open_blue);
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Rows are not selectable; all actions come from the two image buttons.
		return false;
	}


	private void saveDiet(String type, double gram, FoodL objFoodL) {
		objIndicatorsL = objFoodL.getIndicators100();

		// A protein value of zero gives a ratio of 0 instead of the Infinity or NaN that double
		// division would produce; phosphorus 150 with protein 10 gives 15.
		if (objIndicatorsL.getProteins() == 0.0 || objIndicatorsL.getProteins() == 0.0){
			ratioPPro = 0.0;
		} else {
			ratioPPro = objIndicatorsL.getPhosphorus() / objIndicatorsL.getProteins();
		}

		// Scales hydrates by gram over portion: hydrates 20, gram 50 and portion 100 give 10.
		objhydrates = objIndicatorsL.getHydrates() * gram / objIndicatorsL.getPortion();

		// The primary key is the current time formatted down to milliseconds, while the date field
		// keeps only month, day and year.
		String pkDietId = DateOprations.getCurrentDate("yyyyMMddHHmmssSSS");
		String date = DateOprations.getCurrentDate("MMddyyyy");

		objDiet.setPkDietId(pkDietId);
		objDiet.setElementEnglish(objFoodL.getEnglish());
		objDiet.setElement(objFoodL.getName());
		objDiet.setTechnique("Crudo");
		// Stored grams equal gram times portion over 100: gram 50 with portion 200 stores 100.
		objDiet.setGram(gram * objIndicatorsL.getPortion() / 100);
		// Potassium, phosphorus, sodium, water, protein and kcal are copied unscaled; only gram,
		// hydrates and cg depend on the chosen amount.
		objDiet.setPotasium(objIndicatorsL.getPotassium());
		objDiet.setPhosphorus(objIndicatorsL.getPhosphorus());
		objDiet.setSodium(objIndicatorsL.getSodium());
		objDiet.setIg(objIndicatorsL.getIg());
		objDiet.setHydrates(objhydrates);
		// cg is ig times the scaled hydrates over 100: ig 60 with objhydrates 10 gives 6.
		cg = objIndicatorsL.getIg() * objhydrates / 100;
		objDiet.setCg(cg);

		objDiet.setWater(objIndicatorsL.getWater());

		objDiet.setProtein(objIndicatorsL.getProteins());
		objDiet.setKcal(objIndicatorsL.getKcalories());
		objDiet.setRatioppro(ratioPPro);
		objDiet.setIsSave(0);

		objDiet.setDate(date);
		objDiet.setType(type);		// controlDiary or calculatePlates

		// The Master fields keep the unscaled indicator values beside the record; cgMaster takes
		// the indicator's own cg, not the value computed above.
		objDiet.setPotasioMaster(objIndicatorsL.getPotassium());
		objDiet.setPhosphoroMaster(objIndicatorsL.getPhosphorus());
		objDiet.setSodioMaster(objIndicatorsL.getSodium());
		objDiet.setWaterMaster(objIndicatorsL.getWater());
		objDiet.setRatioPProMaster(ratioPPro);
		objDiet.setCgMaster(objIndicatorsL.getCg());
		objDiet.setIgMaster(objIndicatorsL.getIg());
		objDiet.setProteinMaster(objIndicatorsL.getProteins());
		objDiet.setHydratosMaster(objIndicatorsL.getHydrates());
		objDiet.setkCalMaster(objIndicatorsL.getKcalories());
		objDiet.setPortion(objIndicatorsL.getPortion());
		// fkRecipeId is -1 when the recipe preference says edit mode and 0 otherwise.
		if (Preferences.getIsRecipeInEditMode(_context)) {
			// for recipes (in edit mode)
			objDiet.setFkRecipeId(-1);
		}else {
			// for recipes (in add mode)
			objDiet.setFkRecipeId(0);
		}
		// The same Diet instance opens the database, inserts itself and then closes it.
		objDiet.open();
		objDiet.insert(objDiet);
		objDiet.close();
	}

	public void setPostion(){
	}

}
