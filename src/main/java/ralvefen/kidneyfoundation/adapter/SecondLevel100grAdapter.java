/*
 * Shows one food's serving sizes as a single-group expandable list and turns a tap on a serving
 * into a saved diet entry. The only group is the food's name, and its children are the
 * ServingTypeL entries stored under that name, each bound with a localized label, a gram amount
 * and two buttons. Both buttons call saveDiet, which scales the food's per-100-gram indicators to
 * the chosen grams and writes one row through Diet, and then switch the FragmentTabHost to another
 * tab. The five-argument constructor must be used, because the list methods and saveDiet read the
 * header, maps, host and Diet that it sets.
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

public class SecondLevel100grAdapter extends BaseExpandableListAdapter {

    private Context _context;
    private String _listDataHeader;
    /**
     * Serving lists keyed by food name; only the list under _listDataHeader is ever read, so that
     * key must be present for the child methods to find a list.
     */
    private HashMap<String, List<ServingTypeL>> _listDataChild;
    ExpandableListView expandableListView;
    private ImageView imageViewGroupIndicator;
    TextView lblListHeader, lblCount;
    FoodL objFoodL;
    IndicatorsL objIndicatorsL;
    /**
     * Hold the values computed by the most recent saveDiet call; each save overwrites them.
     */
    public Double cg=0.0, objhydrates=0.0, ratioPPro=0.0;
    FragmentTabHost host;
    HashMap<String,FoodL> foodLList;
    Diet objDiet;
    
    /**
     * Sets only the context, so the header, maps, host and objDiet stay null and this form cannot
     * bind rows or save.
     */
    public SecondLevel100grAdapter(Context context) {
        this._context = context;
    }

    public SecondLevel100grAdapter(Context context, String listDataHeader, HashMap<String, List<ServingTypeL>> listDataChild, FragmentTabHost host, HashMap<String,FoodL> foodLList) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listDataChild;
        this.host=host;
        this.foodLList=foodLList;
        // One Diet instance lives as long as the adapter and is refilled field by field on every
        // save.
        objDiet=new Diet(_context);
    }


    /**
     * Returns the English label when the system language is English and getName otherwise;
     * getChildView casts the result to String.
     */
    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        if(CheckSystemLanguage.isSystemLanguageEnglish()){
            return this._listDataChild.get(this._listDataHeader).get(childPosititon).getEnglish();
        }
        else {
            return this._listDataChild.get(this._listDataHeader).get(childPosititon).getName();
        }

    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final String childText = (String) getChild(groupPosition, childPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.expandable_list_child, null);
        }
        final ImageView calculateButton = (ImageView) convertView.findViewById(R.id.imageView_calcula);
        final ImageView controlButton = (ImageView) convertView.findViewById(R.id.imageView_control);
        // Both tags hold the group position, which is always 0 here because getGroupCount returns
        // 1.
        calculateButton.setTag(groupPosition);
        controlButton.setTag(groupPosition);

        TextView txtListChild = (TextView) convertView.findViewById(R.id.lblListItem);
        TextView textView_grams = (TextView) convertView.findViewById(R.id.textView_grams);

        txtListChild.setText(childText);
        // The serving's value is truncated to a whole number only for display, e.g. 37.5 shows as
        // "37gr", while saveDiet still receives the full double.
        textView_grams.setText((int)this._listDataChild.get(this._listDataHeader).get(childPosition).getValue()+"gr");

        // Listeners are attached on every bind, not only when the row is inflated, so a recycled
        // row captures its current childPosition instead of the one it was first built for.
        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The entry is inserted before the tab switch, so the row already exists when tab
                // 2 is shown; foodLList must hold the header key or food is null.
                saveDiet("calculatePlates", _listDataChild.get(_listDataHeader).get(childPosition).getValue(),foodLList.get(_listDataHeader));
                host.setCurrentTab(2);

            }
        });

        controlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                saveDiet("controlDiary", _listDataChild.get(_listDataHeader).get(childPosition).getValue(),foodLList.get(_listDataHeader));
                host.setCurrentTab(3);

            }
        });

        // Even positions get the highlight colour and odd ones are reset, so a reused view never
        // keeps the previous row's shade.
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        // The parent is stored as the ExpandableListView; a parent of any other type would make
        // this cast throw.
        expandableListView=(ExpandableListView)parent;
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.row_group_por100gr, null);
        }
        imageViewGroupIndicator=(ImageView)convertView.findViewById(R.id.imageView_indicator);
        lblCount=(TextView)convertView.findViewById(R.id.lblCount);
        // Only one food is shown here, so the count badge in the shared group layout is hidden.
        lblCount.setVisibility(View.GONE);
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
        // Ids are raw positions and are not promised to stay with an item when the data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable; they react only through their two buttons.
        return false;
    }

    public void setPostion() {
    }


    private void saveDiet(String type, double gram,FoodL food) {

        // The id is the current time to the millisecond; getCurrentDate moves it on by one when
        // two saves fall within the same millisecond.
        String id = DateOprations.getCurrentDate("yyyyMMddHHmmssSSS"),
                date = DateOprations.getCurrentDate("MMddyyyy");
        objIndicatorsL=food.getIndicators100();
        // A protein value of zero gives a ratio of 0 instead of dividing, which for doubles would
        // yield Infinity or NaN.
        if (objIndicatorsL.getProteins()==0 || objIndicatorsL.getProteins()==0.0){
            ratioPPro=0.0;

        }else{
            ratioPPro=objIndicatorsL.getPhosphorus()/objIndicatorsL.getProteins();
        }

        // Per-100-gram values scale by gram/100: 20 g of hydrates per 100 g at a 150 g serving
        // gives 20*150/100 = 30.
        objhydrates=objIndicatorsL.getHydrates()*gram/100;

        objDiet.setPkDietId(id);
        objDiet.setElementEnglish(food.getEnglish());
        objDiet.setElement(food.getName());
        objDiet.setTechnique("Crudo");
        objDiet.setGram(gram);
        objDiet.setPotasium(objIndicatorsL.getPotassium()*gram/100);
        objDiet.setPhosphorus(objIndicatorsL.getPhosphorus()*gram/100);
        objDiet.setSodium(objIndicatorsL.getSodium()*gram/100);
        objDiet.setIg(objIndicatorsL.getIg());
        objDiet.setHydrates(objhydrates);
        // cg uses the scaled hydrates, so an ig of 50 with the 30 g above gives 50*30/100 = 15.
        cg=objIndicatorsL.getIg()*objhydrates/100;
        objDiet.setCg(cg);
        objDiet.setWater(objIndicatorsL.getWater()*gram/100);
        objDiet.setProtein(objIndicatorsL.getProteins()*gram/100);
        objDiet.setKcal(objIndicatorsL.getKcalories()*gram/100);
        objDiet.setRatioppro(ratioPPro);
        objDiet.setIsSave(0);
        objDiet.setDate(date);
        objDiet.setType(type);
        // The Master fields store the unscaled per-100-gram values alongside the scaled ones;
        // cgMaster takes the stored getCg value, not the cg computed above.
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

        // -1 marks an entry added while a recipe is being edited
        if(Preferences.getIsRecipeInEditMode(_context)){
            objDiet.setFkRecipeId(-1);
        }else{
            objDiet.setFkRecipeId(0);
        }

        // The same Diet object carries the row data and the database access: it is opened, passed
        // to its own insert and closed on each save.
        objDiet.open();
        objDiet.insert(objDiet);
        objDiet.close();
    }
}
