/*
 * Shows food families as a three-level expandable list whose foods open a detail screen. Top-level
 * groups are headers from parentHeaders, their children are FoodFamilyL entries from data, and
 * each child row is a new SecondLevelExpandableListView driven by a
 * PorRacionTipoExpandableListAdapter. getChildView calls prepareListData to rebuild the shared
 * maps and lists for one family, then passes them to that inner adapter. When nosearchdata is 1,
 * the group at MatchedPosition is expanded as it is drawn, and its inner lists are expanded as
 * well. A tapped food is sent to switch2ElementDetail, which replaces the tab content with an
 * ElementDetailFragment.
 */
package ralvefen.kidneyfoundation.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTabHost;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import ralvefen.kidneyfoundation.R;
import ralvefen.kidneyfoundation.models.FoodFamilyL;
import ralvefen.kidneyfoundation.models.FoodL;
import ralvefen.kidneyfoundation.models.IndicatorsL;
import ralvefen.kidneyfoundation.models.ServingTypeL;
import ralvefen.kidneyfoundation.utils.CheckSystemLanguage;
import ralvefen.kidneyfoundation.utils.ReplaceFragment;
import ralvefen.kidneyfoundation.utils.SecondLevelExpandableListView;
import ralvefen.kidneyfoundation.utils.Utils;
import ralvefen.kidneyfoundation.views.home.tabviews.BuscadorDeAlimentos.ElementDetailFragment;

public class ThreeLevelListRacionTipoAdapter extends BaseExpandableListAdapter {
	TextView lblCount,lblListHeader;
	private IndicatorsL objIndicatorsL;
	private ImageView imageViewGroupIndicator;
	/**
	 * Serving types per food display name, holding only foods that have at least one serving type.
	 */
	private LinkedHashMap<String, List<ServingTypeL>> listDataChild;
	/**
	 * Family display name mapped to the names of its foods that have serving types.
	 */
	private HashMap<String, ArrayList<String>> listDataHeader;
	private ExpandableListView expandableListView;
	private Context context;
	public Double cg = 0d , objhydrates=0d , ratioPPro=0d ;
	private PorRacionTipoExpandableListAdapter listAdapter;
	private LinkedHashMap<String, FoodL> foodList;
	
	/**
	 * After prepareListData, listDataRoot holds only the current family's display name, and
	 * MainlistFilterData holds the lowercased names of all its foods, including those without
	 * serving types.
	 */
	List<String> parentHeaders , listDataRoot,MainlistFilterData;
	HashMap<String, List<FoodFamilyL>> data;
	HashMap<String, ArrayList<String>> secondLevel;
	/**
	 * Fixed for the adapter's life; automatic expansion happens only when a group position equals
	 * MatchedPosition and nosearchdata is 1.
	 */
	private final int MatchedPosition;
	private final int nosearchdata;
	

	/**
	 * Unlike ThreeLevelListCompareAdapter, no second-level names are precomputed here; labels come
	 * from prepareListData at bind time.
	 */
	public ThreeLevelListRacionTipoAdapter(Context context,
			List<String> parentHeaders,
			HashMap<String, List<FoodFamilyL>> data,
			ThreeLevelListViewListener threeLevelListViewListener, final FragmentTabHost host,int MatchedPosition,int nosearchdata) {

		this.context = context;
		this.parentHeaders = parentHeaders;
		this.MatchedPosition = MatchedPosition;
		this.nosearchdata = nosearchdata;
		this.data = data;
		
		mThreeLevelListViewListener = threeLevelListViewListener;
		this.host = host;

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

	public boolean hasStableIds() {
		return true;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		expandableListView = (ExpandableListView) parent;
		String headerTitle = (String) getGroup(groupPosition);
		
		// The row layout is inflated only when no recycled view is offered; every label and the
		// icon are then set again for this group.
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
		
		// Example: MatchedPosition 2 with nosearchdata 1 expands group 2 each time its header is
		// bound; with nosearchdata 0 nothing is expanded here.
		if(groupPosition == MatchedPosition && this.nosearchdata == 1) {
			expandableListView.expandGroup(groupPosition);
        }
        
		return convertView;
	}

	
	/**
	 * Every shared field is rebuilt from scratch so data from the previously bound family never
	 * reaches the next inner adapter.
	 */
	private void prepareListData(FoodFamilyL foodFamily) {
		
		listDataRoot = new ArrayList<>();
		listDataHeader = new HashMap<>();
		listDataChild = new LinkedHashMap<>();
		MainlistFilterData = new ArrayList<>();

		foodList = new LinkedHashMap<>();
		try {
			ArrayList<String> headerElements = new ArrayList<>();

			String Parent = foodFamily.getName();
			if (CheckSystemLanguage.isSystemLanguageEnglish()) {
				Parent = foodFamily.getEnglish();
			}

			listDataRoot.add(Parent);

			for (FoodL food : foodFamily.getFoods()) {

				String foodName = food.getName();

				if (CheckSystemLanguage.isSystemLanguageEnglish()) {
					foodName = food.getEnglish();
				}
				// Filter entries use the same language as the display name but lowercased, e.g.
				// Rice is stored as rice.
				if (CheckSystemLanguage.isSystemLanguageEnglish()) {

					MainlistFilterData.add(food.getEnglish().toLowerCase());
				} else {
					MainlistFilterData.add(food.getName().toLowerCase());

				}
				// Foods without serving types stay out of the inner list but still appear in
				// MainlistFilterData. listDataHeader gets its entry only once some food qualifies,
				// so a family whose foods all lack serving types leaves it empty.
				if(food.getServingTypes().size() > 0){
					headerElements.add(foodName);
					listDataChild.put(foodName, food.getServingTypes());
					foodList.put(foodName, food);
					// Adding child data
					listDataHeader.put(Parent, headerElements);
				}
			}
			// listDataRoot holds a single name here, so the sort leaves it unchanged.
			Collections.sort(listDataRoot);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		final SecondLevelExpandableListView secondLevelELV = new SecondLevelExpandableListView(
				this.context);

		String FamilyName = parentHeaders.get(groupPosition);

		// Must run before the inner adapter is built because it swaps in new maps for this family.
		prepareListData(data.get(FamilyName).get(childPosition));
		listAdapter = new PorRacionTipoExpandableListAdapter(this.context,
				listDataHeader, listDataChild,host, foodList, listDataRoot,MatchedPosition,nosearchdata);
		secondLevelELV.setAdapter(listAdapter);

		secondLevelELV.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			// Keeps at most one inner group open by collapsing the previously expanded one; -1
			// means none yet.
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

				// The tapped position picks the entry at that index of the adapter's food map.
				FoodL food = (FoodL) Utils.getEntry(adapter.foodLList, childPosition).getValue();

				switch2ElementDetail(food);
				
				return true;
			}
		});

		secondLevelELV.setTag(groupPosition);
		
		// For the matched group, each inner list expands its own group whose index equals the
		// child's position, e.g. child 1 opens inner group 1.
		if(groupPosition == MatchedPosition && this.nosearchdata == 1) {
            secondLevelELV.expandGroup(childPosition);
        }

		return secondLevelELV;
	}

	/**
	 * The food travels as a Serializable argument under the key food. context must be a
	 * FragmentActivity, and the fragment replaces whatever sits in android.R.id.tabcontent.
	 */
	public void switch2ElementDetail(FoodL food){
		ElementDetailFragment elementDetail_frag = new ElementDetailFragment();
		Bundle args = new Bundle();
		args.putSerializable("food", food);
		elementDetail_frag.setArguments(args);
		ReplaceFragment.replaceFragment(elementDetail_frag, ((FragmentActivity)context).getSupportFragmentManager(), android.R.id.tabcontent);
	}
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
