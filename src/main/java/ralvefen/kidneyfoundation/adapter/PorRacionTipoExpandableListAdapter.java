/*
 * Drives a two-level expandable list. The root groups come from rootHeaderList, and each root's
 * children are the second-level titles stored under that root's name in _listDataHeader. Each
 * child row is drawn as a whole nested SecondLevelExpandableListView with its own
 * SecondLevelRacionTipoAdapter, which gets one second-level title plus the shared _listDataChild
 * and foodLList maps. Group rows show the title, the number of second-level entries and an
 * open/close icon. When nosearchdata is 1, the nested lists under the root at MatchedPosition open
 * already expanded.
 */
package ralvefen.kidneyfoundation.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTabHost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ralvefen.kidneyfoundation.R;
import ralvefen.kidneyfoundation.database.Diet;
import ralvefen.kidneyfoundation.models.FoodL;
import ralvefen.kidneyfoundation.models.IndicatorsL;
import ralvefen.kidneyfoundation.models.ServingTypeL;
import ralvefen.kidneyfoundation.utils.SecondLevelExpandableListView;

public class PorRacionTipoExpandableListAdapter extends BaseExpandableListAdapter {

    private Context _context;
    // root header title -> second level header titles
    private HashMap<String, ArrayList<String>> _listDataHeader;
    /**
     * Serving types map handed unchanged to every nested adapter; this class never reads from it
     * itself.
     */
    private HashMap<String, List<ServingTypeL>> _listDataChild;
    private List<String> rootHeaderList;
    ExpandableListView expandableListView;
    TextView lblListHeader, lblCount;
    private ImageView imageViewGroupIndicator;
    FragmentTabHost host;
    /**
     * MatchedPosition is the root group index whose nested lists auto-expand, and nosearchdata
     * must equal 1 for that to happen.
     */
    int MatchedPosition, nosearchdata;
    public Double cg = 0.0, objhydrates = 0.0, ratioPPro = 0.0;
    FoodL objFoodL;
    HashMap<String, FoodL> foodLList;
    IndicatorsL objIndicatorsL;
    Diet objDiet;

    public PorRacionTipoExpandableListAdapter(Context context, HashMap<String, ArrayList<String>> listDataHeader, HashMap<String, List<ServingTypeL>> listDataChild, FragmentTabHost host, HashMap<String, FoodL> foodLList, List<String> rootHeaderList, int MatchedPosition, int nosearchdata) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listDataChild;
        this.host = host;
        this.foodLList = foodLList;
        this.rootHeaderList = rootHeaderList;
        this.MatchedPosition = MatchedPosition;
        this.nosearchdata = nosearchdata;
        objDiet = new Diet(context);
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Returns the second-level title String, not a view. A root name with no entry in
        // _listDataHeader fails here, whereas getChildrenCount reports 0 for that case, so this is
        // only reached for roots that have children.
        return this._listDataHeader.get(this.rootHeaderList.get(groupPosition)).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // convertView is ignored, so a fresh nested list and adapter are built on every call and
        // any expansion inside the nested list is not carried over when the row is rebound.
        SecondLevelExpandableListView second_level_elv = new SecondLevelExpandableListView(_context);

        SecondLevelRacionTipoAdapter mAdapter = new SecondLevelRacionTipoAdapter(_context, this._listDataHeader.get(this.rootHeaderList.get(groupPosition)).get(childPosition), _listDataChild, host, foodLList);
        second_level_elv.setAdapter(mAdapter);

        Log.d("Adapter For family " + this.rootHeaderList.get(groupPosition), " list of foods is " + this._listDataHeader.get(this.rootHeaderList.get(groupPosition)).size());

        // Hides the nested list's default arrow so only this adapter's own icons show.
        second_level_elv.setGroupIndicator(null);
        Log.d("groupPosition" + groupPosition, " MatchedPosition " + MatchedPosition);

        // expand the matched search result
        if (groupPosition == MatchedPosition && nosearchdata == 1) {
            second_level_elv.expandGroup(childPosition);
        }
        return second_level_elv;

    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Null when a root name in rootHeaderList has no matching key in _listDataHeader.
        if (this._listDataHeader.get(this.rootHeaderList.get(groupPosition)) != null) {
            return this._listDataHeader.get(this.rootHeaderList.get(groupPosition)).size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.rootHeaderList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.rootHeaderList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        expandableListView = (ExpandableListView) parent;
        String headerTitle = (String) getGroup(groupPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent; a recycled convertView skips this and only has its views
            // re-bound below.
            convertView = infalInflater.inflate(R.layout.row_group_por100gr, null);
        }
        imageViewGroupIndicator = (ImageView) convertView.findViewById(R.id.imageView_indicator);
        lblCount = (TextView) convertView.findViewById(R.id.lblCount);
        lblCount.setText(String.valueOf(getChildrenCount(groupPosition)));
        lblCount.setBackgroundDrawable(ContextCompat.getDrawable(_context, R.drawable.por100gr_count_bg_circle_blue));
        lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle);
        lblListHeader.setTextColor(ContextCompat.getColor(_context, R.color.PorRacionListChildColor));

        // INVISIBLE rather than GONE keeps the icon's space, so empty and non-empty headers stay
        // aligned.
        if (getChildrenCount(groupPosition) == 0) {
            imageViewGroupIndicator.setVisibility(View.INVISIBLE);
        } else {
            imageViewGroupIndicator.setVisibility(View.VISIBLE);
        }


        // Shows the close icon when expanded and the open icon when collapsed, so the icon
        // reflects the action a tap performs.
        if (isExpanded) {
            imageViewGroupIndicator.setImageResource(R.drawable.btn_close_green);
        } else {
            imageViewGroupIndicator.setImageResource(R.drawable.btn_open_green);
        }


        return convertView;
    }


    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which change when the data changes, so they are reported as
        // unstable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows themselves are not selectable; taps are handled inside the nested list.
        return false;
    }
}
