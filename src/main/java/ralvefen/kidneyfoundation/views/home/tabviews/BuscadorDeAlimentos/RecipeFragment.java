/*
 * Recipe screen inside the food-search tab set, driven by the string in mParam2. "nefro" and
 * "recipes" inflate the recipe list layout, and any other value inflates a chooser with two
 * buttons. The buttons do not switch views in place: they store their choice and reload() replaces
 * the whole tab fragment, passing that choice as its argument. The list is filled in onResume by
 * setData, which reads foundation recipes from internal storage or the user's recipes from the
 * local database. mParam2 is then reset to "".
 */
package ralvefen.kidneyfoundation.views.home.tabviews.BuscadorDeAlimentos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import com.google.android.material.button.MaterialButton;

import java.io.IOException;
import java.util.ArrayList;

import ralvefen.kidneyfoundation.R;
import ralvefen.kidneyfoundation.adapter.NefroRecipeListAdapter;
import ralvefen.kidneyfoundation.adapter.RecipeListAdapter;
import ralvefen.kidneyfoundation.database.Diet;
import ralvefen.kidneyfoundation.database.Recipe;
import ralvefen.kidneyfoundation.models.RecipeL;
import ralvefen.kidneyfoundation.utils.DateOprations;
import ralvefen.kidneyfoundation.utils.InternalStorage;
import ralvefen.kidneyfoundation.utils.Preferences;
import ralvefen.kidneyfoundation.utils.Utils;
import ralvefen.kidneyfoundation.views.home.HomeActivity;

/**
 * Shows either the choice between the foundation's recipes and the user's own
 * recipes, or the selected recipe list.
 */
public class RecipeFragment extends Fragment implements View.OnClickListener {
    // the fragment initialization parameters


    private static final String ARG_PARAM_navigated_from = "navigatedFrom";
    /**
     * Holds the view choice, "nefro", "recipes" or anything else for the chooser; onCreate turns a
     * missing value into "".
     */
    private static final String ARG_PARAM2 = "param2";
    private int mParam_navigated_from;
    private String mParam2;

    Recipe recipe ;
    ArrayList<Recipe> listrecipe =  new ArrayList<>();
    ArrayList<RecipeL> listNefroRecipe =  new ArrayList<>();

    ArrayList<Recipe> recipeParsedList =  new ArrayList<>();

    ListView listView;
    TextView norecord;
    MaterialButton button_navigate_to_calculato;
    FragmentTabHost host;
    MaterialButton btnNefroRecipes;
    MaterialButton btnMyRecipes;

    public RecipeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments at all, mParam2 stays null and the equals check in onCreateView would
        // fail, so this fragment expects to be created with arguments.
        if (getArguments() != null) {
            mParam_navigated_from = getArguments().getInt(ARG_PARAM_navigated_from);
            mParam2 = getArguments().getString(ARG_PARAM2);
            if(mParam2 == null) {
                mParam2 = "";
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Toolbar mToolbar = getActivity().findViewById(R.id.toolbar_actionbar);
        mToolbar.setTitle(R.string.Misrecetas);
        HomeActivity.imageViewLogo.setVisibility(View.GONE);
        mToolbar.setNavigationIcon(R.drawable.ic_menu_home_arrow_hover);
        // Created for each view; setData opens and closes it around each query.
        recipe  =  new Recipe(getActivity());
        if (mParam2.equals("nefro")){
            View view = inflater.inflate(R.layout.fragment_recipe_view, container, false);
            return displayRecipe(true, view);
        } else if (mParam2.equals("recipes")) {
            View view = inflater.inflate(R.layout.fragment_recipe_view, container, false);
            return displayRecipe(false, view);
        } else {
            // screen that lets the user choose between nefro recipes and own recipes
            View view = inflater.inflate(R.layout.fragment_recipe_type, container, false);
            return displayPreRecipeView(view);
        }

    }

    private View displayRecipe(boolean isNefrorecipe, View view) {
        // The tab host belongs to the parent fragment's view, so that view must already exist when
        // the list layout is built.
        host = (FragmentTabHost) this.getParentFragment().getView().findViewById(android.R.id.tabhost);
        listView = view.findViewById(R.id.listView);
        norecord = view.findViewById(R.id.norecord);
        button_navigate_to_calculato =  view.findViewById(R.id.button_navigate_to_calculato);
        button_navigate_to_calculato.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // Clears the stored recipe id, edit flag, name, servings and steps so the
                // calculator opens without a recipe loaded.
                ResetRecipePreference();

                // Selects today's Diet rows, the date formatted as MMddyyyy, of type
                // calculatePlates whose fkRecipeId is 0 or -1, meaning plates not tied to a saved
                // recipe.
                String whereClause = "dateColumn= '" + DateOprations.getCurrentDate("MMddyyyy")+ "' and typeColumn= 'calculatePlates'" +" and (fkRecipeId=0 or fkRecipeId=-1)";
                Diet diet=new Diet(getActivity());
                diet.open();
                diet.delete(whereClause);
                diet.close();
                // Tab index 2 of the parent's tab host is taken to be the plate calculator.
                host.setCurrentTab(2);

            }
        });
        return view;
    }

    private View displayPreRecipeView(View view) {
        btnNefroRecipes = view.findViewById(R.id.btn_nefro_recipes);
        btnMyRecipes = view.findViewById(R.id.btn_my_recipes);
        btnNefroRecipes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mParam2 = "nefro";
                reload();
            }
        });
        btnMyRecipes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mParam2 = "recipes";
                reload();
            }
        });
        return view;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Builds a fresh BuscadorDeAlimentosTabFragment with navigatedFrom 3 and the chosen mParam2.
     * It replaces the activity's container with it and commits asynchronously.
     */
    private void reload() {
        getFragmentManager().beginTransaction().remove(this);
        getFragmentManager().executePendingTransactions();
        // Create new fragment and transaction
        Fragment tabFragment= new BuscadorDeAlimentosTabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("navigatedFrom", 3);
        bundle.putString(ARG_PARAM2, mParam2);
        tabFragment.setArguments(bundle);
        ((HomeActivity) getActivity()).getSupportFragmentManager().beginTransaction().replace(R.id.container, tabFragment).commit();


    }



    /**
     * The foundation branch only updates views when the stored list is non-empty, and read errors
     * there are rethrown unchecked. The user branch shows the list or the "no record" text
     * depending on whether the database query returned anything.
     */
    private void setData() {
        if (mParam2.equals("nefro")) {
            try {
                listNefroRecipe = (ArrayList<RecipeL>) InternalStorage.readObject(getActivity(), "nefroRecipeList");
                if (listNefroRecipe.size() > 0){
                    listView.setVisibility(View.VISIBLE);
                    norecord.setVisibility(View.GONE);
                    NefroRecipeListAdapter adapter = new NefroRecipeListAdapter(getActivity(), listNefroRecipe, host);
                    listView.setAdapter(adapter);
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        } else {
            recipe.open();
            listrecipe.clear();
            listrecipe = recipe.getListOfRecipe("");
            recipe.close();

            if(listrecipe.size() > 0){
                // Shows the notice and runs the one-time conversion before the adapter is built,
                // so the adapter gets recipes that were already passed through
                // parseOldDietObjectsToNewest.
                if (!Utils.isRecipeListParsed(getActivity())) {
                    new AlertDialog.Builder(getActivity())
                            .setCancelable(false)
                            .setMessage(getActivity().getString(R.string.parsingInfo))
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                    parseRecipeListJustOnce();
                }
                listView.setVisibility(View.VISIBLE);
                norecord.setVisibility(View.GONE);

                RecipeListAdapter adapter = new RecipeListAdapter(getActivity(),listrecipe,host);
                listView.setAdapter(adapter);
            }else{
                listView.setVisibility(View.GONE);
                norecord.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Calls parseOldDietObjectsToNewest on every loaded recipe, then writes a string flag to
     * internal storage; a failed write is only printed.
     */
    private void parseRecipeListJustOnce() {
        recipeParsedList = new ArrayList<>();
        for(Recipe recipe: listrecipe) {
            recipe.parseOldDietObjectsToNewest();
        }
        try {
            InternalStorage.writeObject(getActivity().getApplicationContext(), "false", Boolean.toString(true));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads data only when a list view was chosen. Resetting mParam2 afterwards means a later
        // onCreateView on this same instance shows the chooser again.
        if (!mParam2.equals("")){
            setData();
        }
        hidekeyboard();
        mParam2 = "";
    }

    public  void  ResetRecipePreference(){
        Preferences.setRecipeId(getActivity(),0);
        Preferences.setIsRecipeInEditMode(getActivity(), false);
        Preferences.setRecipeName(getActivity(),"");
        Preferences.setRecipeNoOfPerson(getActivity(), "");
        Preferences.setRecipeSteps(getActivity(), "");
    }
    public void hidekeyboard() {
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }
}
