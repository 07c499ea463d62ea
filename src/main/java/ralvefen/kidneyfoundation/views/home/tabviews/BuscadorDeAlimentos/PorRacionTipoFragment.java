/*
 * Lets the user browse foods by serving type in a three-level expandable list (category, food
 * family, food) and narrow it to one food through an autocomplete search field. The catalogue is
 * read as a list of CategoryL from internal storage under "categoryList". prepareListData builds
 * the full list and a lower-cased list of every food name for suggestions. Typing filters those
 * names into the dropdown with filterListData. Picking a suggestion, pressing Done or clearing the
 * field makes setItemClickListData reread storage and rebuild the adapter. The field is cleared on
 * every resume, which restores the full list through the text watcher.
 */
package ralvefen.kidneyfoundation.views.home.tabviews.BuscadorDeAlimentos;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import ralvefen.kidneyfoundation.AnalyticsTrackers;
import ralvefen.kidneyfoundation.R;
import ralvefen.kidneyfoundation.adapter.ThreeLevelListRacionTipoAdapter;
import ralvefen.kidneyfoundation.models.CategoryL;
import ralvefen.kidneyfoundation.models.FoodFamilyL;
import ralvefen.kidneyfoundation.models.FoodL;
import ralvefen.kidneyfoundation.utils.CheckSystemLanguage;
import ralvefen.kidneyfoundation.utils.InternalStorage;
import ralvefen.kidneyfoundation.views.home.HomeActivity;

/**
 * Food search by serving type, shown as a three-level expandable list
 * with an autocomplete search field.
 * Use the {@link PorRacionTipoFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PorRacionTipoFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Copied from the arguments in onCreate; nothing else in this class reads them.
     */
    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    ThreeLevelListRacionTipoAdapter listAdapter;
    /**
     * Maps each category header, in the current language, to the families shown under it; the
     * adapter gets this map and listCategoryDataHeader, which setItemClickListData clears and
     * refills in place.
     */
    HashMap<String, List<FoodFamilyL>> listCategoryDataChild;
    HashMap<String, List<FoodL>> listDataChild;
    /**
     * Keyed by the Spanish family name, each value being that family's Spanish food names; filled
     * by prepareListData only.
     */
    HashMap<String, ArrayList<String>> hashDataHeader;

    List<String> listDataRoot;
    List<String> listCategoryDataHeader;
    ExpandableListView expListView;
    FragmentTabHost host;
    List<FoodFamilyL> listFoodFamily=null;
    AutoCompleteTextView editext_search;
    LinkedHashMap<String, FoodL> foodList;
    List<String> listFilterData;
    /**
     * Every food's display name for the current language, lower-cased, in catalogue order and with
     * duplicates kept; this is the pool that filterListData searches.
     */
    List<String> MainlistFilterData;
    TextInputLayout txtInput;

    AnalyticsTrackers mTracker;

    public PorRacionTipoFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment PorRacionTipoFragment.
     */
    public static PorRacionTipoFragment newInstance(String param1, String param2) {
        PorRacionTipoFragment fragment = new PorRacionTipoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mTracker = AnalyticsTrackers.getInstance();
        mTracker.trackEvent("ui_action","button_press",getResources().getString(R.string.Buscador_por_ración_tipo));
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // Needs a parent fragment whose view is already built and holds the tab host, because the
        // adapters get this host.
        host = (FragmentTabHost) this.getParentFragment().getView().findViewById(android.R.id.tabhost);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Toolbar mToolbar = getActivity().findViewById(R.id.toolbar_actionbar);
        mToolbar.setTitle(R.string.Buscador_por_ración_tipo);
        HomeActivity.imageViewLogo.setVisibility(View.GONE);
        mToolbar.setNavigationIcon(R.drawable.ic_menu_home_arrow_hover);

        View view = inflater.inflate(R.layout.fragment_por_racion_tipo, container, false);

        expListView =  view.findViewById(R.id.expandableListView);
        editext_search = view.findViewById(R.id.editext_search);
        expListView.setVisibility(View.VISIBLE);

        txtInput=(TextInputLayout)view.findViewById(R.id.txtInput);


        prepareListData();

        // The first build passes -1 for both trailing arguments, while rebuilds in
        // setItemClickListData pass 0 and then 1 or 0, depending on whether a food name was given.
        listAdapter = new ThreeLevelListRacionTipoAdapter(getActivity(), listCategoryDataHeader, listCategoryDataChild, null, host,-1,-1);

        // setting list adapter
        expListView.setAdapter(listAdapter);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = getResources().getDisplayMetrics().heightPixels;


        // Limits the suggestion dropdown to about a third of the screen; for example, 1920 px tall
        // gives 1920 / 2.9 = 662.07, truncated to 662.
        final int dropDownHeight = (int) ((float) screenHeight / 2.9);
        editext_search.setDropDownHeight(dropDownHeight);


        editext_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                // An empty field, whitespace included, shows the whole catalogue again and
                // restores the hint. Any other text hides the list while the dropdown is in use.
                if (editext_search.getText().toString().trim().equals("")) {
                    expListView.setVisibility(View.VISIBLE);
                    // The trimmed text is empty here, so this rebuilds every category.
                    setItemClickListData(editext_search.getText().toString().trim());


                    txtInput.setHint(getActivity().getResources().getString(R.string.por100));

                } else {

                    txtInput.setHint(null);

                    expListView.setVisibility(View.INVISIBLE);

                    filterListData(editext_search.getText().toString().trim());


                    // A new adapter is set on each keystroke, so the dropdown always shows the
                    // suggestions for the current text.
                    ArrayAdapter<String> aa = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, listFilterData);
                    editext_search.setAdapter(aa);
                    // A threshold of 1 lets a single typed character open the dropdown.
                    editext_search.setThreshold(1);

                }


            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        editext_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                expListView.setVisibility(View.VISIBLE);

                // AutoCompleteTextView puts the chosen suggestion into the field before calling
                // this listener, so the text read here is the capitalized name built by
                // filterListData.
                setItemClickListData(editext_search.getText().toString().trim());
                hidekeyboard();

            }
        });
        editext_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Done searches for whatever was typed, even if it is not a full name; a partial
                // name usually matches nothing and shows the no-data toast.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    expListView.setVisibility(View.VISIBLE);

                    setItemClickListData(editext_search.getText().toString().trim());

                }


                // Returning false leaves the event unconsumed, so the editor's default handling of
                // the action still runs.
                return false;
            }
        });


        return view;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Callback interface for interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Builds the unfiltered data once per view creation. It walks categories, then families, then
     * foods, choosing English or Spanish names through CheckSystemLanguage for every key and
     * suggestion. Read or class errors are only printed, so the lists keep whatever was added
     * before the failure.
     */
    private void prepareListData() {
        hashDataHeader = new HashMap<>();
        listCategoryDataHeader = new ArrayList<>();
        listCategoryDataChild = new HashMap<String, List<FoodFamilyL>>();


        listDataRoot = new ArrayList<>();
        listDataChild = new HashMap<String, List<FoodL>>();

        MainlistFilterData = new ArrayList<>();

        try {
            //Getting the array of food by category
            List<CategoryL> cL = (List<CategoryL>) InternalStorage.readObject(getActivity(), "categoryList");

            //Itearete the category list to get the list of foodFamily

            for (int i = 0; i < cL.size(); i++) {


                CategoryL categoryObj = cL.get(i);


                // The same language choice is made for headers, family keys and suggestions, so
                // the keys match what setItemClickListData later builds.
                if(CheckSystemLanguage.isSystemLanguageEnglish()){

                    listCategoryDataHeader.add(categoryObj.getEnglish());
                    listCategoryDataChild.put(categoryObj.getEnglish(), categoryObj.getFoodFamilies());

                }else{
                    //Adding group to category
                    listCategoryDataHeader.add(categoryObj.getName());
                    listCategoryDataChild.put(categoryObj.getName(), categoryObj.getFoodFamilies());

                }

                List<FoodFamilyL> FoodFaminiyList = categoryObj.getFoodFamilies();



                for (int j = 0; j < FoodFaminiyList.size(); j++) {

                    FoodFamilyL objFoodFamily = FoodFaminiyList.get(j);


                    ArrayList<String> listNameFood = new ArrayList<>();


                    String familyName = objFoodFamily.getName();


                    if(CheckSystemLanguage.isSystemLanguageEnglish()){

                        listDataRoot.add(objFoodFamily.getEnglish());

                        listDataChild.put(objFoodFamily.getEnglish(), objFoodFamily.getFoods());

                    }else{
                        //Adding group to category
                        listDataRoot.add(objFoodFamily.getName());

                        listDataChild.put(objFoodFamily.getName(), objFoodFamily.getFoods());

                    }


                    List<FoodL> mFoods = objFoodFamily.getFoods();


                    for (FoodL mFood : mFoods) {

                        String name = mFood.getName();
                        listNameFood.add(name);

                        if(CheckSystemLanguage.isSystemLanguageEnglish()){

                            MainlistFilterData.add(mFood.getEnglish().toLowerCase());

                        }else {

                            MainlistFilterData.add(mFood.getName().toLowerCase());
                        }

                        // Stores the same list object again for every food in the family; the
                        // final entry holds all of that family's names.
                        hashDataHeader.put(familyName, listNameFood);

                    }


                }
                System.out.println("Food and famillies " + FoodFaminiyList);

            }


        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }


    }

    /**
     * Fills listFilterData with every pooled name containing the typed text ignoring case, first
     * letter upper-cased. For example, "Arr" becomes "arr" and matches "arroz blanco", which is
     * added as "Arroz blanco". Order follows the catalogue and duplicates are kept.
     */
    private void filterListData(String Text) {


        listFilterData = new ArrayList<>();

        if (MainlistFilterData != null && MainlistFilterData.size() > 0) {

            for (int i = 0; i < MainlistFilterData.size(); i++) {


                if (MainlistFilterData.get(i).toString().contains(Text.toLowerCase())) {



                    String absNameAddToList=MainlistFilterData.get(i).toString().substring(0, 1).toUpperCase() + MainlistFilterData.get(i).toString().substring(1);


                    listFilterData.add(absNameAddToList);

                }

            }


        }
    }

    /**
     * An empty foodName restores every category. Otherwise it keeps only the categories holding a
     * food whose display name, for the current language, equals foodName ignoring case, as the
     * suggestions change the case of the names. Foods with no serving types are never matched.
     */
    private void setItemClickListData(String foodName) {

        // Both collections are the ones the adapter already holds, so they are emptied before
        // being refilled.
        listCategoryDataChild.clear();
        listCategoryDataHeader.clear();


        try {
            //Getting the array of food by category
            List<CategoryL> cL = (List<CategoryL>) InternalStorage.readObject(getActivity(), "categoryList");

            //Itearete the category list to get the list of foodFamily

            for (int i = 0; i < cL.size(); i++) {


                CategoryL categoryObj = cL.get(i);


                if (foodName.equals("")){



                    if(CheckSystemLanguage.isSystemLanguageEnglish()){
                        listCategoryDataHeader.add(categoryObj.getEnglish());
                        listCategoryDataChild.put(categoryObj.getEnglish(), categoryObj.getFoodFamilies());

                    }
                    else{
                        listCategoryDataHeader.add(categoryObj.getName());
                        listCategoryDataChild.put(categoryObj.getName(), categoryObj.getFoodFamilies());

                    }

                }else {


                    List<FoodFamilyL> FoodFaminiyList = categoryObj.getFoodFamilies();

                    for (int j = 0; j < FoodFaminiyList.size(); j++) {

                        FoodFamilyL objFoodFamily = FoodFaminiyList.get(j);

                        List<FoodL> mFoods = objFoodFamily.getFoods();

                        for (FoodL mFood : mFoods) {

                             if (mFood.getServingTypes().size()>0){

                                 String name = mFood.getName();
                                 if(CheckSystemLanguage.isSystemLanguageEnglish()){
                                     name = mFood.getEnglish();
                                     if (name.equalsIgnoreCase(foodName)){

                                         List<FoodFamilyL> list = new ArrayList<>();
                                         //Adding group to category


                                         List<FoodL> mFoods2 = new ArrayList<>();
                                         mFoods2.add(mFood);


                                         // Cuts the family down to just the matched food so the
                                         // third level shows only that item.
                                         objFoodFamily.setFoods(mFoods2);

                                         //Creating list for child
                                         list.add(objFoodFamily);


                                         listCategoryDataHeader.add(categoryObj.getEnglish());
                                         listCategoryDataChild.put(categoryObj.getEnglish(), list);

                                     }

                                 }else {
                                         if (name.equalsIgnoreCase(foodName)){
                                             List<FoodFamilyL> list = new ArrayList<>();
                                             //Adding group to category


                                             List<FoodL> mFoods2 = new ArrayList<>();
                                             mFoods2.add(mFood);


                                             objFoodFamily.setFoods(mFoods2);

                                             //Creating list for child
                                             list.add(objFoodFamily);


                                             listCategoryDataHeader.add(categoryObj.getName());
                                             listCategoryDataChild.put(categoryObj.getName(), list);
                                         }
                                 }

                             }


                        }

                    }


                }


            }

            // The adapter's last argument is 1 for a name search and 0 for the full list.
            boolean isClicked= false;
            if (!foodName.equals("")){

                isClicked=true;

            }

            // An empty result, whether from no match or an empty catalogue, leaves an empty list
            // on screen and shows this toast.
            if (listCategoryDataChild.size() == 0) {

                Toast tst=   Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.nodatafoundpor100), Toast.LENGTH_LONG);
                tst.show();

            }


            listAdapter = new ThreeLevelListRacionTipoAdapter(getActivity(), listCategoryDataHeader, listCategoryDataChild, null, host,0,isClicked?1:0);

            // setting list adapter
            expListView.setAdapter(listAdapter);

            // Sorts the family names gathered by prepareListData in place; this adapter is not
            // given them.
            Collections.sort(listDataRoot);


        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onResume() {
        super.onResume();


        hidekeyboard();
        // Clearing the field fires onTextChanged with empty text, which rebuilds the full category
        // list every time the fragment resumes.
        editext_search.setText("");
    }

    /**
     * Focuses the search field, then closes the soft keyboard for the fragment's window. Needs the
     * fragment to have a view and an activity.
     */
    public void hidekeyboard() {
        editext_search.requestFocus();

        InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.showSoftInput(editext_search, InputMethodManager.SHOW_IMPLICIT);

        mgr.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }
}
