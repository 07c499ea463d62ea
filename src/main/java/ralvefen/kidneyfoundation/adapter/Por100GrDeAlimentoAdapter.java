/*
 * Drives the top level of a three-level food list: each group is a header title, and its child
 * count is the number of food families mapped to that title. Every child slot is filled with a new
 * SecondLevelExpandableListView backed by a ThreeLevelListAdapter over the same headers and map.
 * When the group is MatchedPosition and nosearchdata is 1, the child's own entry in that nested
 * list is expanded. Group rows show the title, the child count and an open/close indicator whose
 * icon and title colour follow the expanded state.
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

import java.util.HashMap;
import java.util.List;

import ralvefen.kidneyfoundation.R;
import ralvefen.kidneyfoundation.models.FoodFamilyL;
import ralvefen.kidneyfoundation.utils.CheckSystemLanguage;
import ralvefen.kidneyfoundation.utils.SecondLevelExpandableListView;

public class Por100GrDeAlimentoAdapter extends BaseExpandableListAdapter {

    ExpandableListView expandableListView;
    /**
     * Hold the views of the most recently bound group row; they are reassigned on every
     * getGroupView call.
     */
    TextView lblListHeader, lblCount;
    private Context _context;
    private List<String> _listDataHeader; // header titles
    // food families keyed by header title
    private HashMap<String, List<FoodFamilyL>> _listDataChild;
    ImageView imageViewGroupIndicator;
    private int lastExpandedPosition = -1;
    private int lastCollapseddPosition = -1;
    /**
     * Set once in the constructor; together they decide which group's nested lists open their
     * matching entry.
     */
    private final int MatchedPosition, nosearchdata;
    private final FragmentTabHost host;

    public Por100GrDeAlimentoAdapter(Context context, List<String> listDataHeader,
                                     HashMap<String, List<FoodFamilyL>> listChildData, int matchedPosition, int nosearchData, FragmentTabHost host) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        this.MatchedPosition = matchedPosition;
        this.nosearchdata = nosearchData;
        this.host = host;
    }

    /**
     * Returns the family's English or local name as a String, chosen by the system language, not
     * the FoodFamilyL object itself.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (CheckSystemLanguage.isSystemLanguageEnglish()) {
            return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                    .get(childPosition).getEnglish();
        } else {
            return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                    .get(childPosition).getName();
        }
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // convertView is not reused: a new nested list and a new adapter are built on every call.
        SecondLevelExpandableListView secondLevelEXLV = new SecondLevelExpandableListView(_context);
        ThreeLevelListAdapter threeLevelListAdapter =
                new ThreeLevelListAdapter(this._context, _listDataHeader, _listDataChild, null, host);
        secondLevelEXLV.setAdapter(threeLevelListAdapter);
        secondLevelEXLV.setGroupIndicator(null);
        Log.d("groupPosition" + groupPosition, " MatchedPosition " + MatchedPosition);
        // With MatchedPosition 2 and nosearchdata 1, child 3 of group 2 expands group 3 of its
        // nested list; children of all other groups stay collapsed.
        if (groupPosition == MatchedPosition && nosearchdata == 1) {
            secondLevelEXLV.expandGroup(childPosition);
        }

        return secondLevelEXLV;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A header with no entry in the map counts as 0 children instead of causing a null
        // dereference.
        if (this._listDataChild.get(this._listDataHeader.get(groupPosition)) != null)
            return this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
        else
            return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        expandableListView = (ExpandableListView) parent;
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.row_group_por100gr,
                    null);
        }

        // Views are looked up again on every bind, because no holder is stored in the row's tag.
        imageViewGroupIndicator = (ImageView) convertView.findViewById(R.id.imageView_indicator);
        lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle);
        lblCount = (TextView) convertView.findViewById(R.id.lblCount);
        lblCount.setText(String.valueOf(getChildrenCount(groupPosition)));

        // INVISIBLE rather than GONE keeps the indicator's layout space, so the header stays
        // aligned when a group is empty.
        if (getChildrenCount(groupPosition) == 0) {
            imageViewGroupIndicator.setVisibility(View.INVISIBLE);
        } else {
            imageViewGroupIndicator.setVisibility(View.VISIBLE);
        }

        if (isExpanded) {
            Log.v("Expanded", "Expanded");
            lblListHeader.setTextColor(ContextCompat.getColor(_context, R.color.PorRacionListChildColor));
            imageViewGroupIndicator.setImageResource(R.drawable.btn_close_blue);
        } else {
            Log.v("Collapsed", "Collapsed");
            lblListHeader.setTextColor(ContextCompat.getColor(_context, R.color.PorRacionListGroupColor));
            imageViewGroupIndicator.setImageResource(R.drawable.btn_open_green);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class ViewHolderItem {
        View itemView;
        TextView textViewItem;
    }

}
