/*
 * Shows the stored food catalogue as an expandable list and lets the user search it by food name,
 * opening a detail screen for a chosen food. Each resume runs getDataAsyncTask, which reads the
 * serialized category list from internal storage in the background through prepareListData and
 * builds the adapter. Back on the UI thread, it wires the list and search box listeners. Typing
 * fills autocomplete suggestions through filterListData, which searches the lowercase name list
 * that prepareListData builds. Picking a suggestion, pressing Done or clearing the box calls
 * setItemClickListData, which rereads storage and rebuilds the per-family food lists. Names are
 * taken in English or the native language depending on CheckSystemLanguage, and the lookups here
 * key on that same choice.
 */
package ralvefen.kidneyfoundation.views.home.tabviews.BuscadorDeAlimentos;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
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

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ralvefen.kidneyfoundation.AnalyticsTrackers;
import ralvefen.kidneyfoundation.R;
import ralvefen.kidneyfoundation.adapter.ThreeLevelListAdapter;
import ralvefen.kidneyfoundation.models.CategoryL;
import ralvefen.kidneyfoundation.models.FoodFamilyL;
import ralvefen.kidneyfoundation.models.FoodL;
import ralvefen.kidneyfoundation.utils.CheckSystemLanguage;
import ralvefen.kidneyfoundation.utils.InternalStorage;
import ralvefen.kidneyfoundation.utils.ReplaceFragment;
import ralvefen.kidneyfoundation.views.home.HomeActivity;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link Por100GrDeAlimentoFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Por100GrDeAlimentoFragment extends Fragment {
    /**
     * Bundle keys under which newInstance stores its two string arguments and onCreate reads them
     * back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private OnFragmentInteractionListener mListener;
    /**
     * Maps a family name in the system language to that family's foods. prepareListData fills it
     * with every food, setItemClickListData replaces each list with only the foods matching the
     * search, and the child click listener reads from it.
     */
    HashMap<String, List<FoodL>> listDataChild;
    /**
     * Maps a native family name to the native names of its foods. A family gets an entry only once
     * its first food is seen, so families without foods are absent.
     */
    HashMap<String, ArrayList<String>> hashDataHeader;
    /**
     * Capitalized autocomplete suggestions produced by the latest filterListData call.
     */
    List<String> listFilterData;
    /**
     * Maps a category name in the system language to its food families; it is handed, with
     * listCategoryDataHeader, to the adapter.
     */
    HashMap<String, List<FoodFamilyL>> listCategoryDataChild;
    List<String> listCategoryDataHeader;
    /**
     * Family names in the system language, in storage order. The child click listener looks up a
     * group position here to get the key into listDataChild.
     */
    List<String> listDataHeader;
    /**
     * Lowercase name of every food in the system language, in storage order; this is the list
     * filterListData searches.
     */
    List<String> MainlistFilterData;
    private String mParam1;
    private String mParam2;
    ExpandableListView expListView;
    ThreeLevelListAdapter listAdapter;
    AutoCompleteTextView editext_search;
    TextInputLayout txtInput;
    /**
     * The watcher currently attached to the search box, kept so the next load can remove it before
     * attaching another.
     */
    TextWatcher searchWatcher;
    /**
     * Set to null in onCreate and passed as it is to ThreeLevelListAdapter.
     */
    private FragmentTabHost host;
    AnalyticsTrackers mTracker;

    public Por100GrDeAlimentoFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Por100GrDeAlimentoFragment.
     */
    public static Por100GrDeAlimentoFragment newInstance(String param1, String param2) {
        Por100GrDeAlimentoFragment fragment = new Por100GrDeAlimentoFragment();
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
        // Every creation of the fragment logs a button press event labelled with the localized
        // screen name.
        mTracker.trackEvent("ui_action", "button_press", getResources().getString(R.string.Por_100gr_de_alimento));
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        host = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ((Toolbar) getActivity().findViewById(R.id.toolbar_actionbar)).setTitle(R.string.Buscador_por_100gr_de_alimento);
        // Hides the home activity's logo, reached through a static field, while the toolbar title
        // and icon are set.
        HomeActivity.imageViewLogo.setVisibility(View.GONE);
        ((Toolbar) getActivity().findViewById(R.id.toolbar_actionbar)).setNavigationIcon(R.drawable.ic_menu_home_arrow_hover);
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_por_racion_tipo, container, false);
        expListView = (ExpandableListView) rootView.findViewById(R.id.expandableListView);
        editext_search = (AutoCompleteTextView) rootView.findViewById(R.id.editext_search);
        expListView.setVisibility(View.VISIBLE);

        txtInput = (TextInputLayout) rootView.findViewById(R.id.txtInput);

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The suggestion dropdown gets a bit over a third of the screen height: a 1920 px tall
        // screen gives 1920 / 2.9 = 662.07, truncated to 662 px.
        float screenHeight = (float)getResources().getDisplayMetrics().heightPixels;
        int dropDownHeight = (int) (screenHeight / 2.9);
        editext_search.setDropDownHeight(dropDownHeight);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is reloaded on every resume, not only the first, so each return to this fragment
        // starts from a fresh read of storage.
        new getDataAsyncTask().execute();
    }


    /**
     * Builds every collection from scratch, so a repeat call replaces rather than appends. The
     * catalogue comes from the internal storage entry "categoryList". On an IOException or
     * ClassNotFoundException the trace is printed and the collections stay empty.
     */
    private void prepareListData() {
        List<FoodFamilyL> foodFamiliesdata;
        List<CategoryL> list = null;
        hashDataHeader = new HashMap<>();
        listCategoryDataHeader = new ArrayList<>();
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();
        listCategoryDataChild = new HashMap<>();
        MainlistFilterData = new ArrayList<>();

        try {
            list = (List<CategoryL>) InternalStorage.readObject(getActivity(), "categoryList");

            for (CategoryL modelCategoryItem : list) {
                if (CheckSystemLanguage.isSystemLanguageEnglish()) {
                    listCategoryDataHeader.add(modelCategoryItem.getEnglish());
                    listCategoryDataChild.put(modelCategoryItem.getEnglish(), modelCategoryItem.getFoodFamilies());
                } else {
                    listCategoryDataHeader.add(modelCategoryItem.getName());
                    listCategoryDataChild.put(modelCategoryItem.getName(), modelCategoryItem.getFoodFamilies());
                }
                foodFamiliesdata = modelCategoryItem.getFoodFamilies();
                for (FoodFamilyL foodFamily : foodFamiliesdata) {
                    ArrayList<String> arrList = new ArrayList<>();
                    String foodfamilyname = foodFamily.getName();
                    if (CheckSystemLanguage.isSystemLanguageEnglish()) {
                        // A family name that appears twice keeps both header entries, but the map
                        // holds only the later family's foods, since put replaces the earlier
                        // value.
                        listDataHeader.add(foodFamily.getEnglish());
                        listDataChild.put(foodFamily.getEnglish(), foodFamily.getFoods());
                    } else {
                        listDataHeader.add(foodFamily.getName());
                        listDataChild.put(foodFamily.getName(), foodFamily.getFoods());
                    }
                    // Suggestion names follow the system language, while arrList always collects
                    // native names.
                    for (FoodL food : foodFamily.getFoods()) {
                        String foodName = food.getName();
                        arrList.add(foodName);
                        if (CheckSystemLanguage.isSystemLanguageEnglish()) {
                            MainlistFilterData.add(food.getEnglish().toLowerCase());
                        } else {
                            MainlistFilterData.add(foodName.toLowerCase());
                        }
                        // The same list object is put after each food, so the entry appears with
                        // the first food and later puts only rewrite it.
                        hashDataHeader.put(foodfamilyname, arrList);
                    }
                }
                System.out.println("Food and famillies " + foodFamiliesdata);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Case-insensitive substring search: the filter is lowercased and compared with the already
     * lowercase names, and each hit is returned with its first character uppercased. For example,
     * filter "Arr" becomes "arr", matches "arroz blanco" and yields "Arroz blanco". When
     * MainlistFilterData is null or empty, the result is an empty list.
     */
    private void filterListData(String filterStr) {
        listFilterData = new ArrayList<>();
        if (MainlistFilterData != null && MainlistFilterData.size() > 0) {
            for (int i = 0; i < MainlistFilterData.size(); i++) {
                if (MainlistFilterData.get(i).toString().contains(filterStr.toLowerCase())) {
                    String filterData = MainlistFilterData.get(i).toString().substring(0, 1).toUpperCase() + MainlistFilterData.get(i).toString().substring(1);
                    listFilterData.add(filterData);
                }
            }
        }
    }

    /**
     * Rebuilds listDataHeader and listDataChild from a fresh read of storage, in storage order. An
     * empty filter keeps every food; otherwise a food is kept only when its system-language name
     * equals the filter ignoring case, and each such match also opens its detail screen and hides
     * the keyboard. Any exception is printed and leaves the lists as far as they had been rebuilt.
     */
    private void setItemClickListData(String filterStr){
        // limpiar lista anterior
        listDataChild.clear();
        // Headers are cleared too, because the loop below appends every family again; without
        // this, each search would duplicate them.
        listDataHeader.clear();
        List<CategoryL> list = null;
        List<FoodFamilyL> foodFamiliesdata;
        try {
            list = (List<CategoryL>) InternalStorage.readObject(getActivity(), "categoryList");

            for (CategoryL modelCategoryItem : list) {
                foodFamiliesdata = modelCategoryItem.getFoodFamilies();

                for (FoodFamilyL foodFamily : foodFamiliesdata) {
                    String familyName = CheckSystemLanguage.isSystemLanguageEnglish() ? foodFamily.getEnglish() : foodFamily.getName();
                    listDataHeader.add(familyName);
                    List<FoodL> foodData = new ArrayList<>();

                    for (FoodL food : foodFamily.getFoods()) {
                        if(filterStr.equals("")) { // filtro vacío: todos los alimentos coinciden
                            String name = food.getName();
                            if(CheckSystemLanguage.isSystemLanguageEnglish())
                                name = food.getEnglish();

                            if(name.contains(filterStr)){
                                foodData.add(food);
                            }
                        } else {
                            // Suggestions were capitalized by filterListData, so this exact match
                            // must ignore case to find them, e.g. "Arroz blanco" against the
                            // stored "arroz blanco".
                            String name = food.getName();
                            if(CheckSystemLanguage.isSystemLanguageEnglish())
                                name = food.getEnglish();
                            // Compara nombre en idioma del sistema
                            if(name.equalsIgnoreCase(filterStr)){
                                foodData.add(food);
                                switch2ElementDetail(food); // click en elemento
                                hideKeyboardFrom(); // oculta teclado virtual
                            }
                        }
                    }
                    // Each family's filtered foods are keyed by its name in the system language, as
                    // prepareListData keys them.
                    listDataChild.put(familyName, foodData);
                }
                // The adapter is told to refresh once per category, after that category's families
                // are rebuilt.
                listAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Closes the soft keyboard through the window of whichever view has focus; with no focused
     * view it does nothing.
     */
    public void hideKeyboardFrom() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Forwards the uri only when a listener has been set; with a null listener the call does
     * nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Loads the catalogue behind a modal progress dialog. The storage read and adapter
     * construction run off the UI thread, and views are touched only in onPreExecute and
     * onPostExecute.
     */
    public class getDataAsyncTask extends AsyncTask<Void, Void, Void> {
        /**
         * The dialog is built from getActivity() when the task is created, so the task must be
         * created while the fragment is attached, as onResume does.
         */
        private final ProgressDialog dialog = new ProgressDialog(getActivity());

        @Override
        protected void onPreExecute() {
            // The box is emptied before loading, so the freshly loaded, unfiltered list is not
            // shown beside old search text.
            editext_search.setText("");
            dialog.setMessage("Cargando...");
            // Not cancelable, so it stays up until onPostExecute dismisses it.
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Exceptions are caught here, so onPostExecute still runs and dismisses the dialog.
            try {
                prepareListData();
                listAdapter = new ThreeLevelListAdapter(getActivity(), listCategoryDataHeader, listCategoryDataChild, null, host);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            expListView.setAdapter(listAdapter);
            // Listview on child click listener
            expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    // The group position picks a family name from listDataHeader, which keys
                    // listDataChild. After a search, that family's list holds only the matching
                    // foods, so childPosition counts within them.
                    FoodL food = listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
                    switch2ElementDetail(food);
                    // Returning true marks the click as handled.
                    return true;
                }
            });

            expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                // Starts at -1, so the first expansion has no earlier group to collapse.
                int previousGroup = -1;

                @Override
                public void onGroupExpand(int groupPosition) {
                    // Collapses the group expanded before. Expanding group 5 while group 2 was
                    // last expanded collapses 2 and records 5; re-expanding the recorded group
                    // skips the collapse.
                    if (groupPosition != previousGroup)
                        expListView.collapseGroup(previousGroup);
                    previousGroup = groupPosition;
                }
            });

            // A resume without a new view keeps the search box, so the watcher of the last
            // load is taken off before a new one is added.
            editext_search.removeTextChangedListener(searchWatcher);
            searchWatcher = new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    System.out.println("onTextChanged");

                    // Text that is empty after trimming, such as only spaces, restores the full
                    // list and the hint; any other text hides the list and shows suggestions
                    // instead.
                    if (editext_search.getText().toString().trim().equals("")) {
                        expListView.setVisibility(View.VISIBLE);
                        setItemClickListData(editext_search.getText().toString().trim());
                        txtInput.setHint(getActivity().getResources().getString(R.string.por100));
                    }
                    else {
                        txtInput.setHint(null);
                        // INVISIBLE rather than GONE, so the list keeps its place in the layout
                        // while hidden.
                        expListView.setVisibility(View.INVISIBLE);
                        filterListData(editext_search.getText().toString().trim());
                        // A new adapter is made on each text change from the latest suggestions.
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, listFilterData);

                        editext_search.setAdapter(adapter);
                        // A threshold of 1 lets suggestions appear from the first typed character.
                        editext_search.setThreshold(1);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            editext_search.addTextChangedListener(searchWatcher);

            // al presionar elemento del autocompletetextview fijar resultados
            editext_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View arg1, int arg2, long id) {
                    // The box now holds the chosen suggestion, so setItemClickListData finds that
                    // food by exact name and opens its detail.
                    expListView.setVisibility(View.VISIBLE);
                    // mostrar coincidencias con nombre en idioma de sistema en lista
                    setItemClickListData(editext_search.getText().toString().trim());
                }
            });

            // search by clicking on keyboard (virtual keyboard)
            editext_search.setOnEditorActionListener(new TextView.OnEditorActionListener(){
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the Done action runs the search. The text must match a food's full
                    // name, ignoring case, to open a detail screen; otherwise every family's list
                    // ends up empty.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        expListView.setVisibility(View.VISIBLE);
                        setItemClickListData(editext_search.getText().toString().trim());
                    }
                    // Returning false leaves the action unconsumed, so the default handling still
                    // runs.
                    return false;
                }
            });

            // Checked first, so dismiss is called only on a dialog that is still showing.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Puts the food into the arguments under "food" as a Serializable, then replaces the tab
     * content container with the detail fragment through ReplaceFragment.
     */
    public void switch2ElementDetail(FoodL food) {
        ElementDetailFragment elementDetailFragment = new ElementDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("food", food);
        elementDetailFragment.setArguments(args);
        ReplaceFragment.replaceFragment(elementDetailFragment, getFragmentManager(), android.R.id.tabcontent);
    }

    /**
     * Allows an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives the uri passed to onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }
}
