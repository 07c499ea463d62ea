/*
 * Builds a dish from food rows in the Diet table, totals its nutrient indicators per person, and
 * saves it as a recipe or moves it into the daily control diary. On each resume, setData reads the
 * editing state from Preferences, picks a SQL where clause and fills listDiet, and a background
 * task then recomputes the totals from listDiet and the person count and paints them. SaveRecipe
 * and updateDiet rewrite Diet rows according to pkRecipeId and the nefro flag, then clear the
 * shared recipe preferences so the next setData starts a new plate. The parent fragment's
 * FragmentTabHost is used to switch tabs after adding food, saving or moving the list.
 */
package ralvefen.kidneyfoundation.views.home.tabviews.BuscadorDeAlimentos;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTabHost;

import com.google.android.material.button.MaterialButton;

import java.io.IOException;
import java.util.ArrayList;

import ralvefen.kidneyfoundation.AnalyticsTrackers;
import ralvefen.kidneyfoundation.R;
import ralvefen.kidneyfoundation.adapter.CalculaTuPlatosAdapter;
import ralvefen.kidneyfoundation.database.Diet;
import ralvefen.kidneyfoundation.database.Recipe;
import ralvefen.kidneyfoundation.database.User;
import ralvefen.kidneyfoundation.sdk.FundacionRenalControllerTester;
import ralvefen.kidneyfoundation.utils.AndroidDatabaseManager;
import ralvefen.kidneyfoundation.utils.CheckSystemLanguage;
import ralvefen.kidneyfoundation.utils.CustomAsyncTask;
import ralvefen.kidneyfoundation.utils.DateOprations;
import ralvefen.kidneyfoundation.utils.GetColor;
import ralvefen.kidneyfoundation.utils.InternalStorage;
import ralvefen.kidneyfoundation.utils.Preferences;
import ralvefen.kidneyfoundation.utils.TechniqueChangeCallback;
import ralvefen.kidneyfoundation.utils.Utils;
import ralvefen.kidneyfoundation.views.home.HomeActivity;

/**
 * Fragment for one plate; it is its own click listener for the add-food area, the steps area and
 * the control-diary button.
 */
public class CalculaTuPlatoFragment extends Fragment implements View.OnClickListener {
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public static boolean isFocusable;
    MaterialButton buttonRecipeSave, buttonCancelSteps,
            buttonSaveSteps, buttonNavigateToControlDiary;
    LinearLayout linearLayoutAddElement, linearLayoutAddElement1;
    ListView listView;
    TextView textViewFosforo, textViewPotasio, textViewSodio, textViewAgua, textViewPPro,
            textViewCG, textViewIG, textViewProteina, textViewHydratos, textViewKCal,
            textViewCurrentDate;
    ImageView imageViewPrevious, imageViewNext, imageView_number;
    Dialog dialogEdit;
    EditText editext_name, editNumber, editSteps;
    RelativeLayout mainLayout, stepsLayout;
    FragmentTabHost host;
    /**
     * Diet rows shown in the list and summed into the totals; setData replaces it on every resume.
     */
    ArrayList<Diet> listDiet = new ArrayList<>();
    Diet db_diet;
    /**
     * Progress dialog shared by every recompute task; each task creates a new one and dismisses
     * whichever one is stored when it finishes.
     */
    private ProgressDialog pd;
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    View viewCircleFosforo, viewCirclePotasio, viewCircleSodio,
            viewCircleAgua, viewCirclePPro,
            viewCircleCG, viewCircleIG,
            viewCircleProteina, viewCircleHydratos, viewCircleKCal;
    /**
     * Running totals, written while the background recompute runs and read by the UI runnable it
     * posts; -1 in ratioPProTotal, cgTotal and igTotal means no food contributed and is shown as
     * "-".
     */
    double fosforoTotal = 0, potasioTotal = 0, sodioTotal = 0, aguaTotal = 0,
            ratioPProTotal = -1, cgTotal = 0, igTotal = -1,
            proteinaTotal = 0, hydratosTotal = 0, kCalTotal = 0;
    /**
     * Id of the recipe being edited, copied from Preferences in setData; 0 means a new plate.
     */
    int pkRecipeId = 0;
    User oUser;
    private FundacionRenalControllerTester mApp;
    private LinearLayout lnr_GI, lnr_GL, lnr_Hydratos;
    AnalyticsTrackers mTracker;
    private TextView txtBtnStpes;
    /**
     * Passed to the list adapter so a changed cooking technique recomputes all totals behind a
     * non-cancelable progress dialog.
     */
    TechniqueChangeCallback techniqueChangeCallback = new TechniqueChangeCallback() {
        @Override
        public void onTechniqueChange() {
            new CustomAsyncTask<>(new CustomAsyncTask.AsyncTaskCallback<String>() {
                private String loading = "Cargando...";

                @Override
                public void onPreExecute() {
                    // Runs before the background step, so the dialog is already showing while the
                    // totals are summed.
                    pd = new ProgressDialog(getActivity());
                    if (CheckSystemLanguage.isSystemLanguageEnglish())
                        loading = "Loading...";
                    pd.setMessage(loading);
                    pd.setCancelable(false);
                    pd.show();
                }

                @Override
                public String doInBackground() {
                    if (CheckSystemLanguage.isSystemLanguageEnglish())
                        loading = "Loading...";
                    // Sums listDiet off the UI thread; the view changes are posted back to the UI
                    // thread inside the method.
                    getTotalOfKPIsAndUpdateView();
                    return null;
                }

                @Override
                public void onPostExecute(String result) {
                    // pd may already be a newer dialog from another task, so only a showing one is
                    // dismissed.
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                }
            }).execute();
        }
    };

    public CalculaTuPlatoFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CalculaTuPlatoFragment.
     */
    public static CalculaTuPlatoFragment newInstance(String param1, String param2) {
        // Both strings go into the arguments bundle so they survive a recreated fragment and are
        // read in onCreate.
        CalculaTuPlatoFragment fragment = new CalculaTuPlatoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application object must be a FundacionRenalControllerTester, or this cast throws;
        // mApp supplies the diabetic flag used by the totals.
        mApp = (FundacionRenalControllerTester) getActivity().getApplicationContext();

        mTracker = AnalyticsTrackers.getInstance();
        // Records an analytics event each time this screen is created.
        mTracker.trackEvent("ui_action", "button_press", getResources().getString(R.string.Calcula_tu_plato));

        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ((Toolbar) getActivity().findViewById(R.id.toolbar_actionbar)).setTitle(R.string.Calcula_tu_plato);
        // The logo is hidden through a static view on HomeActivity while this screen sets its own
        // toolbar title and icon.
        HomeActivity.imageViewLogo.setVisibility(View.GONE);
        ((Toolbar) getActivity().findViewById(R.id.toolbar_actionbar)).
                setNavigationIcon(R.drawable.ic_menu_home_arrow_hover);
        // The user is read from the database by the id stored in Preferences, to choose the layout
        // below.
        oUser = new User(getActivity());
        oUser.open();
        oUser = oUser.getUserInfoById(Preferences.getUserId(getActivity()));
        oUser.close();
        db_diet = new Diet(getActivity());
        /*
            Init layout according if user is diabetic or not
         */
        View view;
        // Only the exact value "No" gets the nine-indicator layout, where the glycemic-index and
        // carbohydrate rows are hidden; any other value gets the ten-indicator layout.
        if (oUser.getDiabitic().equals("No")) {
            view = inflater.inflate(R.layout.fragment_calcula_tu_plato_nine_indicator, container, false);
            lnr_GI = (LinearLayout) view.findViewById(R.id.lnr_g_i);
            lnr_Hydratos = (LinearLayout) view.findViewById(R.id.lnr_hydratos);
            lnr_GI.setVisibility(View.GONE);
            lnr_Hydratos.setVisibility(View.GONE);
        } else {
            view = inflater.inflate(R.layout.fragment_calcula_tu_plato_ten_indicator, container, false);
        }

        // init must run before ActiveButtonInCalcilatoPlato, which changes the visibility of the
        // views init looks up.
        init(view);


        ActiveButtonInCalcilatoPlato();

        // The tab host is found in the parent fragment's view, so this fragment needs a parent
        // fragment that holds android.R.id.tabhost.
        host = (FragmentTabHost) getParentFragment().getView().findViewById(android.R.id.tabhost);

        return view;
    }

    /**
     * Looks up every view in the layout chosen by onCreateView and wires its listeners; the
     * indicator views are read by getTotalOfKPIsAndUpdateView.
     */
    private void init(final View view) {
        viewCircleFosforo = view.findViewById(R.id.view_circleFosforo);
        viewCirclePotasio = view.findViewById(R.id.view_circlePotasio);
        viewCircleSodio = view.findViewById(R.id.view_circleSodio);
        viewCircleAgua = view.findViewById(R.id.view_circleAgua);
        viewCirclePPro = view.findViewById(R.id.view_circleRatio);
        viewCircleCG = view.findViewById(R.id.view_circleCG);
        viewCircleIG = view.findViewById(R.id.view_circleIG);
        viewCircleProteina = view.findViewById(R.id.view_circleProteina);
        viewCircleHydratos = view.findViewById(R.id.view_circleHydratos);
        viewCircleKCal = view.findViewById(R.id.view_circleKcal);

        textViewFosforo = (TextView) view.findViewById(R.id.textView_fosforo_value);
        textViewPotasio = (TextView) view.findViewById(R.id.textView_potasio_value);
        textViewSodio = (TextView) view.findViewById(R.id.textView_sodio_value);
        textViewAgua = (TextView) view.findViewById(R.id.textView_agua_value);
        textViewPPro = (TextView) view.findViewById(R.id.textView_ratio_value);
        textViewCG = (TextView) view.findViewById(R.id.textView_cg_value);
        textViewIG = (TextView) view.findViewById(R.id.textView_ig_value);
        textViewProteina = (TextView) view.findViewById(R.id.textView_proteina_value);
        textViewHydratos = (TextView) view.findViewById(R.id.textView_hydratos_value);
        textViewKCal = (TextView) view.findViewById(R.id.textView_kcal_value);

        textViewCurrentDate = (TextView) view.findViewById(R.id.textView_date);
        imageViewPrevious = (ImageView) view.findViewById(R.id.imageView_previous_date);
        imageViewNext = (ImageView) view.findViewById(R.id.imageView_next_date);
        imageView_number = (ImageView) view.findViewById(R.id.imageView_number);

        mainLayout = (RelativeLayout) view.findViewById(R.id.root);
        stepsLayout = (RelativeLayout) view.findViewById(R.id.rlt_recipe_steps);

        ((Button) view.findViewById(R.id.dbcall)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent dbmanager = new Intent(getActivity(), AndroidDatabaseManager.class);
                startActivity(dbmanager);
            }
        });

        listView = (ListView) view.findViewById(R.id.listView);
        linearLayoutAddElement = (LinearLayout) view.findViewById(R.id.linearLayout_add);
        linearLayoutAddElement1 = (LinearLayout) view.findViewById(R.id.linearLayout_add_1);
        buttonNavigateToControlDiary = (MaterialButton) view.findViewById(R.id.button_navigate_to_control_diary);
        buttonCancelSteps = (MaterialButton) view.findViewById(R.id.button_cancel_steps);
        buttonRecipeSave = (MaterialButton) view.findViewById(R.id.button_add);
        buttonSaveSteps = (MaterialButton) view.findViewById(R.id.button_save_steps);

        editext_name = (EditText) view.findViewById(R.id.editext_name);
        editNumber = (EditText) view.findViewById(R.id.edit_question);
        editSteps = (EditText) view.findViewById(R.id.edit_steps);


        linearLayoutAddElement.setOnClickListener(this);
        linearLayoutAddElement1.setOnClickListener(this);
        buttonNavigateToControlDiary.setOnClickListener(this);

        txtBtnStpes = (TextView) view.findViewById(R.id.txt_btn_stpes);

        // Save writes nothing unless ValidateRecipe passes; when it fails, a dialog or a toast
        // tells the user what is missing.
        buttonRecipeSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ValidateRecipe()) {
                    SaveRecipe();
                }
            }
        });

        editNumber.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Only the Enter key-down counts, so each Enter press recomputes the per-person
                // totals once and does not repeat on key-up.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN &&
                        (i == KeyEvent.KEYCODE_ENTER)) {
                    // Perform action on key press
                    new CustomAsyncTask<>(new CustomAsyncTask.AsyncTaskCallback<String>() {
                        private String loading = "Cargando...";

                        @Override
                        public void onPreExecute() {
                            pd = new ProgressDialog(getActivity());
                            if (CheckSystemLanguage.isSystemLanguageEnglish())
                                loading = "Loading...";
                            pd.setMessage(loading);
                            pd.setCancelable(false);
                            pd.show();
                        }

                        @Override
                        public String doInBackground() {
                            if (CheckSystemLanguage.isSystemLanguageEnglish())
                                loading = "Loading...";
                            getTotalOfKPIsAndUpdateView();
                            return null;
                        }

                        @Override
                        public void onPostExecute(String result) {
                            if (pd != null && pd.isShowing()) {
                                pd.dismiss();
                            }
                        }
                    }).execute();
                    // The keyboard is hidden after Enter, and returning true consumes the event so
                    // the field gets no newline.
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });

        buttonCancelSteps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeStepsView();
            }
        });

        buttonSaveSteps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The steps are stored in Preferences first so that setData refills the steps
                // field of an edited recipe on the next resume.
                Preferences.setRecipeSteps(getActivity(),
                        editSteps.getText().toString());
                UpdateRecipeFromSteps();
                closeStepsView();
            }
        });

        // Any change in scroll state hides the keyboard, so it does not cover the list while the
        // user scrolls.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                hidekeyboard();
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
    }

    /**
     * Hides the steps overlay; the steps text stays in editSteps.
     */
    private void closeStepsView() {
        stepsLayout.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // setData must run first because the recompute reads listDiet and editNumber, which
        // setData fills.
        setData();
        new CustomAsyncTask<>(new CustomAsyncTask.AsyncTaskCallback<String>() {
            private String loading = "Cargando...";

            @Override
            public void onPreExecute() {
                pd = new ProgressDialog(getActivity());
                if (CheckSystemLanguage.isSystemLanguageEnglish())
                    loading = "Loading...";
                pd.setMessage(loading);
                pd.setCancelable(false);
                pd.show();
            }

            @Override
            public String doInBackground() {
                if (CheckSystemLanguage.isSystemLanguageEnglish())
                    loading = "Loading...";
                getTotalOfKPIsAndUpdateView();
                return null;
            }

            @Override
            public void onPostExecute(String result) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }
        }).execute();
    }

    public void setData() {

        // Date in MMddyyyy form, the same form stored in dateColumn, so only today's rows match.
        String todayDate = DateOprations.getCurrentDate("MMddyyyy");

        // A new plate keeps what was typed while food is added on another tab. The fields of a
        // recipe that was being edited are cleared, and refilled below while it still is.
        if (pkRecipeId != 0) {
            clearRecipeFields();
        }
        // The field is overwritten here, so the check above sees the id kept from the previous
        // resume.
        pkRecipeId = Preferences.getRecipeId(getActivity());
        boolean IsRecipeInEditMode = Preferences.getIsRecipeInEditMode(getActivity());

        System.out.println("diet pkRecipeId " + pkRecipeId + " IsRecipeInEditMode " + IsRecipeInEditMode);

        listDiet.clear();
        // Default filter: today's plate rows that belong to no recipe, with fkRecipeId 0 or -1.
        String sWhere = "dateColumn= '" + todayDate + "' and typeColumn= 'calculatePlates' and (fkRecipeId=0 or fkRecipeId=-1)";

        if (pkRecipeId != 0) {
            if (!IsRecipeInEditMode) {
                // first click on edit
                DeleteExistingCalculateTuPlatesItems(sWhere);
            }
            //editRecipe
            Preferences.setIsRecipeInEditMode(getActivity(), true);

            // The form is refilled from the recipe values kept in Preferences for the whole edit.
            editext_name.setText(Preferences.getRecipeName(getActivity()));
            editNumber.setText(Preferences.getRecipeNoOfPerson(getActivity()));
            editSteps.setText(Preferences.getRecipeSteps(getActivity()));

            // While editing, the list holds today's rows added during the edit (-1) plus every row
            // of the recipe, whatever its date.
            sWhere = "(dateColumn= '" + todayDate +
                    "' and typeColumn= 'calculatePlates' and fkRecipeId=-1) OR fkRecipeId=" + pkRecipeId;

        }

        db_diet.open();
        listDiet = db_diet.getListOfDiet(sWhere);
        // Utils.parseOldDietToNewest runs only while the Utils.isCalculatePlateListParsed check
        // returns false and there are rows, and the query is then repeated so listDiet holds the
        // rows after that step.
        if (!Utils.isCalculatePlateListParsed(getActivity()) && listDiet.size() > 0) {
            Utils.parseOldDietToNewest(getActivity(), listDiet);
        }
        try {
            // A flag is written through InternalStorage after the check above, whether or not the
            // parse ran.
            InternalStorage.writeObject(getActivity().getApplicationContext(), "false", Boolean.toString(true));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Update list after try to parse the data
        listDiet = db_diet.getListOfDiet(sWhere);
        db_diet.close();
        System.out.println("diet list " + sWhere);
        // The steps button text is only changed while a recipe is being edited; a nefro recipe
        // gets the Consulta_pasos_receta text, any other the Añadir_pasos_receta text.
        if (pkRecipeId != 0)
            if (Preferences.getIsNefroRecipe(getActivity())) {
                txtBtnStpes.setText(getString(R.string.Consulta_pasos_receta));
            } else {
                txtBtnStpes.setText(getString(R.string.Añadir_pasos_receta));
            }
        // A new adapter is made on each resume, with the callback that recomputes the totals when
        // a technique changes.
        CalculaTuPlatosAdapter db_adapter = new CalculaTuPlatosAdapter(getActivity(),
                listDiet, techniqueChangeCallback, true);
        listView.setAdapter(db_adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Switches the shared layout to plate mode: the date navigation is hidden and the recipe name,
     * person count and save button are shown.
     */
    public void ActiveButtonInCalcilatoPlato() {
        textViewCurrentDate.setVisibility(View.GONE);
        imageViewPrevious.setVisibility(View.GONE);
        imageViewNext.setVisibility(View.GONE);
        imageView_number.setVisibility(View.VISIBLE);
        buttonRecipeSave.setVisibility(View.VISIBLE);
        editNumber.setVisibility(View.VISIBLE);
        editext_name.setVisibility(View.VISIBLE);
    }

    /**
     * Clears every recipe value kept in Preferences, so the next setData reads id 0 and uses the
     * default filter.
     */
    public void ResetRecipePreference() {
        Preferences.setRecipeId(getActivity(), 0);
        Preferences.setIsRecipeInEditMode(getActivity(), false);
        Preferences.setRecipeName(getActivity(), "");
        Preferences.setRecipeNoOfPerson(getActivity(), "");
        Preferences.setRecipeSteps(getActivity(), "");
        Preferences.setIsNefroRecipe(getActivity(), false);
    }

    private void clearRecipeFields() {
        editext_name.setText("");
        editNumber.setText("");
        editSteps.setText("");
    }

    /**
     * Deletes the Diet rows matched by the given where clause, opening and closing the table
     * around the delete.
     */
    public void DeleteExistingCalculateTuPlatesItems(String sWhere) {
        db_diet.open();
        db_diet.delete(sWhere);
        db_diet.close();
    }

    /**
     * Checks in order: name, then person count, then food list; only the first failing check is
     * reported. A count of "0" is rejected like an empty one, since the totals are divided by it.
     */
    public boolean ValidateRecipe() {
        boolean IsValidRecipe = false;
        if (editext_name.getText().toString().trim().equals("")) {
            // The dialog only fills the screen field; the user must press save again to rerun the
            // check.
            validateRecipeInfo(R.layout.name_calculatu_dialog, R.id.editText_name, editext_name);
        } else if (editNumber.getText().toString().trim().equals("") ||
                editNumber.getText().toString().trim().equals("0")) {
            validateRecipeInfo(R.layout.number_calculatu_dialog, R.id.editText_number, editNumber);
        } else if (listDiet.size() == 0) {
            Toast.makeText(getActivity(), R.string.pleaseaddfoodfirst, Toast.LENGTH_SHORT).show();
        } else {
            IsValidRecipe = true;
        }

        return IsValidRecipe;

    }

    /**
     * Three cases: a new plate inserts a recipe and attaches the current rows to it; a nefro
     * recipe or a renamed one is saved as a new recipe with copied rows; an edit that keeps the
     * name updates the recipe and replaces its rows.
     */
    public void SaveRecipe() {
        /*
            Determine if the current recipe list is necessary to be parsed
            to (listDiet) according to the current list has values
         */
        setIsNotNecessaryParseRecipesByEmptyList();
        int RecipeId;
        System.out.println("Recipe open");
        boolean isNefroRecipe = Preferences.getIsNefroRecipe(getActivity());
        // A changed name counts as a new recipe: the trimmed name is compared with the name kept
        // in Preferences when editing began.
        if (pkRecipeId == 0 || isNefroRecipe ||
                !editext_name.getText().toString().trim().equals(Preferences.getRecipeName(getActivity()))) {
            Recipe objRecipe = new Recipe(getActivity());
            objRecipe.setRecipeName(editext_name.getText().toString().trim());
            objRecipe.setRecipeNumberOfPerson(editNumber.getText().toString().trim());
            objRecipe.setRecipeSteps(editSteps.getText().toString());

            objRecipe.open();
            // The insert returns the new row id, and it becomes the foreign key of the rows
            // written below.
            RecipeId = (int) objRecipe.insert(objRecipe);
            objRecipe.close();
        } else {
            Recipe objRecipe = new Recipe(getActivity());
            objRecipe.setRecipeNumberOfPerson(editNumber.getText().toString().trim());
            objRecipe.setRecipeName(editext_name.getText().toString().trim());
            objRecipe.setRecipeSteps(editSteps.getText().toString());
            objRecipe.setPkRecipeId("" + pkRecipeId);

            objRecipe.open();
            objRecipe.update(objRecipe);
            objRecipe.close();

            RecipeId = pkRecipeId;
        }

        System.out.println("Recipe pkRecipeId" + RecipeId);
        db_diet.open();

        // The rows written are those returned by getMergeFinalLIst for listDiet, not listDiet
        // itself.
        ArrayList<Diet> listOfDiet = db_diet.getMergeFinalLIst(listDiet, getActivity());
        if (pkRecipeId == 0) {
            // New plate: the existing rows are updated in place, so they keep their ids and dates.
            for (Diet objDiet : listOfDiet) {
                objDiet.setFkRecipeId(RecipeId);
                objDiet.setType("calculatePlates");
                db_diet.update(objDiet);
            }
        } else if (isNefroRecipe || !editext_name.getText().toString().trim().equals(Preferences.getRecipeName(getActivity()))) {
            // Rows of the old recipe marked isDeleted are dropped before the copies are made.
            String str_delete = "  isDeleted=1 and fkRecipeId=" + pkRecipeId;
            db_diet.delete(str_delete);

            for (Diet objDiet : listOfDiet) {
                // Each copy gets a new key from the current time in yyyyMMddHHmmssSSS form, so it
                // does not replace the old recipe's row with the same id.
                objDiet.setPkDietId(DateOprations.getCurrentDate("yyyyMMddHHmmssSSS"));
                objDiet.setFkRecipeId(RecipeId);
                objDiet.setType("calculatePlates");
                db_diet.insert(objDiet);
            }
            // Rows added during the edit (-1) now have their copies in the new recipe.
            db_diet.delete("typeColumn='calculatePlates' AND fkRecipeId=-1");
        } else {
            // Same-name edit: soft-deleted rows go first, then every row of the recipe, which is
            // rebuilt from the list below.
            String str_delete = "  isDeleted=1 and fkRecipeId=" + pkRecipeId;
            db_diet.delete(str_delete);

            String strWhere = "fkRecipeId=" + pkRecipeId;
            db_diet.delete(strWhere);

            for (Diet objDiet : listOfDiet) {
                // Rows added during the edit (-1) were not removed by the delete above, so they
                // are updated in place; the others were deleted and are inserted again with new
                // keys.
                if (objDiet.getFkRecipeId() == -1) {

                    objDiet.setFkRecipeId(pkRecipeId);
                    db_diet.update(objDiet);
                } else {
                    objDiet.setPkDietId(DateOprations.getCurrentDate("yyyyMMddHHmmssSSS"));
                    objDiet.setFkRecipeId(pkRecipeId);
                    objDiet.setType("calculatePlates");
                    db_diet.insert(objDiet);
                }
            }

        }
        db_diet.close();
        // Preferences and fields are cleared before the tab switch, so returning here starts a new
        // plate.
        ResetRecipePreference();
        // Reset fields after save
        clearRecipeFields();
        // After a save, the tab host moves to tab 3.
        host.setCurrentTab(3);
    }

    /**
     * Writes the form values to the recipe whose id is in pkRecipeId, without touching its Diet
     * rows.
     */
    public void UpdateRecipeFromSteps() {
        Recipe objRecipe = new Recipe(getActivity());
        objRecipe.setRecipeNumberOfPerson(editNumber.getText().toString().trim());
        objRecipe.setRecipeName(editext_name.getText().toString().trim());
        objRecipe.setRecipeSteps(editSteps.getText().toString());
        objRecipe.setPkRecipeId("" + pkRecipeId);

        objRecipe.open();
        objRecipe.update(objRecipe);
        objRecipe.close();
    }

    /**
     * Reads the recipe list and writes the InternalStorage flag when the list it checks is empty;
     * any exception is printed and does not stop the save.
     */
    private void setIsNotNecessaryParseRecipesByEmptyList() {
        try {
            Recipe oRecipe = new Recipe(getActivity());
            oRecipe.open();
            ArrayList<Recipe> oRecipelist = oRecipe.getListOfRecipe("");
            oRecipelist.clear();
            oRecipe.close();
            if (oRecipelist.size() == 0) {
                try {
                    InternalStorage.writeObject(getActivity().getApplicationContext(), "false", Boolean.toString(true));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Forwards the uri to mListener only when a listener is set.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearLayout_add:
                // Tab 0 is where food is added; setData reloads the plate when this screen
                // resumes.
                host.setCurrentTab(0);
                break;
            case R.id.linearLayout_add_1:
                // Shows the steps overlay; buttonCancelSteps and buttonSaveSteps close it again.
                stepsLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.button_navigate_to_control_diary:
                // An empty plate is refused with a toast, and no rows or preferences change.
                if (listDiet.size() == 0) {
                    Toast.makeText(getActivity(), R.string.pleaseaddfoodfirst, Toast.LENGTH_SHORT).show();
                } else {
                    // updateDiet runs before the reset because it reads pkRecipeId and editNumber.
                    updateDiet();
                    ResetRecipePreference();
                    // Reset fields after the move
                    clearRecipeFields();
                    Toast.makeText(getActivity(), R.string.foodlistmovedtocontrolddiary, Toast.LENGTH_SHORT).show();
                    mTracker.trackEvent("ui_action", "button_press", getResources().getString(R.string.Añadir_A_Control_Diario));

                    host.setCurrentTab(4);
                }
                break;
        }
    }

    /**
     * Moves the plate into the control diary, dividing every row's grams by the person count. For
     * example 300 g for 3 persons is stored as 100 g; an empty field leaves the grams unchanged.
     */
    private void updateDiet() {
        int noOfPerson = 0;

        if (!editNumber.getText().toString().trim().equals(""))
            noOfPerson = Integer.parseInt(editNumber.getText().toString().trim());

        db_diet.open();

        ArrayList<Diet> listOfDiet = db_diet.getMergeFinalLIst(listDiet, getActivity());
        // A saved recipe keeps its own rows: copies with new keys, fkRecipeId 0 and today's date
        // go to the diary.
        if (pkRecipeId > 0) {
            String str_delete = "isDeleted=1 and fkRecipeId=" + pkRecipeId;
            db_diet.delete(str_delete);

            for (Diet objDiet : listOfDiet) {
                objDiet.setPkDietId(DateOprations.getCurrentDate("yyyyMMddHHmmssSSS"));
                objDiet.setType("controlDiary");

                if (noOfPerson != 0)
                    objDiet.setGram(objDiet.getGram() / noOfPerson);
                objDiet.setFkRecipeId(0);
                objDiet.setDate(DateOprations.getCurrentDate("MMddyyyy"));
                db_diet.insert(objDiet);
            }

            // Rows added while editing (-1) exist only for this edit and are removed once copied.
            String strWhere = "typeColumn='calculatePlates' AND fkRecipeId=-1";
            db_diet.delete(strWhere);
        } else {

            // For a plate that is not a saved recipe, the rows themselves become diary rows,
            // keeping their ids and dates.
            for (Diet objDiet : listOfDiet) {
                objDiet.setType("controlDiary");

                if (noOfPerson != 0)
                    objDiet.setGram(objDiet.getGram() / noOfPerson);
                db_diet.update(objDiet);
            }

        }
        db_diet.close();
    }

    /**
     * The view's background must be a GradientDrawable, or the cast throws; only its fill color
     * changes.
     */
    private void changeCircleColor(View viewCircle, @ColorInt int newColor) {
        GradientDrawable gradientDrawable = (GradientDrawable) viewCircle.getBackground();
        gradientDrawable.setColor(newColor);
        viewCircle.setBackground(gradientDrawable);
    }

    /**
     * Adds each food's per-100 g value times its grams, divided by persons and 100. For example
     * 200 mg phosphorus per 100 g, 150 g and 2 persons gives 200 × 150 / 2 / 100 = 150 mg. Ratio,
     * CG and IG keep the highest single value instead of a sum.
     */
    public void getTotalOfKPIsAndUpdateView() {
        // A run may start or end after the screen was left.
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // Totals are reset on every run, so repeated runs over the same list give the same result.
        fosforoTotal = 0;
        potasioTotal = 0;
        sodioTotal = 0;
        aguaTotal = 0;
        ratioPProTotal = -1;
        cgTotal = -1;
        igTotal = -1;
        proteinaTotal = 0;
        hydratosTotal = 0;
        kCalTotal = 0;
        int noOfPerson = 0;
        if (!editNumber.getText().toString().trim().equals("")) {
            noOfPerson = Integer.parseInt(editNumber.getText().toString().trim());
        }
        String familyfood = "";
        for (int i = 0; i < listDiet.size(); i++) {
            // An empty count or one of 0 is treated as one person, so the divisions below never
            // divide by zero.
            if (noOfPerson <= 0) {
                noOfPerson = 1;
            }
            fosforoTotal += listDiet.get(i).getPhosphoroMaster() * listDiet.get(i).getGram() / noOfPerson / 100;
            potasioTotal += listDiet.get(i).getPotasioMaster() * listDiet.get(i).getGram() / noOfPerson / 100;
            sodioTotal += listDiet.get(i).getSodioMaster() * listDiet.get(i).getGram() / noOfPerson / 100;
            aguaTotal += listDiet.get(i).getWaterMaster() * listDiet.get(i).getGram() / noOfPerson / 100;

            // The food's family name, English when the system language is English, decides its
            // category for the ratio check.
            familyfood = listDiet.get(i).getElement();

            /*
                Controlar el cambio de idioma
             */
            if (CheckSystemLanguage.isSystemLanguageEnglish()) {
                familyfood = listDiet.get(i).getElementEnglish();
            }
            // Ratio is the highest value among foods whose category counts for it
            if (Utils.checkCategoriesForRatioProtein(Utils.getCategoryForFamilyFood(activity, familyfood)))
                if (listDiet.get(i).getRatioppro() > ratioPProTotal)
                    ratioPProTotal = listDiet.get(i).getRatioppro();
            /*
                Mostrar los indicadores de CG y IG solo si el usuario es diabético
             */
            if (mApp.isDiabetic()) {
                // CG and IG are only gathered for diabetic users; otherwise they stay at -1.
                if (listDiet.get(i).getCg() > cgTotal)
                    cgTotal = listDiet.get(i).getCg();
                if (listDiet.get(i).getIg() > igTotal)
                    igTotal = listDiet.get(i).getIg();
            }
            proteinaTotal += listDiet.get(i).getProteinMaster() * listDiet.get(i).getGram() / noOfPerson / 100;
            hydratosTotal += listDiet.get(i).getHydratosMaster() * listDiet.get(i).getGram() / noOfPerson / 100;
            kCalTotal += listDiet.get(i).getkCalMaster() * listDiet.get(i).getGram() / noOfPerson / 100;
        }
        // The views can only be changed on the UI thread, so the display work is posted there once
        // the sums are done.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // Nothing is shown once the screen has been left.
                if (getActivity() == null) {
                    return;
                }

                // The user is read again here because the indicator colors use that user's limits.
                User userDb = new User(getActivity());
                userDb.open();
                User oUser = userDb.getUserInfoById(Preferences.getUserId(getActivity()));
                oUser.close();

                textViewFosforo.setText(String.format("%.1f", fosforoTotal) + " mg");
                textViewPotasio.setText(String.format("%.1f", potasioTotal) + " mg");
                textViewSodio.setText(String.format("%.1f", sodioTotal) + " mg");
                textViewAgua.setText(String.format("%.1f", aguaTotal) + " ml");
                // The -1 starting value means no food counted for the ratio, and it is shown as
                // "-" rather than a number.
                if (ratioPProTotal == -1) {
                    textViewPPro.setText("-");
                } else {
                    textViewPPro.setText(String.format("%.1f", ratioPProTotal));
                }
                if (mApp.isDiabetic()) {
                    if (igTotal == -1) {
                        textViewIG.setText("-");
                    } else {
                        textViewIG.setText(String.format("%.1f", igTotal));
                    }
                    if (cgTotal != -1) {
                        textViewCG.setText(String.format("%.1f", cgTotal));
                    } else {
                        textViewCG.setText("-");
                    }
                }
                textViewProteina.setText(String.format("%.1f", proteinaTotal) + " g");
                textViewHydratos.setText(String.format("%.1f", hydratosTotal) + " g");
                textViewKCal.setText(String.format("%.1f", kCalTotal));

                // Each circle's color comes from GetColor.getTotalIndicatorLimitColor, with the
                // indicator key, its total and the user.
                String indicator = "phosphorus";
                changeCircleColor(viewCircleFosforo, GetColor.getTotalIndicatorLimitColor(indicator, fosforoTotal, getActivity(), oUser));
                indicator = "potassium";
                changeCircleColor(viewCirclePotasio, GetColor.getTotalIndicatorLimitColor(indicator, potasioTotal, getActivity(), oUser));
                indicator = "sodium";
                changeCircleColor(viewCircleSodio, GetColor.getTotalIndicatorLimitColor(indicator, sodioTotal, getActivity(), oUser));
                indicator = "protein";
                changeCircleColor(viewCircleProteina, GetColor.getTotalIndicatorLimitColor(indicator, proteinaTotal, getActivity(), oUser));
                indicator = "ratio-phosphorus-proteins";
                changeCircleColor(viewCirclePPro, GetColor.getTotalIndicatorLimitColor(indicator, ratioPProTotal, getActivity(), oUser));
                if (mApp.isDiabetic()) {
                    indicator = "gc";
                    changeCircleColor(viewCircleCG, GetColor.getTotalIndicatorLimitColor(indicator, cgTotal, getActivity(), oUser));
                }
                // The IG circle is colored for every user; for users who are not diabetic, igTotal
                // stays -1 here.
                indicator = "ig";
                changeCircleColor(viewCircleIG, GetColor.getTotalIndicatorLimitColor(indicator, igTotal, getActivity(), oUser));
                indicator = "energy";
                changeCircleColor(viewCircleKCal, GetColor.getTotalIndicatorLimitColor(indicator, kCalTotal, getActivity(), oUser));

                if (!checkIfNoValues()) {
                    changeCircleColor(viewCircleHydratos, ContextCompat.getColor(getActivity(), R.color.defaultCircleColor));
                } else {
                    indicator = "protein";
                    changeCircleColor(viewCircleHydratos, GetColor.getTotalIndicatorLimitColor(indicator, 0, getActivity(), oUser));
                }

                // The user's consumo value is the water limit and is read as text: empty or "0"
                // leaves the water circle in the default color.
                String aguaCorporalTotal = oUser.getConsumo();

                if (!aguaCorporalTotal.equals("") && !aguaCorporalTotal.equals("0")) {
                    if (aguaTotal == 0 || aguaTotal == 0) {
                        changeCircleColor(viewCircleAgua, ContextCompat.getColor(getActivity(), R.color.defaultCircleColor));
                    } else {
                        // Green while the plate's water stays at or under the limit, red above it.
                        // For example a limit of 500 with 350 ml is green.
                        if (Double.parseDouble(aguaCorporalTotal) >= aguaTotal) {
                            changeCircleColor(viewCircleAgua, ContextCompat.getColor(getActivity(), R.color.green));
                        } else {
                            changeCircleColor(viewCircleAgua, ContextCompat.getColor(getActivity(), R.color.red));
                        }
                    }
                } else {
                    changeCircleColor(viewCircleAgua, ContextCompat.getColor(getActivity(), R.color.defaultCircleColor));
                }
            }
        });

    }

    /**
     * True only when every total still has the starting value set in getTotalOfKPIsAndUpdateView,
     * as happens with an empty list.
     */
    private boolean checkIfNoValues() {
        boolean noValues = false;

        if (fosforoTotal == 0 && potasioTotal == 0 && sodioTotal == 0 && aguaTotal == 0 &&
                ratioPProTotal == -1 && cgTotal == -1 && igTotal == -1 && proteinaTotal == 0 &&
                hydratosTotal == 0 && kCalTotal == 0) {
            noValues = true;
        }

        return noValues;
    }

    /**
     * Shows a dialog with the given layout; its OK button copies the trimmed text from editTextId
     * into the screen field and closes the dialog.
     */
    public void validateRecipeInfo(int dialogType, int editTextId, final EditText txScreenControl) {
        dialogEdit = new Dialog(getActivity());
        dialogEdit.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogEdit.setContentView(dialogType);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialogEdit.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        dialogEdit.getWindow().setAttributes(layoutParams);

        final EditText txtDialogControl = (EditText) dialogEdit.findViewById(editTextId);

        MaterialButton btnDialogControl = (MaterialButton) dialogEdit.findViewById(R.id.tv_dialogButtonOk);
        btnDialogControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txScreenControl.setText(txtDialogControl.getText().toString().trim());
                dialogEdit.dismiss();
            }
        });

        dialogEdit.show();
    }

    /**
     * Needs both an attached activity and a created view, since it reads the window token from
     * getView().
     */
    public void hidekeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Does the same work as the CustomAsyncTask callbacks, using the platform AsyncTask: shows the
     * progress dialog, recomputes the totals, then dismisses the dialog.
     */
    private class AsyncTaskCalculateAndUpdateView extends AsyncTask<Void, String, String> {
        private String resp = "", loading = "Cargando...";

        @Override
        protected String doInBackground(Void... voids) {

            if (CheckSystemLanguage.isSystemLanguageEnglish())
                loading = "Loading...";

            // The result string stays empty; only the side effects of the recompute matter.
            getTotalOfKPIsAndUpdateView();

            return resp;
        }

        @Override
        protected void onPostExecute(String result) {
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(getActivity());
            if (CheckSystemLanguage.isSystemLanguageEnglish())
                loading = "Loading...";
            pd.setMessage(loading);
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected void onProgressUpdate(String... text) {

        }
    }

}
