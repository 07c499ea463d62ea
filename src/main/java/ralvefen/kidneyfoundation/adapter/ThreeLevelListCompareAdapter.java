/*
 * Shows food families for comparison as a three-level expandable list. Each top-level group is a
 * header string from parentHeaders, each child is a FoodFamilyL from data under that header, and
 * each child row is itself a freshly built SecondLevelExpandableListView whose SecondLevelAdapter
 * lists that family's foods. getChildView calls PrepareData to rebuild the shared hashServingTypeL
 * and foodList maps for one family just before handing them to the inner adapter. A tap on a food
 * in an inner list goes through addFoodToTable to the AdapterCallback, so setAdapterCallback has
 * to be called before the user can tap a food.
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTabHost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ralvefen.kidneyfoundation.R;
import ralvefen.kidneyfoundation.models.FoodFamilyL;
import ralvefen.kidneyfoundation.models.FoodL;
import ralvefen.kidneyfoundation.models.IndicatorsL;
import ralvefen.kidneyfoundation.models.ServingTypeL;
import ralvefen.kidneyfoundation.utils.CheckSystemLanguage;
import ralvefen.kidneyfoundation.utils.SecondLevelExpandableListView;
import ralvefen.kidneyfoundation.utils.Utils;
import ralvefen.kidneyfoundation.views.home.HomeActivity;

public class ThreeLevelListCompareAdapter extends BaseExpandableListAdapter {
	TextView lblCount,lblListHeader;
	private IndicatorsL objIndicatorsL;
	private ImageView imageViewGroupIndicator;
	private ExpandableListView expandableListView;
	private Context context;
	public Double cg = 0d , objhydrates=0d , ratioPPro=0d ;
	/**
	 * Food objects of the family last passed to PrepareData, keyed by display name in the family's
	 * own order; replaced on each getChildView call.
	 */
	private LinkedHashMap<String, FoodL> foodList;

	List<String> parentHeaders;
	HashMap<String, List<FoodFamilyL>> data;
	/**
	 * Display names matching data, built once in the constructor, so they follow the language in
	 * effect at construction, while getChild checks the language again on every call.
	 */
	HashMap<String, ArrayList<String>> secondLevel;
	private AdapterCallback mAdaptercallback;
	private LinkedHashMap<String, List<ServingTypeL>> hashServingTypeL;

	public ThreeLevelListCompareAdapter(Context context,
			List<String> parentHeaders,
			HashMap<String, List<FoodFamilyL>> data,
			ThreeLevelListViewListener threeLevelListViewListener, final FragmentTabHost host) {

		this.context = context;

		this.parentHeaders = parentHeaders;

		this.data = data;

		secondLevel = new HashMap<String, ArrayList<String>>();

		// Family names are copied in list order, so secondLevel.get(h).get(i) is the label of
		// data.get(h).get(i).
		for (Map.Entry<String, List<FoodFamilyL>> mapEntry : data.entrySet()) {

			String key = mapEntry.getKey();

			List<FoodFamilyL> value = mapEntry.getValue();

			ArrayList<String> familyNames = new ArrayList<String>();

			for (FoodFamilyL family : value) {

				if (CheckSystemLanguage.isSystemLanguageEnglish()) {
					familyNames.add(family.getEnglish());
				} else {
					familyNames.add(family.getName());
				}
			}

			secondLevel.put(key, familyNames);

		}

		mThreeLevelListViewListener = threeLevelListViewListener;
		this.host = host;

	}

	public void setAdapterCallback(AdapterCallback callback){
		mAdaptercallback = callback;
	}

	public interface ThreeLevelListViewListener {
		void onFinalChildClick(int groupPosition, int childPosition,
				int finalChildPosition);
		void onFinalItemClick(String FamilyName, String Food,String elementName);
	}

	ThreeLevelListViewListener mThreeLevelListViewListener;
	FragmentTabHost host;

	public int getGroupCount() {
		return this.parentHeaders.size();
	}

	public int getChildrenCount(int groupPosition) {
		// A header that is missing from data shows as an empty group instead of failing.
		if (data.get(parentHeaders.get(groupPosition)) != null)
			return data.get(parentHeaders.get(groupPosition)).size();
		else
			return 0;

	}

	public Object getGroup(int groupPosition) {
		return parentHeaders.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		if (CheckSystemLanguage.isSystemLanguageEnglish()) {
			return data.get(parentHeaders.get(groupPosition)).get(childPosition).getEnglish();
		} else {
			return data.get(parentHeaders.get(groupPosition)).get(childPosition).getName();
		}
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Ids are plain positions, so they only stay stable while parentHeaders and data keep their
	 * order.
	 */
	public boolean hasStableIds() {
		return true;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		expandableListView = (ExpandableListView) parent;
		String headerTitle = (String) getGroup(groupPosition);
		// The row layout is inflated only when no recycled view is offered; labels and icon are
		// reset on every call because a recycled row still holds the previous group's values.
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(
					R.layout.row_group_por100gr, null);
		}
		imageViewGroupIndicator = (ImageView) convertView
				.findViewById(R.id.imageView_indicator);
		lblCount =  (TextView) convertView
                .findViewById(R.id.lblCount);
		lblCount.setText(String.valueOf(getChildrenCount(groupPosition)));
		lblListHeader = (TextView) convertView
				.findViewById(R.id.lblListHeader);
		lblListHeader.setTypeface(null, Typeface.BOLD);
		lblListHeader.setText(headerTitle);
		// INVISIBLE rather than GONE keeps the indicator's space, so headers with and without
		// children line up.
		if(getChildrenCount(groupPosition) == 0){
			imageViewGroupIndicator.setVisibility(View.INVISIBLE);
		}else{
			imageViewGroupIndicator.setVisibility(View.VISIBLE);
		}
		if (isExpanded) {
			imageViewGroupIndicator
					.setImageResource(R.drawable.btn_close_green);
		} else {
			imageViewGroupIndicator.setImageResource(R.drawable.btn_open_green);
		}
		return convertView;
	}

	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// A new inner list and adapter are built on every call and convertView is ignored, so
		// nothing is recycled at this level.
		final SecondLevelExpandableListView secondLevelELV = new SecondLevelExpandableListView(
				this.context);

		String FamilyName = parentHeaders.get(groupPosition);
		// The header must be present in both secondLevel and data; the label and the family are
		// taken at the same childPosition.
		String ChildName = secondLevel.get(FamilyName).get(childPosition);

		// PrepareData must run first because it replaces the maps that are passed to the inner
		// adapter on the next line.
		PrepareData(data.get(FamilyName).get(childPosition));

		secondLevelELV.setAdapter(new SecondLevelAdapter(this.context,
				ChildName , FamilyName , hashServingTypeL, host, foodList));

		secondLevelELV.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			// Remembers the last expanded inner group so that expanding another one collapses it,
			// keeping at most one open; it starts at -1 before any expand.
			int previousGroup = -1;

			@Override
			public void onGroupExpand(int groupPosition) {

				if (groupPosition != previousGroup)
					secondLevelELV.collapseGroup(previousGroup);

				previousGroup = groupPosition;

			}
		});

		secondLevelELV.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {

				SecondLevelAdapter adapter = (SecondLevelAdapter) parent
						.getExpandableListAdapter();

				// The tapped position picks the entry at that index of the inner adapter's food
				// map, so the map's insertion order has to match the row order.
				FoodL food = (FoodL) Utils.getEntry(adapter.foodLList, childPosition).getValue();

				addFoodToTable(food, adapter._familyGroupHeader);

				// Returning true marks the click as handled.
				return true;
			}
		});

		// The tag carries the top-level group position for code that later looks this view up.
		secondLevelELV.setTag(groupPosition);

		return secondLevelELV;
	}

	private void addFoodToTable(FoodL food, String familyName){
		mAdaptercallback.onFoodSelected(food, familyName);
	}

	/**
	 * Both maps are keyed by display name (English or local), so two foods with the same name
	 * collapse into one entry that holds the later food at the earlier position. An exception from
	 * the model is printed and swallowed, which leaves the maps filled only up to the failing
	 * food.
	 */
	private void PrepareData(FoodFamilyL foodFamily) {

		hashServingTypeL = new LinkedHashMap<>();
		foodList = new LinkedHashMap<>();
        try {
            List<String> headerElements = new ArrayList<>();

            String Child = new String();

            String Parent = foodFamily.getName();
            if (CheckSystemLanguage.isSystemLanguageEnglish()) {
                Child = foodFamily.getEnglish();
            }

            for (FoodL food : foodFamily.getFoods()) {

                String foodName = food.getName();

                if (CheckSystemLanguage.isSystemLanguageEnglish()) {
                    foodName = food.getEnglish();
                }

                headerElements.add(foodName);
                hashServingTypeL.put(foodName, food.getServingTypes());
                foodList.put(foodName, food);

            }
        } catch(Exception f){
            f.printStackTrace();
        }
		 
	} 
	
	/**
	 * Needs context to be a HomeActivity, otherwise the cast throws; returns the first visible
	 * fragment in the manager's list, or null when none is visible.
	 */
	public Fragment getVisibleFragment(){
	    FragmentManager fragmentManager = ((HomeActivity)context).getSupportFragmentManager();
	    List<Fragment> fragments = fragmentManager.getFragments();
	    if(fragments != null){
	        for(Fragment fragment : fragments){
	            if(fragment != null && fragment.isVisible())
	                return fragment;
	        }
	    }
	    return null;
	}

	public interface AdapterCallback {
		void onFoodSelected(FoodL food, String familyName);
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
