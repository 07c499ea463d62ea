/*
 * Lets the user build a table of foods to compare nutrient by nutrient, taken from a category list
 * that is read from internal storage. Foods are picked in a popup, either from a three-level
 * expandable list or by typing a name with autocomplete, and every pick goes through
 * addFoodToTable. That method only accepts a food whose family name matches the one set by the
 * first accepted food. The table's list is restored from the application object when the view is
 * built and written back there when the view is destroyed. A background task sums nutrient totals,
 * then colors indicator circles on the UI thread against limits for the stored user.
 */
package ralvefen.kidneyfoundation.views.home.tabviews.BuscadorDeAlimentos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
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
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import ralvefen.kidneyfoundation.AnalyticsTrackers;
import ralvefen.kidneyfoundation.R;
import ralvefen.kidneyfoundation.adapter.ThreeLevelListCompareAdapter;
import ralvefen.kidneyfoundation.database.Diet;
import ralvefen.kidneyfoundation.database.User;
import ralvefen.kidneyfoundation.models.CategoryL;
import ralvefen.kidneyfoundation.models.FoodFamilyL;
import ralvefen.kidneyfoundation.models.FoodL;
import ralvefen.kidneyfoundation.sdk.FundacionRenalControllerTester;
import ralvefen.kidneyfoundation.utils.CheckSystemLanguage;
import ralvefen.kidneyfoundation.utils.GetColor;
import ralvefen.kidneyfoundation.utils.InternalStorage;
import ralvefen.kidneyfoundation.utils.Preferences;
import ralvefen.kidneyfoundation.utils.TechniqueChangeCallback;
import ralvefen.kidneyfoundation.utils.Utils;
import ralvefen.kidneyfoundation.views.home.HomeActivity;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ComparativaFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ComparativaFragment extends Fragment implements ExpandableListView.OnChildClickListener, View.OnClickListener {

    /**
     * Bundle keys shared by newInstance and onCreate, which copies the values into mParam1 and
     * mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    ListView listView ;
    private ThreeLevelListCompareAdapter listAdapter;
    private ComparatorTableAdapter adapter;
    AutoCompleteTextView editext_search;

    /**
     * Lowercased food names in the system language, in storage order, filled by prepareListData
     * and searched by filterListData.
     */
    List<String> MainlistFilterData;
    /**
     * Autocomplete suggestions, replaced by a fresh list on each filterListData call.
     */
    List<String> listFilterData;

    /**
     * Maps a family's local name (getName) to its foods' local names, filled in prepareListData.
     */
    HashMap<String, ArrayList<String>> hashDataHeader;
    /**
     * Family header to foods. prepareListData keys it by English or local family name depending on
     * the system language. setItemClickListData clears it and re-keys it by local family name,
     * holding only the foods that match.
     */
    HashMap<String, List<FoodL>> listDataChild;
    /**
     * Category headers and category-to-families map, given to ThreeLevelListCompareAdapter as its
     * first two levels.
     */
    List<String> listCategoryDataHeader;
    HashMap<String, List<FoodFamilyL>> listCategoryDataChild;
    /**
     * Family headers in traversal order; onChildClick uses the group position as an index into
     * this list.
     */
    List<String> listDataHeader;
    private LinearLayout buttonAddNewFood;

    private FundacionRenalControllerTester mApp;
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    private View view;
    ProgressDialog pd;

    ExpandableListView expListView;

    //POPUP ADD FOOD
    private AlertDialog.Builder dialogBuilder;
    private View popUpAddFoodView;
    private AlertDialog alertDialog;
    //POPUP ADD FOOD

    TextView textViewFosforo, textViewPotasio, textViewSodio, textViewAgua, textViewPPro, textViewCG, textViewIG, textViewProteina, textViewHydratos, textViewKCal;

    View viewCircleFosforo, viewCirclePotasio, viewCircleSodio, viewCircleAgua, viewCirclePPro, viewCircleCG, viewCircleIG, viewCircleProteina, viewCircleHydratos, viewCircleKCal;

    /**
     * listDietFinal and listDiet are read in parallel by the same index in
     * getTotalOfKPIsAndUpdateView, so listDiet must be at least as long as listDietFinal.
     */
    ArrayList<Diet> listDietFinal = new ArrayList<>();
    ArrayList<Diet> listDiet= new ArrayList<>();
    //TOTALES A PINTAR
    double fosforoTotal = 0;
    double potasioTotal= 0;
    double sodioTotal= 0;
    double aguaTotal= 0;
    /**
     * Ratio, CG and IG start at -1.0, meaning no value; they are kept as maxima and shown as "-"
     * while still -1.
     */
    double ratioPProTotal= -1.0;
    double cgTotal= -1.0;
    double igTotal= -1.0;
    double proteinaTotal= 0;
    double hydratosTotal= 0;
    double kCalTotal= 0;


    /**
     * Foods currently in the comparison table. It is created in GetData, the table adapter is
     * built over it, and every change is followed by notifyDataSetChanged.
     */
    private ArrayList<FoodL> listFood;
    /**
     * Family name of the foods in the table. Empty means any family is accepted, and it returns to
     * empty when the last food is removed.
     */
    private String currentFamily = "";

    /**
     * Tab host found in the parent fragment's view at the end of onCreateView.
     */
    FragmentTabHost host;

    public ComparativaFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both strings as arguments so they survive the fragment being recreated by the
     * framework.
     */
    public static ComparativaFragment newInstance(String param1, String param2) {
        ComparativaFragment fragment = new ComparativaFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    AnalyticsTrackers mTracker ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application object supplies isDiabetic for the totals and holds the table list
        // across view rebuilds.
        mApp = (FundacionRenalControllerTester) getActivity().getApplicationContext();
        mTracker = AnalyticsTrackers.getInstance();
        // Logs an analytics event each time the fragment is created.
        mTracker.trackEvent("ui_action", "button_press", getResources().getString(R.string.Comparador));
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Retitles the activity's shared toolbar and hides the static home logo while this screen
        // is shown.
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar_actionbar);
        toolbar.setTitle(R.string.Comparador);
        HomeActivity.imageViewLogo.setVisibility(View.GONE);

        Toolbar toolbar1 = (Toolbar) getActivity().findViewById(R.id.toolbar_actionbar);
      toolbar1.setNavigationIcon(R.drawable.ic_menu_home_arrow_hover);

        view = inflater.inflate(R.layout.fragment_comparador_alimentos, container, false);

        //POPUP ADD FOOD
        dialogBuilder = new AlertDialog.Builder(getActivity());
        // The popup layout is inflated here, but the dialog itself is created lazily in onClick
        // from this builder.
        popUpAddFoodView = inflater.inflate(R.layout.popup_add_new_food, null);
        dialogBuilder.setView(popUpAddFoodView);

        ((ImageButton) popUpAddFoodView.findViewById(R.id.btn_close_popup_add)).setOnClickListener(this);
        ((RelativeLayout) popUpAddFoodView.findViewById(R.id.rlt_close_popup)).setOnClickListener(this);
        expListView = (ExpandableListView) popUpAddFoodView.findViewById(R.id.expandableLVFood);
        editext_search = (AutoCompleteTextView) popUpAddFoodView.findViewById(R.id.editext_search_add);

        //resize popup
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        //reduce the dropdown height in 1/3 to the actual height of the device
        int height = (int) ((float) getResources().getDisplayMetrics().heightPixels / 2.9);
        editext_search.setDropDownHeight(height);

        //listener to perform after searching for an item
        editext_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                System.out.println("onTextChanged");
                // An empty query shows the expandable list again and rebuilds it with every food,
                // since contains("") always matches. A non-empty query hides the list and swaps in
                // a new suggestion adapter on each keystroke, with a threshold of 1 character.
                if (editext_search.getText().toString().trim().equals("")) {
                    expListView.setVisibility(View.VISIBLE);
                    setItemClickListData(editext_search.getText().toString().trim());
                } else {
                    expListView.setVisibility(View.INVISIBLE);
                    filterListData(editext_search.getText().toString().trim());
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                            android.R.layout.simple_list_item_1, listFilterData);
                    editext_search.setAdapter(adapter);
                    editext_search.setThreshold(1);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        //Searching item
        editext_search.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent,
                                            View view, int position, long id) {
                        // The field now holds the chosen suggestion, with its first letter
                        // capitalized. The exact-match lookup ignores case, so "Apple" still
                        // matches a stored "apple".
                        expListView.setVisibility(View.VISIBLE);
                        setItemClickListData(editext_search.getText().toString().trim());


                    }
                });

        editext_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // The Done key runs the same exact-match lookup; returning false lets the default
                // editor handling continue.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_DONE ) {
                    expListView.setVisibility(View.VISIBLE);
                    setItemClickListData(editext_search.getText().toString().trim());
                }
                return false;
            }

        });
        // Must run before the adapter is built, since it fills the category header and child
        // collections that the adapter receives.
        prepareListData();
        listAdapter = new ThreeLevelListCompareAdapter(getActivity(), listCategoryDataHeader, listCategoryDataChild, null,host);
        // Picks made in the three-level list reach addFoodToTable together with the family name
        // supplied by the adapter.
        listAdapter.setAdapterCallback(new ThreeLevelListCompareAdapter.AdapterCallback() {
            @Override
            public void onFoodSelected(FoodL foodL, String familyName) {
                addFoodToTable(foodL, familyName);

            }
        });
        expListView.setAdapter(listAdapter);

        // init must come before GetData, because GetData attaches its adapter to the ListView that
        // init looks up.
        init(view);
        GetData();
        // Assumes this fragment is nested in a parent fragment whose view contains the tab host.
        host = (FragmentTabHost)getParentFragment().getView().findViewById(android.R.id.tabhost);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Keeps the selection in the application object, so the next GetData call restores it when
        // the view is rebuilt.
        if (listFood != null) {
            FundacionRenalControllerTester app = (FundacionRenalControllerTester) getActivity().getApplicationContext();
            app.setGlobalArrayList(listFood);
        }
        super.onDestroyView();
    }

    /**
     * Re-reads the category list from storage and, for each family, stores the foods matching the
     * query under the family's local name. An empty query keeps all foods. Otherwise only a
     * case-insensitive whole-name match counts, and each match is added to the table at once, with
     * the keyboard hidden. Any exception is printed and leaves listDataChild partly or fully
     * empty.
     */
    private void setItemClickListData(String food) {
        listDataChild.clear();
        List<CategoryL> listCategory = null;
        try {
            listCategory = ((List<CategoryL>) InternalStorage.readObject(getActivity(), "categoryList"));
            for (CategoryL category : listCategory) {
                for (FoodFamilyL familia : category.getFoodFamilies()) {
                    listDataHeader.add(familia.getName());
                    List<FoodL> item = new ArrayList<>();
                    for (FoodL foodl : familia.getFoods()) {
                        // Example: for "" every food passes contains(""). For "pera", only a food
                        // named "Pera" or "PERA" passes; "Peras" does not.
                        if (food.equals("")) {
                            if (CheckSystemLanguage.isSystemLanguageEnglish()){
                                if (foodl.getEnglish().contains(food)) {
                                    item.add(foodl);
                                }
                            }else{
                                if (foodl.getName().contains(food)) {
                                    item.add(foodl);
                                }
                            }

                        } else {
                            if (CheckSystemLanguage.isSystemLanguageEnglish()){
                                if (foodl.getEnglish().equalsIgnoreCase(food)) {
                                    item.add(foodl);

                                    // Here the category's name, not the family's, becomes the
                                    // family label that addFoodToTable checks against
                                    // currentFamily.
                                    addFoodToTable(foodl, category.getEnglish());
                                    hideKeyboardFrom();
                                }
                            }else{
                                if (foodl.getName().equalsIgnoreCase(food)) {
                                    item.add(foodl);

                                    addFoodToTable(foodl, category.getName());
                                    hideKeyboardFrom();
                                }
                            }

                        }
                    }
                    // The key is the local family name whatever the system language is.
                    listDataChild.put(familia.getName(), item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts the food only when the table has no family yet or the name matches currentFamily.
     * Then it also rejects duplicates by name, showing a warning dialog for each kind of refusal.
     * On success, clearing the search text fires onTextChanged with empty text, which rebuilds the
     * popup list with every food.
     */
    private void addFoodToTable(FoodL food, String familyName) {
        if (currentFamily == "" || currentFamily.equals(familyName)) {
            if (!isFoodAdded(food)) {
                listFood.add(food);
                currentFamily = familyName;
                adapter.notifyDataSetChanged();
                editext_search.setText("");
                Toast.makeText(getActivity(), R.string.fodd_added, Toast.LENGTH_SHORT).show();
            } else {
                // getButton is called on the dialog returned by show, because an AlertDialog's
                // buttons exist only once it is shown.
                Button button1 = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme)
                        .setTitle(R.string.aviso)
                        .setMessage(R.string.fodd_already_added)
                        .setPositiveButton(R.string.aceptar, null)
                        .show()
                        .getButton(DialogInterface.BUTTON_POSITIVE);
                button1.setTextColor(getActivity().getResources().getColor(R.color.colorAccent));
                button1.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));

            }
        } else {
            Button button1 = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme)
                    .setTitle(R.string.aviso)
                    .setMessage(R.string.diferent_family_fodd)
                    .setPositiveButton(R.string.aceptar, null)
                    .show()
                    .getButton(DialogInterface.BUTTON_POSITIVE);
            button1.setTextColor(getActivity().getResources().getColor(R.color.colorAccent));
            button1.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
        }
    }

    /**
     * Duplicates are detected by local name (getName), not by object identity; a null list counts
     * as no duplicate.
     */
    private boolean isFoodAdded(FoodL food) {
        if (listFood != null) {
            for (int i = 0; i < listFood.size(); i++) {
                if (listFood.get(i).getName().equals(food.getName())) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }
    /**
     * Uses the window token of whichever view has focus; with nothing focused, the keyboard is
     * left alone.
     */
    public void hideKeyboardFrom() {
        // Check if no view has focus:
        View view =  getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
           }
    }

    /**
     * Lowercases the query, keeps names that contain it and capitalizes their first letter.
     * Example: "MAN" becomes "man", matches "manzana" and suggests "Manzana". Only called with
     * non-empty text.
     */
    private void filterListData(String data) {
        listFilterData = new ArrayList<>();
        if (MainlistFilterData != null && MainlistFilterData.size() > 0) {
            for (int i = 0; i < MainlistFilterData.size(); i++) {
                if (MainlistFilterData.get(i).toString().contains(data.toLowerCase())) {
                    String data1 = MainlistFilterData.get(i).toString().substring(0, 1).toUpperCase()
                            + MainlistFilterData.get(i).toString().substring(1);

                    listFilterData.add(data1);
                }
            }
        }
    }

    /**
     * Builds every list and map from one read of the stored category list, choosing English or
     * local names once per entry. On an I/O or class error, the collections stay as they were
     * filled up to that point.
     */
    private void prepareListData() {
        hashDataHeader = new HashMap<String, ArrayList<String>>();
        listCategoryDataHeader = new ArrayList<String>();
        listDataHeader = new ArrayList<String>();

        listDataChild = new HashMap<String, List<FoodL>>();
        listCategoryDataChild = new HashMap<String, List<FoodFamilyL>>();
        MainlistFilterData = new ArrayList<>();
        List<CategoryL> listCategory = null;
        try {
            listCategory = ((List<CategoryL>) InternalStorage.readObject(getActivity(), "categoryList"));
            for (CategoryL category : listCategory) {
                if (CheckSystemLanguage.isSystemLanguageEnglish()){
                    listCategoryDataHeader.add(category.getEnglish());
                    listCategoryDataChild.put(category.getEnglish(), category.getFoodFamilies());
                }else{
                    listCategoryDataHeader.add(category.getName());
                    listCategoryDataChild.put(category.getName(), category.getFoodFamilies());
                }
                List<FoodFamilyL> objects = category.getFoodFamilies();
                for (FoodFamilyL foodFamilyL : objects) {
                    ArrayList<String> foodNames = new ArrayList<String>();

                    String familyName = foodFamilyL.getName();
                    if (CheckSystemLanguage.isSystemLanguageEnglish()){
                        listDataHeader.add(foodFamilyL.getEnglish());
                        listDataChild.put(foodFamilyL.getEnglish(), foodFamilyL.getFoods());
                    }else{
                        listDataHeader.add(foodFamilyL.getName());
                        listDataChild.put(foodFamilyL.getName(), foodFamilyL.getFoods());
                    }

                    List<FoodL> foodLS = foodFamilyL.getFoods();
                    for(FoodL foodL: foodLS){
                        foodNames.add(foodL.getName());
                        if (CheckSystemLanguage.isSystemLanguageEnglish()){
                            MainlistFilterData.add(foodL.getEnglish().toLowerCase());
                        }else{
                            MainlistFilterData.add(foodL.getName().toLowerCase());
                        }
                        // Putting the same list again on each food leaves a single entry per
                        // family, which holds all of its food names.
                        hashDataHeader.put(familyName, foodNames);

                    }
                }
                System.out.println("Food and famillies " + objects);
            }


        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Finds the table list and wires the add button to onClick, which opens the popup.
     */
    private void init(View view){
        listView = (ListView) view.findViewById(R.id.list_alimentos);
        buttonAddNewFood = (LinearLayout) view.findViewById(R.id.btn_add_alimento);
        buttonAddNewFood.setOnClickListener(this);
    }

    /**
     * Creates and fills listFood from the application's list only on the first call for this
     * fragment instance. Later calls keep the existing list but build a new adapter whose remove
     * callback updates the table.
     */
    public void GetData () {
        if (listFood == null) {
            listFood = new ArrayList<>();
            FundacionRenalControllerTester app = (FundacionRenalControllerTester) getActivity().getApplicationContext();
            List<FoodL> globalArrayList = app.getGlobalArrayList();
            if (globalArrayList != null && globalArrayList.size() > 0) {
                for (FoodL foodL : globalArrayList) {
                    listFood.add(foodL);
                }
            }
        }
        adapter = new ComparatorTableAdapter(getActivity(), listFood);
        adapter.setAdapterCallback(new ComparatorTableAdapter.AdapterTableCallback() {
            @Override
            public void RemoveElement(FoodL foodL) {
                removeElementFromList(foodL);
            }
        });
        listView.setAdapter(adapter);
    }

    /**
     * removeAll with a one-item list drops every entry equal to the food under FoodL's equals.
     * Emptying the table resets currentFamily so the next food can come from any family.
     */
    private void removeElementFromList(FoodL foodToRemove) {
        try {
            List<FoodL> foodLList = new ArrayList<>();
            foodLList.add(foodToRemove);
            listFood.removeAll(foodLList);
            adapter.notifyDataSetChanged();
            if (listFood.size() == 0) {
                currentFamily = "";
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), R.string.removing_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Forwards the URI only when a listener has been set.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }


    /**
     * Resolves the clicked food through listDataHeader and listDataChild by group and child index;
     * returning false leaves the click unconsumed.
     */
    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
        addFoodToTable(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition), listDataHeader.get(groupPosition));

         return false;
    }

    @Override
    public void onClick(View v) {
        // The add button creates the dialog once and reuses it. Both close controls only dismiss
        // the dialog, so its list and search state are kept.
        switch (v.getId()) {
            case R.id.btn_add_alimento:
                if (alertDialog == null) {
                    alertDialog = dialogBuilder.create();
                }
                alertDialog.show();
                alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                //resize popup
                //obtain the size of the device
                Rect sizeWindow = new Rect();
                getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(sizeWindow);
                //resize the popup based on the size of the device
                alertDialog.getWindow().setLayout((int) (sizeWindow.width() * .90f), (int) (sizeWindow.height() * .80f));
                break;

            case R.id.btn_close_popup_add:

                if (alertDialog != null)
                    alertDialog.dismiss();

                break;
            case R.id.rlt_close_popup:

                if (alertDialog != null)
                    alertDialog.dismiss();

                break;
        }
    }

    //PINTAR ROJO AMARILLO VERDE en círculo de Total Nutrientes
    private void changeCircleColor(View circle, int color) {
        // The circle's background must be a GradientDrawable, or the cast fails.
        GradientDrawable gradientDrawable = (GradientDrawable) circle.getBackground();
        gradientDrawable.setColor(color);
        circle.setBackground(gradientDrawable);
    }

    /**
     * Resets the totals, then adds phosphorus, potassium, sodium, water, protein, hydrates and
     * kcal from listDietFinal. Ratio, CG and IG are kept as maxima instead, starting from -1.
     * Called from the background task, so all view updates are posted to the UI thread. Example:
     * counted ratios 0.8 and 1.2 give 1.2; with none counted the ratio stays -1 and shows "-".
     */
    public void getTotalOfKPIsAndUpdateView(){
        fosforoTotal = 0;
        potasioTotal= 0;
        sodioTotal= 0;
        aguaTotal= 0;
        ratioPProTotal= -1.0;
        cgTotal= -1.0;
        igTotal= -1.0;
        proteinaTotal= 0;
        hydratosTotal= 0;
        kCalTotal= 0;
        System.out.println("dietlist Contolr "+listDietFinal.size());
        for (int i = 0; i< listDietFinal.size(); i++) {
            fosforoTotal += listDietFinal.get(i).getPhosphorus();
            potasioTotal += listDietFinal.get(i).getPotasium();
            sodioTotal += listDietFinal.get(i).getSodium();
            aguaTotal += listDietFinal.get(i).getWater();

            //COMPROBAR SI UNA CATEGORIA DE ALIMENTOS CUENTA PARA RATIO PP
            //SI NO -1
            String elementFood = listDiet.get(i).getElement();
            // The food's element name, in the display language, finds its category; only
            // categories passing checkCategoriesForRatioProtein feed the ratio maximum.
            if (CheckSystemLanguage.isSystemLanguageEnglish()){
                elementFood = listDiet.get(i).getElementEnglish();
            }
            String category = Utils.getCategoryForFamilyFood(getContext(),elementFood);
            if(Utils.checkCategoriesForRatioProtein(category)) {
                if (listDiet.get(i).getRatioppro() > ratioPProTotal) {
                    ratioPProTotal = listDiet.get(i).getRatioppro();
                }
            }

            // For users who are not diabetic, CG and IG are never raised and stay at -1.
            if (mApp.isDiabetic()) {
                if (listDietFinal.get(i).getCg() > cgTotal) {
                    cgTotal = listDietFinal.get(i).getCg();
                }
                if (listDiet.get(i).getIg() > igTotal) {
                    igTotal = listDiet.get(i).getIg();
                }
            }
            proteinaTotal+= listDietFinal.get(i).getProtein();
            hydratosTotal+= listDietFinal.get(i).getHydrates();
            kCalTotal+= listDietFinal.get(i).getKcal();
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Loads the stored user by the saved id; its data drives the limit colors and the
                // water comparison.
                User user = new User(getActivity());
                user.open();
                User u = user.getUserInfoById(Preferences.getUserId(getActivity()));
                u.close();
                textViewFosforo.setText(String.format("%.1f", fosforoTotal));
                textViewPotasio.setText(String.format("%.1f", potasioTotal));
                textViewSodio.setText(String.format("%.1f", sodioTotal));
                textViewAgua.setText(String.format("%.1f", aguaTotal));
                if(ratioPProTotal == -1){
                    textViewPPro.setText("-");
                }else {
                    textViewPPro.setText(String.format("%.1f", ratioPProTotal));
                }
                // The CG text changes only for diabetic users, while IG text is always set and
                // shows "-" while it is -1.
                if (mApp.isDiabetic()) {
                    if(cgTotal != -1){
                        textViewCG.setText(String.format("%.1f",cgTotal));
                    }else{
                        textViewCG.setText("-");
                    }
                }
                if(igTotal == -1){
                    textViewIG.setText("-");
                }else{
                    textViewIG.setText(String.format("%.1f",igTotal));
                }
                textViewProteina.setText(String.format("%.1f",proteinaTotal));
                textViewHydratos.setText(String.format("%.1f",hydratosTotal));
                textViewKCal.setText(String.format("%.1f",kCalTotal));

                //COLOR CIRCLES

                //FOSFORO
                changeCircleColor(viewCircleFosforo, GetColor.getTotalIndicatorLimitColor("phosphorus", fosforoTotal, getActivity(), u));
                //POTASIO
                changeCircleColor(viewCirclePotasio, GetColor.getTotalIndicatorLimitColor("potassium", potasioTotal, getActivity(), u));
                //SODIO
                changeCircleColor(viewCircleSodio, GetColor.getTotalIndicatorLimitColor("sodium", sodioTotal, getActivity(), u));
                //PROTEINA
                changeCircleColor(viewCircleProteina, GetColor.getTotalIndicatorLimitColor("protein", proteinaTotal,getActivity(),u));
                //RATIO
                changeCircleColor(viewCirclePPro, GetColor.getTotalIndicatorLimitColor("ratio-phosphorus-proteins", ratioPProTotal, getActivity(), u));
                if (mApp.isDiabetic()) {
                    changeCircleColor(viewCircleCG, GetColor.getTotalIndicatorLimitColor("gc", cgTotal, getActivity(), u));
                }
                changeCircleColor(viewCircleIG, GetColor.getTotalIndicatorLimitColor("ig", igTotal, getActivity(), u));
                changeCircleColor(viewCircleKCal, GetColor.getTotalIndicatorLimitColor("energy", kCalTotal, getActivity(), u));
                // The hydrates circle gets the default color when any total holds a value. When
                // all totals are still at their reset values, it gets the protein limit color for
                // 0.
                if(!checkIfNoValues() ){
                    changeCircleColor(viewCircleHydratos, ContextCompat.getColor(getActivity(), R.color.defaultCircleColor));
                }else{
                    changeCircleColor(viewCircleHydratos, GetColor.getTotalIndicatorLimitColor("protein", 0, getActivity(), u));
                }
                //AGUA
                String consumo = u.getConsumo();

                // Empty or "0" consumption, or zero water total, gives the default color.
                // Otherwise green when consumption covers the total, e.g. "1500" against 1200, and
                // red when it does not, e.g. against 1800.
                if (consumo.equals("") || consumo.equals("0")) {
                    changeCircleColor(viewCircleAgua, ContextCompat.getColor(getActivity(), R.color.defaultCircleColor));
                } else {
                    if (aguaTotal == 0 || aguaTotal == 0) {
                        changeCircleColor(viewCircleAgua, ContextCompat.getColor(getActivity(), R.color.defaultCircleColor));
                    } else {
                        double consumoDouble = Double.parseDouble(consumo);
                        if (consumoDouble >= aguaTotal) {
                            changeCircleColor(viewCircleAgua, ContextCompat.getColor(getActivity(), R.color.green));
                        } else {
                            changeCircleColor(viewCircleAgua, ContextCompat.getColor(getActivity(), R.color.red));
                        }
                    }
                }
            }
        });
    }

    /**
     * True only when every total still equals its reset value: 0 for sums, -1 for ratio, CG and
     * IG.
     */
    private boolean checkIfNoValues(){
        if (fosforoTotal == 0 && potasioTotal == 0 && sodioTotal == 0 && aguaTotal == 0
                && ratioPProTotal == -1 && cgTotal == -1 && igTotal == -1 && proteinaTotal == 0
                && hydratosTotal == 0 && kCalTotal == 0 ){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Recomputes the totals in the background whenever the technique changes.
     */
    TechniqueChangeCallback techniqueChangeCallback = new TechniqueChangeCallback() {
        @Override
        public void onTechniqueChange() {
            new AsyncTaskCalculateAndUpdateView().execute();
        }
    };

    /**
     * Parses an MMddyyyy string, moves back one day with Calendar (so the first of a month rolls
     * to the last day of the previous one), and returns that day at midnight. Returns null when
     * the text cannot be parsed.
     */
    public Date getPreviousDate(String currentDate) // change string to date to subtract one day
    {
        Date date = null;

        SimpleDateFormat dateFormat = new SimpleDateFormat("MMddyyyy", Locale.getDefault());
        try {
            date = dateFormat.parse(currentDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            date = dateFormat.parse(dateFormat.format(calendar.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
            date = null;
        }

        return date;
    }
    /**
     * Same as getPreviousDate but one day forward, so a month's last day rolls to the next month's
     * first; null on parse failure.
     */
    public Date getNextDate(String currentDate) // change string to date to add one day
    {
        Date date = null;

        SimpleDateFormat dateFormat = new SimpleDateFormat("MMddyyyy", Locale.getDefault());
        try {
            date = dateFormat.parse(currentDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            date = dateFormat.parse(dateFormat.format(calendar.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
            date = null;
        }

        return date;
    }

    /**
     * Uses the fragment's root view token, so it requires the view to exist.
     */
    public void hidekeyboard(){
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    /**
     * onPreExecute shows a progress dialog that cannot be cancelled, doInBackground computes and
     * posts the totals, and onPostExecute dismisses the dialog. Progress updates are published but
     * ignored.
     */
    private class AsyncTaskCalculateAndUpdateView extends AsyncTask<Void, String, String> {

        private String resp = "";
        /**
         * The Spanish default text is swapped for English when the system language is English.
         */
        private String loading = "Cargando...";
        @Override
        protected String doInBackground(Void... params) {
            if(CheckSystemLanguage.isSystemLanguageEnglish()){
                loading = "Loading...";
            }
            publishProgress(loading);
            getTotalOfKPIsAndUpdateView();
            return resp;
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismisses only a dialog that still exists and is showing.
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(getActivity());
            if(CheckSystemLanguage.isSystemLanguageEnglish()){
                loading= "Loading...";
            }
            pd.setMessage(loading);
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected void onProgressUpdate(String... text) {

        }
    }

}
