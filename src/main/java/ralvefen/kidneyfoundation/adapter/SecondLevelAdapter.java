/*
 * Lists the foods of one family as a single-group expandable list whose header shows the family
 * name and the number of foods. Child labels are read from foodLList by position, in the map's
 * insertion order, while the child count comes from _listDataChild, so the two maps must hold the
 * same number of entries. Each row caches its TextView in a ViewHolderItem kept in the view's tag,
 * and rows stay selectable so the list treats them as clickable.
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

import java.util.LinkedHashMap;
import java.util.List;

import ralvefen.kidneyfoundation.R;
import ralvefen.kidneyfoundation.database.Diet;
import ralvefen.kidneyfoundation.models.FoodL;
import ralvefen.kidneyfoundation.models.IndicatorsL;
import ralvefen.kidneyfoundation.models.ServingTypeL;
import ralvefen.kidneyfoundation.utils.CheckSystemLanguage;
import ralvefen.kidneyfoundation.utils.Utils;

public class SecondLevelAdapter extends BaseExpandableListAdapter {

    private Context _context;
    public String _familyHeader, _familyGroupHeader;
    /**
     * A LinkedHashMap keeps insertion order, so a position maps to the same entry on every bind.
     */
    private LinkedHashMap<String, List<ServingTypeL>> _listDataChild;
    ExpandableListView expandableListView;
    private ImageView imageViewGroupIndicator;
    TextView lblListHeader, lblCount;
    FoodL objFoodL;
    IndicatorsL objIndicatorsL;
    public Double cg=0.0, objhydrates=0.0, ratioPPro=0.0;
    FragmentTabHost host;
    /**
     * Foods keyed by name; getChild looks an entry up by its position in this map's iteration
     * order.
     */
    public LinkedHashMap<String,FoodL> foodLList;
    Diet objDiet;
    
    /**
     * Sets only the context, so the header and maps stay null and this form cannot bind rows.
     */
    public SecondLevelAdapter(Context context) {
        this._context = context;
    }

    public SecondLevelAdapter(Context context, String familyHeader, String familyGroupHeader,
                              LinkedHashMap<String, List<ServingTypeL>> listDataChild, FragmentTabHost host, LinkedHashMap<String,FoodL> foodLList) {
        this._context = context;
        this._familyHeader = familyHeader;
        this._familyGroupHeader = familyGroupHeader;
        this._listDataChild = listDataChild;
        this.host=host;
        this.foodLList=foodLList;
        objDiet=new Diet(_context);
    }


    /**
     * Takes the food at childPosititon from foodLList and returns its English name when the system
     * language is English, otherwise getName.
     */
    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        if(CheckSystemLanguage.isSystemLanguageEnglish()){
            return ((FoodL) Utils.getEntry(foodLList, childPosititon).getValue()).getEnglish();
        }
        else {
            return ((FoodL) Utils.getEntry(foodLList, childPosititon).getValue()).getName();
        }

    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final String childText = (String) getChild(groupPosition, childPosition);
        ViewHolderItem viewHolder;
        // A new row is inflated once and its TextView is stored in the tag; a recycled row reuses
        // the holder and skips the findViewById call.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.row_child_por100gr, null);

            viewHolder = new ViewHolderItem();
            viewHolder.textViewItem = (TextView) convertView.findViewById(R.id.lblListItem);
            viewHolder.itemView = convertView;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderItem) convertView.getTag();
        }

        viewHolder.textViewItem.setText(childText);
        // Even rows get the highlight colour and odd rows are set back to white, so a reused view
        // never carries the previous row's colour.
        if (childPosition % 2 == 0) {
            viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(_context, R.color.rowHighlightColor));
        } else {
            viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(_context, android.R.color.white));
        }

        return convertView;
    }

    /**
     * The count comes from _listDataChild while the labels come from foodLList; with more serving
     * lists than foods, getChild would ask for a position past the end of foodLList.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return this._listDataChild.size();
    }

    @Override
    public Object getGroup(int groupPosition) {

        return this._familyHeader;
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        expandableListView=(ExpandableListView)parent;
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.row_group_por100gr, null);
        }
        imageViewGroupIndicator=(ImageView)convertView.findViewById(R.id.imageView_indicator);
        lblCount=(TextView)convertView.findViewById(R.id.lblCount);
        // The badge shows the same number that getChildrenCount reports, e.g. 12 foods shows "12".
        lblCount.setText(String.valueOf(getChildrenCount(groupPosition)));
        lblCount.setBackgroundDrawable(ContextCompat.getDrawable(_context, R.drawable.por100gr_count_bg_circle_blue));
        lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle);

        if(isExpanded){
            lblListHeader.setTextColor(ContextCompat.getColor(_context, R.color.PorRacionListChildColor));
            imageViewGroupIndicator.setImageResource(R.drawable.btn_close_blue);
        }else{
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
        // Unlike the per-serving adapter, rows here are selectable, so the list can report taps on
        // them.
        return true;
    }

    /**
     * Caches the row's label and root view so binding does not search the layout again.
     */
    class ViewHolderItem {
        TextView textViewItem;
        View itemView;
    }
}
