/*
 * Builds a three-level expandable list of foods. The top level is parentHeaders, each shown with a
 * child count. Each top-level child is a nested SecondLevelExpandableListView for one FoodFamilyL,
 * whose rows come from a SecondLevelAdapter. For each family, getChildView first calls
 * prepareListData to fill hashServingTypeL and foodList from that family's foods, then hands both
 * maps to the new SecondLevelAdapter. A tap on a nested child looks up its FoodL and opens
 * ElementDetailFragment in the tab content area.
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTabHost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ralvefen.kidneyfoundation.R;
import ralvefen.kidneyfoundation.models.FoodFamilyL;
import ralvefen.kidneyfoundation.models.FoodL;
import ralvefen.kidneyfoundation.models.IndicatorsL;
import ralvefen.kidneyfoundation.models.ServingTypeL;
import ralvefen.kidneyfoundation.utils.CheckSystemLanguage;
import ralvefen.kidneyfoundation.utils.ReplaceFragment;
import ralvefen.kidneyfoundation.utils.SecondLevelExpandableListView;
import ralvefen.kidneyfoundation.utils.Utils;
import ralvefen.kidneyfoundation.views.home.HomeActivity;
import ralvefen.kidneyfoundation.views.home.tabviews.BuscadorDeAlimentos.ElementDetailFragment;

public class ThreeLevelListAdapter extends BaseExpandableListAdapter {

    private Context context;
/**
 * Replaced by prepareListData for each family; maps a displayed food name to its serving types and
 * is handed to the SecondLevelAdapter being built.
 */
private LinkedHashMap<String, List<ServingTypeL>> hashServingTypeL;
	private LinkedHashMap<String, FoodL> foodList;
    private ImageView imageViewGroupIndicator; // arrow group icon
	private IndicatorsL objIndicatorsL;
    TextView lblCount;
    TextView lblListHeader;
    List<String> parentHeaders;
    HashMap<String, List<FoodFamilyL>> data;
    /**
     * Maps each top header to the display names of its families.
     */
    HashMap<String, ArrayList<String>> secondLevel;
    ThreeLevelListViewListener mThreeLevelListViewListener;
    private ExpandableListView expandableListView;
    FragmentTabHost host;
	public Double cg = 0.0, objhydrates = 0.0, ratioPPro = 0.0;

    /**
     * Family names are resolved for the language active at construction, while getChild checks the
     * language on every call.
     */
    public ThreeLevelListAdapter(Context ctx, List<String> parentHeaders, HashMap<String,
            List<FoodFamilyL>> data, ThreeLevelListViewListener threeLevelListViewListener, FragmentTabHost host) {
        this.context = ctx;
        this.parentHeaders = parentHeaders;
        this.data = data;

        secondLevel = new HashMap<>();
        Iterator it =  data.entrySet().iterator();

        while(it.hasNext()) {
            Map.Entry<String, List<FoodFamilyL>> entry = (Map.Entry)it.next();
            String key = entry.getKey();
            List<FoodFamilyL> list = entry.getValue();
            ArrayList<String> familyNames = new ArrayList<>();
            for(FoodFamilyL family: list) {
				if (CheckSystemLanguage.isSystemLanguageEnglish())
					familyNames.add(family.getEnglish());
				else
					familyNames.add(family.getName());
            }
            secondLevel.put(key, familyNames);
        }

        mThreeLevelListViewListener = threeLevelListViewListener;
		this.host = host;
    }

    @Override
    public int getGroupCount() {
        return this.parentHeaders.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A header with no entry in data reports 0 children instead of throwing.
        if (this.data.get(this.parentHeaders.get(groupPosition)) != null) {
            return data.get(this.parentHeaders.get(groupPosition)).size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.parentHeaders.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
		if (CheckSystemLanguage.isSystemLanguageEnglish())
			return data.get(this.parentHeaders.get(groupPosition)).get(childPosition).getEnglish();
		else
			return data.get(this.parentHeaders.get(groupPosition)).get(childPosition).getName();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are the positions themselves, so they only stay stable while parentHeaders and data
        // keep their order.
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

	    expandableListView = (ExpandableListView) parent;
        String headerTitle = (String) getGroup(groupPosition);

        if (convertView == null) {
            final LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_group_por100gr, null);
        }

	    imageViewGroupIndicator = (ImageView) convertView.findViewById(R.id.imageView_indicator);
	    lblCount = (TextView) convertView.findViewById(R.id.lblCount);
	    // The badge shows the number of families under the header.
	    lblCount.setText(String.valueOf(this.getChildrenCount(groupPosition)));
	    lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
	    lblListHeader.setTypeface(null, Typeface.BOLD);
	    lblListHeader.setText(headerTitle);

	    // INVISIBLE rather than GONE keeps the icon's layout space for headers with no families.
	    if (getChildrenCount(groupPosition) == 0) {
		    imageViewGroupIndicator.setVisibility(View.INVISIBLE);
	    } else {
		    imageViewGroupIndicator.setVisibility(View.VISIBLE);
	    }

	    if (isExpanded) {
		    imageViewGroupIndicator.setImageResource(R.drawable.btn_close_green);
	    } else {
		    imageViewGroupIndicator.setImageResource(R.drawable.btn_open_green);
	    }

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView,
                             ViewGroup parent) {
        // Expandable ListView wrapped inside another
        final SecondLevelExpandableListView secondLevelELV = new SecondLevelExpandableListView(context);
        // A new nested list is built on every call and convertView is ignored, so no second-level
        // view is reused.
        String parentheader = this.parentHeaders.get(groupPosition);
        String childheader = this.secondLevel.get(parentheader).get(childPosition);
        // prepareListData must run before the adapter is built because it swaps in fresh maps for
        // this family; each SecondLevelAdapter keeps the maps it was given.
        prepareListData(this.data.get(parentheader).get(childPosition));
        secondLevelELV.setAdapter(new SecondLevelAdapter(this.context, childheader, parentheader, hashServingTypeL, host, foodList));


	    secondLevelELV.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

				// -1 means no group has been expanded yet; each expansion collapses the previous
				// group, so at most one stays open.
				int previousGroup = -1;

				@Override
				public void onGroupExpand(int groupPosition) {
					if(groupPosition != previousGroup)
						secondLevelELV.collapseGroup(previousGroup);
					previousGroup = groupPosition;
				}
			});

        // triggered when user selects a final item
        secondLevelELV.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The food is found by row position in the adapter's foodLList, which relies on
                // that map's insertion order matching the displayed rows.
                SecondLevelAdapter adapter = (SecondLevelAdapter)parent.getExpandableListAdapter();
                FoodL food = (FoodL) Utils.getEntry(adapter.foodLList, childPosition).getValue();
				switch2ElementDetail(food);
                // Returning true marks the click as handled.
                return true;
            }
        });
        // The tag holds the top-level group position.
        secondLevelELV.setTag(groupPosition);
        return secondLevelELV;
    }
	/**
	 * Requires context to be a FragmentActivity. The food is passed as a Serializable under the
	 * key food, and the fragment replaces whatever is in the tab content container.
	 */
	public void switch2ElementDetail(final FoodL food){
			ElementDetailFragment fragment = new ElementDetailFragment();

			Bundle bundle = new Bundle();
			bundle.putSerializable("food", food);
			fragment.setArguments(bundle);
			ReplaceFragment.replaceFragment(fragment, ((FragmentActivity)context).getSupportFragmentManager(),android.R.id.tabcontent);


	}
	private void prepareListData(FoodFamilyL secondLevelItem) {
			// Fresh maps on each call mean adapters built earlier keep their own.
			hashServingTypeL = new LinkedHashMap<>();
			foodList = new LinkedHashMap<>();
			try {
				ArrayList<String> itemsList = new ArrayList<>();
				String englishItemName = "";
				String itemName = secondLevelItem.getName();
				if (CheckSystemLanguage.isSystemLanguageEnglish())
					 englishItemName = secondLevelItem.getEnglish();

				// add child data
				for (FoodL food : secondLevelItem.getFoods()) {

					// Foods are keyed by displayed name. Two foods with the same name leave one
					// entry, which keeps the first one's position but holds the later food.
					String foodName = food.getName();

					if (CheckSystemLanguage.isSystemLanguageEnglish())
						foodName = food.getEnglish();

					itemsList.add(foodName);
					hashServingTypeL.put(foodName, food.getServingTypes());
					foodList.put(foodName, food);
				}
			} catch (Exception e) {
				// An exception leaves both maps holding whatever was added before it.
				e.printStackTrace();
			}
	}
	public Fragment getVisibleFragment(){
		// Requires context to be a HomeActivity; returns the first visible fragment in list order,
		// or null when none is visible.
		FragmentManager fragmentManager = ((HomeActivity) context).getSupportFragmentManager();
		List<Fragment> fragments = fragmentManager.getFragments();
		if (fragments != null) {
			for(Fragment fragment : fragments){
				if(fragment != null && fragment.isVisible())
					return fragment;
			}
		}
		return null;
	}

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Callbacks for selections of final child items.
     */
    public interface ThreeLevelListViewListener {
        /**
         * Receives the three level labels of a chosen item as strings.
         */
        public void onFinalItemClick(String parentItem, String child,
                                     String finalItem);

        public void onFinalChildClick(int groupPosition,
                                      int mFirstLevelSelectedItem, int mSecondLevelSelectedItem);
    }

}
