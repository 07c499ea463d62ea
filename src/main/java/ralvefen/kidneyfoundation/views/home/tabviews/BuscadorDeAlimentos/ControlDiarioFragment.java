/*
 * Shows one day's food entries of type controlDiary from the local Diet table in a list, and turns
 * their nutrient values into indicator texts and coloured circles. onCreateView loads the user and
 * picks a nine- or ten-indicator layout. It then wires the views in init, loads today's rows in
 * GetData and sets the first button state. onResume, the adapter callback, date changes and
 * clearing each start an AsyncTask; its background step computes totals into shared fields and
 * posts the text and colour updates to the UI thread. The arrows move the shown day by one, the
 * save button marks the rows saved, and the clean popup deletes the shown rows.
 */
package ralvefen.kidneyfoundation.views.home.tabviews.BuscadorDeAlimentos;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTabHost;

import com.google.android.material.button.MaterialButton;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import ralvefen.kidneyfoundation.AnalyticsTrackers;
import ralvefen.kidneyfoundation.R;
import ralvefen.kidneyfoundation.adapter.CalculaTuPlatosAdapter;
import ralvefen.kidneyfoundation.database.Diet;
import ralvefen.kidneyfoundation.database.User;
import ralvefen.kidneyfoundation.sdk.FundacionRenalControllerTester;
import ralvefen.kidneyfoundation.utils.CheckSystemLanguage;
import ralvefen.kidneyfoundation.utils.DateOprations;
import ralvefen.kidneyfoundation.utils.GetColor;
import ralvefen.kidneyfoundation.utils.InternalStorage;
import ralvefen.kidneyfoundation.utils.Preferences;
import ralvefen.kidneyfoundation.utils.TechniqueChangeCallback;
import ralvefen.kidneyfoundation.utils.Utils;
import ralvefen.kidneyfoundation.views.home.HomeActivity;

/**
 * Implements View.OnClickListener so that one onClick, switching on view id, serves both the
 * layout's buttons and the buttons inside the clean-confirmation popup.
 */
public class ControlDiarioFragment extends Fragment implements View.OnClickListener {

    AnalyticsTrackers mTracker;

    /**
     * Argument keys used by newInstance to put values into the fragment's arguments Bundle;
     * onCreate reads them back, so the values survive the framework recreating the fragment.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Obtained in onCreate by casting the application context, so the app's Application class must
     * be FundacionRenalControllerTester or the cast throws ClassCastException; later used only for
     * isDiabetic().
     */
    private FundacionRenalControllerTester mApp;

    private OnFragmentInteractionListener mListener;
    View viewCircleFosforo, viewCirclePotasio, viewCircleSodio, viewCircleAgua, viewCirclePPro, viewCircleCG, viewCircleIG,
            viewCircleProteina, viewCircleHydratos, viewCircleKCal;
    TextView textViewFosforo, textViewPotasio, textViewSodio, textViewAgua, textViewPPro, textViewCG, textViewIG,
            textViewProteina, textViewHydratos, textViewKCal, textViewCurrentDate;
    ListView listView;
    Diet diet;
    FragmentTabHost host;
    User oUser;
    private LinearLayout lnr_GI;
    private LinearLayout lnr_Hydratos;
    CalculaTuPlatosAdapter calculaTuPlatosAdapter;
    /**
     * listDietFinal is the list the adapter shows and the one that totals, save and clean work on;
     * listDiet holds the raw query result that GetData merges into it.
     */
    ArrayList<Diet> listDietFinal = new ArrayList<>();
    ArrayList<Diet> listDiet = new ArrayList<>();
    /**
     * Today's date in dd/MM/yyyy, set by GetData and written into textViewCurrentDate.
     */
    String originalCurrentDate;
    LinearLayout linearLayoutAddElement;
    private MaterialButton clean_daily_control, buttonRecipeSave;
    ImageView imageViewPrevious, imageViewNext, imageView_number;
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog alertDialog;
    private View popUpWarning;
    /**
     * Summed indicators reset to 0, while ratioPProTotal, cgTotal and igTotal are maxima that
     * reset to -1. A -1 means no item supplied a value, which the display shows as "-" and
     * checkIfNoValues treats as empty.
     */
    double fosforoTotal = 0, potasioTotal = 0, sodioTotal = 0, aguaTotal = 0, ratioPProTotal = -1, cgTotal = -1,
            igTotal = -1, proteinaTotal = 0, hydratosTotal = 0, kCalTotal = 0;
    /**
     * Recreated in each task's onPreExecute and dismissed in onPostExecute.
     */
    ProgressDialog pd;
    EditText editext_name, editNumber;
    public ControlDiarioFragment() {
        // Required empty public constructor
    }

    /**
     * Standard factory: the two strings go into the arguments Bundle rather than fields, so they
     * are still there after recreation and onCreate can copy them into mParam1 and mParam2.
     */
    public static ControlDiarioFragment newInstance(String param1, String param2) {
        ControlDiarioFragment fragment = new ControlDiarioFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() must be non-null here, which holds in onCreate because the fragment is
        // attached by then.
        mApp = (FundacionRenalControllerTester) getActivity().getApplicationContext();

        mTracker = AnalyticsTrackers.getInstance();
        // Logs an analytics event each time the fragment is created, not only on the first show.
        mTracker.trackEvent("ui_action", "button_press", getResources().getString(R.string.Control_diario));

        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((Toolbar) getActivity().findViewById(R.id.toolbar_actionbar)).setTitle(R.string.Control_diario);
        // Reads a static view on HomeActivity, so this fragment expects to be hosted after
        // HomeActivity has set imageViewLogo.
        HomeActivity.imageViewLogo.setVisibility(View.GONE);
        ((Toolbar) getActivity().findViewById(R.id.toolbar_actionbar)).setNavigationIcon(R.drawable.ic_menu_home_arrow_hover);

        // The User helper is opened, queried for the id stored in Preferences, and closed; the
        // returned object replaces the helper in oUser and is used afterwards only for its fields.
        oUser = new User(getActivity());
        oUser.open();
        oUser = oUser.getUserInfoById(Preferences.getUserId(getActivity()));
        oUser.close();

        ///popup add new
        dialogBuilder = new AlertDialog.Builder(getActivity());
        // The popup view is inflated once and given to the builder. Its close and accept buttons
        // send clicks to this fragment's onClick, which tells them apart by
        // R.id.btn_close_popup_add and R.id.btn_accept.
        popUpWarning = inflater.inflate(R.layout.popup_clean_daily_control, null);
        dialogBuilder.setView(popUpWarning);
        ImageButton cancelShowPopUp = popUpWarning.findViewById(R.id.btn_close_popup_add);
        cancelShowPopUp.setOnClickListener(this);
        MaterialButton inYesShowPopUp = popUpWarning.findViewById(R.id.btn_accept);
        inYesShowPopUp.setOnClickListener(this);

        View view;
        // A user whose diabetic flag is exactly "No" gets the nine-indicator layout with the GI
        // and hydrates rows hidden. Any other value, including a different spelling, gets the
        // ten-indicator layout.
        if (oUser.getDiabitic().equals("No")) {
            view = inflater.inflate(R.layout.fragment_control_nine_indicator, container, false);
            lnr_GI = (LinearLayout) view.findViewById(R.id.lnr_g_i);
            lnr_Hydratos = (LinearLayout) view.findViewById(R.id.lnr_hydratos);
            lnr_GI.setVisibility(View.GONE);
            lnr_Hydratos.setVisibility(View.GONE);
        } else {
            view = inflater.inflate(R.layout.fragment_control_ten_indicator, container, false);
        }

        // Order matters: init must bind the views before GetData writes the date and sets the
        // adapter. ActiveButtonInCalcilatoPlato comes after GetData because
        // setVisibilityCleanButton reads the adapter's row count.
        init(view);
        GetData();
        ActiveButtonInCalcilatoPlato();
        // The tab host is looked up in the parent fragment's view, so this fragment must be nested
        // in a parent whose view holds android.R.id.tabhost; the add-element click uses it.
        host = (FragmentTabHost) getParentFragment().getView().findViewById(android.R.id.tabhost);
        return view;
    }

    /**
     * Binds every indicator circle and value text by id and attaches click listeners to the date
     * arrows, the add area and the save button. The clean button's listener is attached in
     * GetData.
     */
    private void init(View view) {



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

        textViewFosforo = view.findViewById(R.id.textView_fosforo_value);
        textViewPotasio = view.findViewById(R.id.textView_potasio_value);
        textViewSodio = view.findViewById(R.id.textView_sodio_value);
        textViewAgua = view.findViewById(R.id.textView_agua_value);
        textViewPPro = view.findViewById(R.id.textView_ratio_value);
        textViewCG = view.findViewById(R.id.textView_cg_value);
        textViewIG = view.findViewById(R.id.textView_ig_value);
        textViewProteina = view.findViewById(R.id.textView_proteina_value);
        textViewHydratos = view.findViewById(R.id.textView_hydratos_value);
        textViewKCal = view.findViewById(R.id.textView_kcal_value);

        listView = view.findViewById(R.id.listView);

        linearLayoutAddElement = view.findViewById(R.id.linearLayout_add);
        clean_daily_control = view.findViewById(R.id.clean_daily_control);
        textViewCurrentDate = view.findViewById(R.id.textView_date);
        imageViewPrevious = view.findViewById(R.id.imageView_previous_date);
        imageViewNext = view.findViewById(R.id.imageView_next_date);
        imageView_number = view.findViewById(R.id.imageView_number);
        buttonRecipeSave = view.findViewById(R.id.save_daily_control);
        editext_name = view.findViewById(R.id.editext_name);
        editNumber = view.findViewById(R.id.edit_question);
        imageViewPrevious.setOnClickListener(this);
        imageViewNext.setOnClickListener(this);
        linearLayoutAddElement.setOnClickListener(this);
        buttonRecipeSave.setOnClickListener(this);
        // Any change in scroll state, including the start of a fling or drag, hides the soft
        // keyboard; onScroll itself does nothing.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                hidekeyboard();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }

    /**
     * Loads today's controlDiary rows with a where clause that uses the MMddyyyy date as stored in
     * dateColumn, and shows today's date in dd/MM/yyyy.
     */
    public void GetData() {

        Diet d = new Diet(getActivity());
        String date = DateOprations.getCurrentDate("MMddyyyy");
        originalCurrentDate = DateOprations.getCurrentDate("dd/MM/yyyy");
        textViewCurrentDate.setText(originalCurrentDate);
        d.open();
        String whereClasuse = "dateColumn= '" + date + "' and typeColumn= 'controlDiary'";
        listDiet.clear();
        listDietFinal.clear();
        listDiet = d.getListOfDiet(whereClasuse);

        // The conversion by Utils.parseOldDietToNewest runs only while Utils.isDailyControlParsed
        // reports false and there is at least one row for today.
        if (!Utils.isDailyControlParsed(getActivity()) && listDiet.size() > 0) {
            Utils.parseOldDietToNewest(getActivity(), listDiet);
        }
        try {
            // Writes a value to internal storage under the name "false" after the conversion
            // check, whether or not a conversion ran; an IOException is only printed.
            InternalStorage.writeObject(getActivity().getApplicationContext(), "false", Boolean.toString(true));
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Queried a second time so the list reflects what the conversion step may have written,
        // then passed to getMergeFinalLIst to build the list the adapter shows.
        listDiet = d.getListOfDiet(whereClasuse);

        listDietFinal = d.getMergeFinalLIst(listDiet, getActivity());
        d.close();
        // The adapter gets techniqueChangeCallback so it can ask for the totals to be recomputed;
        // false is passed as its last argument everywhere in this class.
        calculaTuPlatosAdapter = new CalculaTuPlatosAdapter(getActivity(), listDietFinal, techniqueChangeCallback, false);
        listView.setAdapter(calculaTuPlatosAdapter);
        linearLayoutAddElement.setOnClickListener(this);
        clean_daily_control.setOnClickListener(this);

    }

    /**
     * Sets the screen's first state: the date and previous arrow show, and the next arrow is
     * hidden because GetData has just shown today. The number and name inputs are hidden, and the
     * clean button's state follows the list.
     */
    public void ActiveButtonInCalcilatoPlato() {
        textViewCurrentDate.setVisibility(View.VISIBLE);
        imageViewPrevious.setVisibility(View.VISIBLE);
        imageViewNext.setVisibility(View.GONE);
        imageView_number.setVisibility(View.GONE);
        setVisibilityCleanButton();
        editNumber.setVisibility(View.GONE);
        editext_name.setVisibility(View.GONE);
    }

    /**
     * Starts from a disabled, half-transparent clean button and enables it at full opacity only
     * when an adapter exists and holds at least one row. An empty day therefore always leaves it
     * disabled.
     */
    private void setVisibilityCleanButton() {
        clean_daily_control.setClickable(false);
        clean_daily_control.setAlpha(.5f);
        if (listView != null && calculaTuPlatosAdapter != null && calculaTuPlatosAdapter.getCount() > 0) {
            clean_daily_control.setClickable(true);
            clean_daily_control.setAlpha(1f);
        }
    }

    /**
     * Forwards a Uri to mListener when one is set. Nothing in this class assigns mListener, so the
     * call does nothing unless it is set elsewhere.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume recomputes the totals in the background, which also shows the blocking
        // progress dialog.
        AsyncTaskCalculateAndUpdateView asyncTask = new AsyncTaskCalculateAndUpdateView();
        asyncTask.execute();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clean_daily_control:


                // The dialog is built once from the shared builder and reused, so the single
                // inflated popup view is attached to only one dialog.
                if (alertDialog == null) {
                    alertDialog = dialogBuilder.create();


                }
                alertDialog.show();
                // The background is made transparent so the popup layout's own shape shows. The
                // size is set after show() and is a share of the visible display frame: a 1000 by
                // 2000 frame gives a 900 by 1200 dialog.
                alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                Rect displayRectangle = new Rect();
                Window window = getActivity().getWindow();
                window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
                alertDialog.getWindow().setLayout((int) (displayRectangle.width() * 0.9f), (int) (displayRectangle.height() * 0.60f));


                break;

            case R.id.btn_accept:

                // Clearing runs only after the dialog has been dismissed and only when it was
                // created, which is true once the clean button has opened it.
                if (alertDialog != null) {

                    alertDialog.dismiss();
                    cleanDiet();
                }
                break;

            case R.id.btn_close_popup_add:

                if (alertDialog != null)
                    alertDialog.dismiss();
                break;
            case R.id.linearLayout_add:
                // Switches the parent tab host to its first tab.
                host.setCurrentTab(0);
                break;
            case R.id.imageView_previous_date:
                this.showControlDiaryForPreviousDate();
                break;


            case R.id.imageView_next_date:
                this.showControlDiaryForNextDate();
                break;
            case R.id.save_daily_control:
                // An empty list stops with a toast before any database work, so the save event is
                // tracked only when updateDiet has run.
                if (listDietFinal.size() == 0) {
                    Toast.makeText(getActivity(), R.string.pleaseaddfoodfirst, Toast.LENGTH_SHORT).show();
                    return;
                }
                updateDiet();
                mTracker.trackEvent("ui_action", "button_press", getResources().getString(R.string.Guardarcontroldiario));
                break;
        }
    }

    /**
     * Converts the shown dd/MM/yyyy text back to MMddyyyy, steps back one day and shows the
     * result. On a parse failure dateString stays empty and is handed to getPreviousDate.
     */
    private void showControlDiaryForPreviousDate() {

        SimpleDateFormat sdf = new SimpleDateFormat("MMddyyyy");
        SimpleDateFormat dateformatDisplay = new SimpleDateFormat("dd/MM/yyyy");

        String dateString = "";
        try {
            dateString = sdf.format(dateformatDisplay.parse(textViewCurrentDate.getText().toString().trim()));
        } catch (ParseException e1) {
            e1.printStackTrace();
        }


        Date previousDate = this.getPreviousDate(dateString);
        textViewCurrentDate.setText(dateformatDisplay.format(previousDate));

        // The button state is set here from the old adapter; the task started by fetchDataForDate
        // sets it again in onPostExecute once the new day's rows are loaded.
        this.setVisibilityCleanButton();
        this.fetchDataForDate(sdf.format(previousDate));

    }

    /**
     * Loads the controlDiary rows for an MMddyyyy date into a new adapter. These rows are not
     * passed through getMergeFinalLIst as in GetData.
     */
    private void fetchDataForDate(String pDate) {
        String date = DateOprations.getCurrentDate("MMddyyyy");
        // The next arrow is hidden exactly when the fetched day is today, so stepping forward
        // stops at the current date.
        if (date.trim().equals(pDate)) {
            imageViewNext.setVisibility(View.GONE);
        } else {
            imageViewNext.setVisibility(View.VISIBLE);
        }
        Diet d = new Diet(getActivity());
        d.open();
        String whereClasuse = "dateColumn= '" + pDate + "' and typeColumn= 'controlDiary'";
        // listDietFinal is cleared and then replaced by the new query result; the adapter is
        // rebuilt on that list so totals, save and clean all use the fetched day.
        listDietFinal.clear();
        listDietFinal = d.getListOfDiet(whereClasuse);
        calculaTuPlatosAdapter = new CalculaTuPlatosAdapter(getActivity(), listDietFinal, techniqueChangeCallback, false);
        listView.invalidateViews();
        listView.setAdapter(calculaTuPlatosAdapter);
        System.out.println("diet list " + listDiet);
        d.close();
        // Totals are recomputed for the newly loaded rows.
        AsyncTaskCalculateAndUpdateView asyncTask = new AsyncTaskCalculateAndUpdateView();
        asyncTask.execute();
    }

    /**
     * Mirror of showControlDiaryForPreviousDate, moving forward one day. Here
     * setVisibilityCleanButton runs after fetchDataForDate, so it already sees the new adapter.
     */
    private void showControlDiaryForNextDate() {

        Diet d = new Diet(getActivity());
        SimpleDateFormat sdf = new SimpleDateFormat("MMddyyyy");
        SimpleDateFormat dateformatDisplay = new SimpleDateFormat("dd/MM/yyyy");

        String dateString = "";
        try {
            dateString = sdf.format(dateformatDisplay.parse(textViewCurrentDate.getText().toString().trim()));
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        Date nextDate = this.getNextDate(dateString);
        textViewCurrentDate.setText(dateformatDisplay.format(nextDate));

        this.fetchDataForDate(sdf.format(nextDate));

        this.setVisibilityCleanButton();
    }

    /**
     * Marks every shown row as saved. When the last update succeeds it shows the toast, finishes
     * the activity and starts HomeActivity once.
     */
    private void updateDiet() {

        Diet dietObj = new Diet(getActivity());
        dietObj.open();
        boolean returnValue = false;

        // Each row is flagged with setIsSave(1) and written back through its own update call.
        for (Diet diet : listDietFinal) {
            diet.setIsSave(1);
            returnValue = dietObj.update(diet);
        }

            if (returnValue) {
                Toast.makeText(getActivity(), R.string.SaveControlDiary, Toast.LENGTH_SHORT).show();
                getActivity().finish();
                startActivity(new Intent(getActivity(), HomeActivity.class));


            }


        // The database helper is closed on both outcomes, after any toast and navigation calls
        // have been made.
        dietObj.close();

        this.setVisibilityCleanButton();


    }

    /**
     * Deletes every shown row from the Diet table by its pkDietId, then clears the list and binds
     * an empty adapter.
     */
    private void cleanDiet() {
        Diet dietObj = new Diet(getActivity());
        dietObj.open();
        for (Diet diet : listDietFinal) {
            dietObj.delete("pkDietId=" + diet.getPkDietId());
        }

        dietObj.close();
        listDietFinal.clear();
        calculaTuPlatosAdapter = new CalculaTuPlatosAdapter(getActivity(), listDietFinal, techniqueChangeCallback, false);
        listView.invalidateViews();
        listView.setAdapter(calculaTuPlatosAdapter);
        // Recomputing with an empty list resets the sums to 0 and the maxima to -1, so every
        // indicator shows 0.0 or "-". The clean button is then disabled because the adapter count
        // is 0.
        techniqueChangeCallback.onTechniqueChange();
        this.setVisibilityCleanButton();
    }

    /**
     * The circle's background must be a GradientDrawable, otherwise the cast throws
     * ClassCastException; the drawable is recoloured in place and set back on the view.
     */
    private void changeCircleColor(View viewCircle, int color) {
        GradientDrawable backgroundGradient = (GradientDrawable) viewCircle.getBackground();
        backgroundGradient.setColor(color);
        viewCircle.setBackground(backgroundGradient);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Shared by every adapter this fragment creates; each call starts a new recalculation task,
     * which also shows the progress dialog.
     */
    TechniqueChangeCallback techniqueChangeCallback = new TechniqueChangeCallback() {
        @Override
        public void onTechniqueChange() {

            AsyncTaskCalculateAndUpdateView asyncTask = new AsyncTaskCalculateAndUpdateView();
            asyncTask.execute();


        }
    };

    /**
     * Get total value of KPIS and updated view using listDietFinal
     */
    public void getTotalOfKPIsAndUpdateView() {
        // A run queued behind another may start after the screen was left.
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Resetting before the loop keeps a run from adding onto the previous run's totals; the
        // loop reads listDietFinal on the background thread.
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

        System.out.println("dietlist Contolr " + listDietFinal.size());
        // calculating sum of total of indicators
        for (int i = 0; i < listDietFinal.size(); i++) {
            // Phosphorus, potassium, sodium and water are summed over all rows, as are protein,
            // hydrates and kcal further down.
            fosforoTotal = fosforoTotal + listDietFinal.get(i).getPhosphorus();
            potasioTotal = potasioTotal + listDietFinal.get(i).getPotasium();
            sodioTotal = sodioTotal + listDietFinal.get(i).getSodium();
            aguaTotal = aguaTotal + listDietFinal.get(i).getWater();

            String elementForRatio = listDietFinal.get(i).getElement();

            // The element name used for the category lookup follows the system language, so the
            // English name is used on English systems and the default name otherwise.
            if (CheckSystemLanguage.isSystemLanguageEnglish()) {
                elementForRatio = listDietFinal.get(i).getElementEnglish();
            }

            // The ratio indicator is the largest ratioppro among rows whose food category passes
            // checkCategoriesForRatioProtein. Rows with 3.2 and 5.1 in such categories give 5.1;
            // with no such row it stays -1 and later shows "-".
            if (Utils.checkCategoriesForRatioProtein(Utils.getCategoryForFamilyFood(activity, elementForRatio)) && listDietFinal.get(i).getRatioppro() > ratioPProTotal) {

                ratioPProTotal = listDietFinal.get(i).getRatioppro();
            }

            // CG and IG are maxima taken only when the application reports the user as diabetic;
            // otherwise they stay at -1.
            if (mApp.isDiabetic()) {
                if (listDietFinal.get(i).getCg() > cgTotal) {
                    cgTotal = listDietFinal.get(i).getCg();
                }
                if (listDietFinal.get(i).getIg() > igTotal) {
                    igTotal = listDietFinal.get(i).getIg();
                }
            }
            proteinaTotal = proteinaTotal + listDietFinal.get(i).getProtein();
            hydratosTotal = hydratosTotal + listDietFinal.get(i).getHydrates();
            kCalTotal = kCalTotal + listDietFinal.get(i).getKcal();

        }

        // View updates must run on the UI thread because this method is called from
        // doInBackground; the totals are passed to the Runnable through the shared fields.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nothing is shown once the screen has been left.
                if (getActivity() == null) {
                    return;
                }
                // The user row is read again on each run so that the colour limits and the water
                // limit reflect the stored profile.
                User user = new User(getActivity());
                user.open();
                User oUser = user.getUserInfoById(Preferences.getUserId(getActivity()));
                oUser.close();
                //setting textview text
                textViewFosforo.setText(String.format("%.1f", fosforoTotal) + " mg");
                textViewPotasio.setText(String.format("%.1f", potasioTotal) + " mg");
                textViewSodio.setText(String.format("%.1f", sodioTotal) + " mg");
                textViewAgua.setText(String.format("%.1f", aguaTotal) + " ml");
                if (ratioPProTotal == -1) {
                    textViewPPro.setText("-");
                } else {
                    textViewPPro.setText(String.format("%.1f", ratioPProTotal));
                }
                // CG text is only written for users whose flag is not "No"; the IG text is written
                // in both cases.
                if (!oUser.getDiabitic().equals("No")) {
                    if (cgTotal != -1) {
                        textViewCG.setText(String.format("%.1f", cgTotal));
                    } else {
                        textViewCG.setText("-");
                    }
                }

                if (igTotal == -1) {
                    textViewIG.setText("-");
                } else {
                    textViewIG.setText(String.format("%.1f", igTotal));
                }
                textViewProteina.setText(String.format("%.1f", proteinaTotal) + " g");
                textViewHydratos.setText(String.format("%.1f", hydratosTotal) + " g");
                textViewKCal.setText(String.format("%.1f", kCalTotal));

                //changing colors of circle view
                changeCircleColor(viewCircleFosforo, GetColor.getTotalIndicatorLimitColor("phosphorus", fosforoTotal, getActivity(), oUser));
                changeCircleColor(viewCirclePotasio, GetColor.getTotalIndicatorLimitColor("potassium", potasioTotal, getActivity(), oUser));
                changeCircleColor(viewCircleSodio, GetColor.getTotalIndicatorLimitColor("sodium", sodioTotal, getActivity(), oUser));
                changeCircleColor(viewCircleProteina, GetColor.getTotalIndicatorLimitColor("protein", proteinaTotal, getActivity(), oUser));
                changeCircleColor(viewCirclePPro, GetColor.getTotalIndicatorLimitColor("ratio-phosphorus-proteins", ratioPProTotal, getActivity(), oUser));

                if (!oUser.getDiabitic().equals("No")) {
                    changeCircleColor(viewCircleCG, GetColor.getTotalIndicatorLimitColor("gc", cgTotal, getActivity(), oUser));
                }

                changeCircleColor(viewCircleIG, GetColor.getTotalIndicatorLimitColor("ig", igTotal, getActivity(), oUser));
                changeCircleColor(viewCircleKCal, GetColor.getTotalIndicatorLimitColor("energy", kCalTotal, getActivity(), oUser));

                // The hydrates circle stays default grey while any total differs from its reset
                // value. When all totals are at their reset values, it takes the colour GetColor
                // returns for "protein" at 0.0.
                if (!checkIfNoValues()) {
                    changeCircleColor(viewCircleHydratos, ContextCompat.getColor(getActivity(), R.color.defaultCircleColor)); //defaut grey color
                } else {
                    changeCircleColor(viewCircleHydratos, GetColor.getTotalIndicatorLimitColor("protein", 0.0, getActivity(), oUser));
                }

                // The water circle is grey when no limit is stored ("" or "0") or when nothing was
                // drunk. Otherwise a stored limit of 1500 gives green for a total of 1200 and red
                // for 1600. The stored text must parse as a number, or parseDouble throws
                // NumberFormatException.
                String otherUserDefinedWaterLimit = oUser.getConsumo();  //comes as ml
                if (otherUserDefinedWaterLimit.equals("") || otherUserDefinedWaterLimit.equals("0")) { //when user has not set other value for water limit
                    changeCircleColor(viewCircleAgua, ContextCompat.getColor(getActivity(), R.color.defaultCircleColor)); //defaut grey color
                } else {
                    if (aguaTotal == 0 || aguaTotal == 0.0) {
                        changeCircleColor(viewCircleAgua, ContextCompat.getColor(getActivity(), R.color.defaultCircleColor)); //defaut grey color
                    } else {


                        if (Double.parseDouble(otherUserDefinedWaterLimit) >= aguaTotal) { //our user entry comes as ml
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
     * True only when every sum is still 0 and every maximum is still -1, as after an empty list or
     * after rows whose values are all zero.
     */
    private boolean checkIfNoValues() {
        boolean returnValue = false;
        if (fosforoTotal == 0 && potasioTotal == 0 && sodioTotal == 0 && aguaTotal == 0 && ratioPProTotal == -1 && cgTotal == -1 && igTotal == -1 && proteinaTotal == 0 && hydratosTotal == 0 && kCalTotal == 0) {
            returnValue = true;
        }
        return returnValue;
    }

    /**
     * Runs getTotalOfKPIsAndUpdateView off the UI thread between a non-cancellable progress dialog
     * and a final clean-button refresh. Each trigger creates a new instance because an AsyncTask
     * can run only once.
     */
    private class AsyncTaskCalculateAndUpdateView extends AsyncTask<Void, String, String> {
        private String resp = "";
        private String loading = "Cargando...";



        @Override
        protected String doInBackground(Void... params) {

            if (CheckSystemLanguage.isSystemLanguageEnglish()) {
                loading = "Loading...";
            }
            // The published text reaches onProgressUpdate, which leaves it unused; the dialog
            // message is the one set in onPreExecute.
            publishProgress(loading);

            getTotalOfKPIsAndUpdateView();


            return resp;
        }

        @Override
        protected void onPostExecute(String result) {

            // Runs on the UI thread after the background step, so the clean button reflects the
            // adapter that was current when the totals were computed.
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            setVisibilityCleanButton();
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background step; because it is not cancellable, the
            // dialog blocks input until onPostExecute dismisses it.
            pd = new ProgressDialog(getActivity());

            if (CheckSystemLanguage.isSystemLanguageEnglish()) {
                loading = "Loading...";
            }

            pd.setMessage(loading);
            pd.setCancelable(false);
            pd.show();
        }


        @Override
        protected void onProgressUpdate(String... text) {

        }
    }

    /**
     * Parses an MMddyyyy string, steps back one calendar day and returns that day. Calendar
     * handles month and year rollover, so the first of a month goes to the last day of the
     * previous month. It returns null when the string cannot be parsed.
     */
    public Date getPreviousDate(String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMddyyyy", Locale.getDefault());
        java.util.Date thedate = null;
        Date previousDate = null;
        try {

            thedate = dateFormat.parse(date);

            Calendar cal = Calendar.getInstance();
            cal.setTime(thedate);

            cal.add(Calendar.DATE, -1);

            // Formatting and re-parsing drops the time of day, so the returned Date is midnight of
            // the previous day in the default time zone.
            previousDate = dateFormat.parse(dateFormat.format(cal.getTime()));


        } catch (ParseException e) {
            e.printStackTrace();
        }

        return previousDate;
    }

    /**
     * Same steps as getPreviousDate with +1 day, including rollover at the end of a month or year
     * and a null result on a parse failure.
     */
    public Date getNextDate(String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMddyyyy", Locale.getDefault());
        java.util.Date thedate = null;
        Date nextDate = null;
        try {

            thedate = dateFormat.parse(date);

            Calendar cal = Calendar.getInstance();
            cal.setTime(thedate);

            cal.add(Calendar.DATE, 1);

            nextDate = dateFormat.parse(dateFormat.format(cal.getTime()));


        } catch (ParseException e) {
            e.printStackTrace();
        }

        return nextDate;
    }


    /**
     * Hides the soft keyboard using this fragment's view's window token; it needs both the
     * activity and the view to exist, which holds while the list is on screen.
     */
    public void hidekeyboard() {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }
}
