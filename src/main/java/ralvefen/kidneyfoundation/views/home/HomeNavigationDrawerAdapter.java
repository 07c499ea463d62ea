/*
 * Builds the rows of the home navigation drawer list from a list of NavigationItem objects. Each
 * row's layout depends on its position: some positions get an indented sub-item layout and the
 * rest get the standard row. One row can be marked as selected; it gets a highlight colour, a
 * hover icon and a visible marker. The hosting fragment moves that mark by calling
 * setSelectedIndex, which redraws the list.
 */
package ralvefen.kidneyfoundation.views.home;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import ralvefen.kidneyfoundation.R;

public class HomeNavigationDrawerAdapter extends BaseAdapter {

    Context oContext ;
    /**
     * Position drawn as highlighted. It starts at 0, and -1 means no row is highlighted, which
     * getView checks before comparing.
     */
    private int selectedIndex;
    List<NavigationItem> list;
    public static Boolean isCheckLanguage=false;


    /**
     * Hover icons indexed by position, shown instead of the item's own drawable on the selected
     * row. The 21 entries line up one to one with the 21 items the fragment's getMenu builds, so
     * an item added there needs a matching entry here.
     */
    int[] menuImageHoverArray = {R.drawable.ic_menu_home_arrow_hover, R.drawable.ic_consult_menu_hover,
            R.drawable.ic_bowl_rice_menu_hover, R.drawable.ic_menu_racion_hover, R.drawable.ic_menu_comparator_hover,
            R.drawable.ic_menu_mi_control_hover,R.drawable.ic_menu_mi_control_hover,
            R.drawable.icon_menu_recetas_nefro_red, R.drawable.ic_menu_recetas_hover, R.drawable.ic_menu_calculate_hover,
            R.drawable.ic_menu_reco_hover,R.drawable.ic_menu_reco_hover,R.drawable.ic_menu_advices_hover, R.drawable.ic_menu_workshops_hover,
            R.drawable.ic_menu_history_hover, R.drawable.ic_menu_user_data_hover, R.drawable.ic_menu_clinic_data_hover, R.drawable.ic_menu_centers_hover,
            R.drawable.ic_menu_description_hover, R.drawable.ic_menu_credits_hover, R.drawable.ic_menu_close_hover};


    public HomeNavigationDrawerAdapter(Context pContext, List<NavigationItem> pList){
        oContext = pContext;
        list     = pList;
    }

    /**
     * Calls notifyDataSetChanged so every visible row is redrawn and the highlight moves; pass -1
     * to clear it.
     */
    public void setSelectedIndex(int ind) {
        selectedIndex = ind;
        notifyDataSetChanged();
    }

    /**
     * One view type per position, together with getItemViewType returning the position, means a
     * recycled row is only handed back to the same position. So the layout picked in getView and
     * any bold typeface set there stay with that row.
     */
    @Override
    public int getViewTypeCount()
    {
        return list.size();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View vi, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();


        // Positions 2–4, 6–9 and 11–13 use the sub-item layout; 0, 1, 5, 10 and 14 onward use the
        // standard row. For position 3 the first range matches, so row_below_buscar is inflated;
        // for position 5 none match.
        if((position>1 &&  position<5) || (position>5 &&  position<10) || (position>10 &&  position<14)) {
            if (vi == null) {
                holder = new ViewHolder();

                LayoutInflater inflater = (LayoutInflater) oContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                vi = inflater.inflate(R.layout.row_below_buscar, parent, false);

                holder.textView_title = (TextView) vi.findViewById(R.id.lblListItem);
                holder.imageview_title = (ImageView) vi.findViewById(R.id.imageview_title);
                holder.selectedView = vi.findViewById(R.id.selected_row);
                vi.setTag(holder);

            } else {
                holder = (ViewHolder) vi.getTag();
            }
        }else {

            if (vi == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) oContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                vi = inflater.inflate(R.layout.row_home_navigation_drawer, parent, false);

                holder.textView_title = (TextView) vi.findViewById(R.id.lblListItem);
                holder.imageview_title = (ImageView) vi.findViewById(R.id.imageview_title);
                holder.selectedView = vi.findViewById(R.id.selected_row);
                vi.setTag(holder);

            } else {
                holder = (ViewHolder) vi.getTag();
            }
        }

        NavigationItem objNavigationItem = list.get(position);

        // The item's own icon is set first, and the selected branch below then overwrites it with
        // the hover icon for that index.
        holder.imageview_title.setBackgroundResource(objNavigationItem.getDrawable());
        holder.textView_title.setText(objNavigationItem.getText());

        // Colour and marker visibility are set in both branches because a reused view may still
        // carry the previous selection state.
        if (selectedIndex != -1 && position == selectedIndex) {
            holder.textView_title.setTextColor((oContext.getResources().getColor(R.color.title_nav_color)));
            holder.imageview_title.setBackgroundResource(menuImageHoverArray[selectedIndex]);
            holder.selectedView.setVisibility(View.VISIBLE);
        } else {
            holder.textView_title.setTextColor((oContext.getResources().getColor(R.color.colorMenuText)));
            holder.selectedView.setVisibility(View.INVISIBLE);
        }

        // Positions 1, 5 and 10 are the rows just before the sub-item ranges above, and 20 is the
        // last item; these are drawn bold.
        if(position ==1 || position==5 || position==10 || position==20){
            holder.textView_title.setTypeface(null, Typeface.BOLD);
        }

        return vi;
    }

    static class ViewHolder
    {
        TextView textView_title;
        ImageView imageview_title;

        View selectedView;
    }



}
