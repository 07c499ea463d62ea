/*
 * Shows one food's values per 100 g, colours each one against its limit, and lets the user add the
 * food to the daily control diary or to the plate calculator. onCreateView inflates the layout,
 * catches the back key and then calls inIt. inIt reads the user's diabetic flag into the
 * application object, works out the phosphorus-to-protein ratio, the hydrates and the glycemic
 * load, and fills every row. onClick ignores repeat presses, then saveDiet stores a Diet row from
 * the values inIt computed, so inIt must run before any save; afterwards the fragment pops itself
 * and switches the host tab.
 */
package ralvefen.kidneyfoundation.views.home.tabviews.BuscadorDeAlimentos;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTabHost;

import com.google.android.material.button.MaterialButton;

import ralvefen.kidneyfoundation.AnalyticsTrackers;
import ralvefen.kidneyfoundation.R;
import ralvefen.kidneyfoundation.database.Diet;
import ralvefen.kidneyfoundation.database.User;
import ralvefen.kidneyfoundation.models.FoodL;
import ralvefen.kidneyfoundation.models.IndicatorsL;
import ralvefen.kidneyfoundation.sdk.FundacionRenalControllerTester;
import ralvefen.kidneyfoundation.utils.CheckSystemLanguage;
import ralvefen.kidneyfoundation.utils.DateOprations;
import ralvefen.kidneyfoundation.utils.GetColor;
import ralvefen.kidneyfoundation.utils.Preferences;
import ralvefen.kidneyfoundation.utils.Utils;
import ralvefen.kidneyfoundation.views.home.HomeActivity;

public class ElementDetailFragment extends Fragment implements View.OnClickListener {
    /**
     * Time of the last accepted diary press, from SystemClock.elapsedRealtime; each button keeps
     * its own timer, so one button's press does not block the other.
     */
    private long mLastClickTimeControl = 0;
    private long mLastClickTimeCalcula = 0;
    FoodL objFoodL;
    IndicatorsL objIndicatorsL;
    Diet objDiet;
    /**
     * Glycemic load and hydrates, filled by inIt and copied into the saved Diet; cg stays 0.0 when
     * the food has no hydrates.
     */
    public Double cg = 0.0, objhydrates = 0.0;
    /**
     * Starts at -1.0 and is replaced in inIt with either 0.0 or phosphorus divided by proteins.
     */
    public Double ratioPPro = -1.0;
    MaterialButton btn_add_to_control_diary, btn_add_to_calulate_plato;
    /**
     * Tab host used after a save to jump to another tab; it can be null, so onClick checks it
     * before use.
     */
    FragmentTabHost host;
     AnalyticsTrackers mTracker;
    private User oUser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_element_details, null);
        // Hides the home activity's shared logo while the detail screen is shown.
        HomeActivity.imageViewLogo.setVisibility(View.GONE);
        Toolbar mtoolbarActionBar = (Toolbar) getActivity().findViewById(R.id.toolbar_actionbar);
        mtoolbarActionBar.setNavigationIcon(R.drawable.ic_menu_home_arrow_hover);

        ImageView mImageViewBackFilterScreen = (ImageView) view.findViewById(R.id.imageView_back);
        mImageViewBackFilterScreen.setOnClickListener(this);
        // The root view must be focusable and focused, or its key listener never receives the back
        // key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // Returning true consumes the back key, so back always pops this fragment's back-stack
        // entry and never reaches the activity. One press sends a down and an up event; only the
        // up pops, so the screen before this one stays.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        backToPor100GrFragment();
                    }
                    return true;
                }
                return false;
            }
        });
        // One Diet object is kept for the fragment's life and reused by every saveDiet call.
        objDiet = new Diet(getActivity());
        objFoodL = new FoodL();
        inIt(view);
        return view;
    }

    private void inIt(View view) {

        try {
            // Copies the tab host from a static field on the tab fragment; the copy may be null.
            host = BuscadorDeAlimentosTabFragment.mTabHost;
        } catch (NullPointerException e) {
        }
        // The diabetic flag is stored on the application object, and the glycemic rows below read
        // it back from there.
        FundacionRenalControllerTester objFundacionControlTester = (FundacionRenalControllerTester) getActivity().getApplicationContext();
        User userDb = new User(getActivity());
        userDb.open();
        oUser = userDb.getUserInfoById(Preferences.getUserId(getActivity()));
        userDb.close();
        if (oUser != null) {
            // The flag is set only when the stored answer equals the localized "Yes" string; if no
            // user is found, the object keeps whatever value it had before.
            if (oUser.getDiabitic().equals(this.getString(R.string.Yes))) {
                objFundacionControlTester.setDiabetic(true);
            } else {
                objFundacionControlTester.setDiabetic(false);
            }
        }
        // The fragment must be created with arguments holding a serialized FoodL under "food"; it
        // replaces the empty FoodL made in onCreateView.
        objFoodL = (FoodL) getArguments().getSerializable(("food"));
        if (CheckSystemLanguage.isSystemLanguageEnglish()) {
            ((TextView) view.findViewById(R.id.lblListHeader)).setText(objFoodL.getEnglish());
        } else {
            ((TextView) view.findViewById(R.id.lblListHeader)).setText(objFoodL.getName());
        }

        objIndicatorsL = objFoodL.getIndicators100();
        // A zero in either value gives a ratio of 0.0, which avoids dividing by zero proteins.
        // Example: 200 mg phosphorus and 20 g proteins give 10.0.
        if (objIndicatorsL.getProteins() == 0 || objIndicatorsL.getPhosphorus() == 0) {
            ratioPPro = 0.0;
        } else {
            ratioPPro = objIndicatorsL.getPhosphorus() / objIndicatorsL.getProteins();
        }
        // Multiplying and then dividing by the portion returns the hydrates value itself for any
        // nonzero portion.
        objhydrates = objIndicatorsL.getHydrates() * objIndicatorsL.getPortion() / objIndicatorsL.getPortion();

        if (objhydrates != 0) {
            // Glycemic load is the glycemic index times the hydrates divided by 100. Example:
            // index 50 and 20 g give 10.0.
            cg = objIndicatorsL.getIg() * objhydrates / 100;
        }
        String Name = objFoodL.getName();
        if (CheckSystemLanguage.isSystemLanguageEnglish()) {
            Name = objFoodL.getEnglish();
        }
        // The category comes from the name in the display language and decides below whether the
        // ratio row is shown.
        String NameCat = Utils.getCategoryForFamilyFood(
                getContext(), Name);

        /* Cant.*/
        ((TextView) view.findViewById(R.id.lblCount)).setText(String.format("%.1f", objIndicatorsL.getPortion()));
        // Potasio

        TextView tvPotasiumCount = ((TextView) view.findViewById(R.id.tvPotasiumCount));
        // String.format uses the default locale, so the decimal separator can be a comma; the
        // colour comes from the potassium limits.
        tvPotasiumCount.setText(String.format("%.1f", objIndicatorsL.getPotassium()) + " " + "mg");
        tvPotasiumCount.setTextColor(GetColor.getIndicatorLimitColor("potassium", objIndicatorsL.getPotassium(), getActivity()));

        // Fosforo
        TextView tvFosforusCount = ((TextView) view.findViewById(R.id.tvFosforusCount));
        tvFosforusCount.setText(String.format("%.1f", objIndicatorsL.getPhosphorus()) + " " + "mg");
        tvFosforusCount.setTextColor(GetColor.getIndicatorLimitColor("phosphorus", objIndicatorsL.getPhosphorus(), getActivity()));

        // Sodio
        TextView tvSodiumCount = ((TextView) view.findViewById(R.id.tvSodiumCount));
        tvSodiumCount.setText(String.format("%.1f", objIndicatorsL.getSodium()) + " " + "mg");
        tvSodiumCount.setTextColor(GetColor.getIndicatorLimitColor("sodium", objIndicatorsL.getSodium(), getActivity()));

        // Carga Glukmica
        TextView tvCargaGlucemiaCount = ((TextView) view.findViewById(R.id.tvCargaGlucemiaCount));

        if (objFundacionControlTester.isDiabetic()) {
            // A zero load shows "-- " instead of a number; the colour is still worked out from cg.
            tvCargaGlucemiaCount.setText(cg != 0 ? String.format("%.1f", cg) : "-- ");
            tvCargaGlucemiaCount.setTextColor(GetColor.getIndicatorLimitColor("gc", cg, getActivity()));
        } else {
            // For users without diabetes both glycemic rows get placeholder text, and the rows are
            // then hidden.
            tvCargaGlucemiaCount.setText("--  ");
        }
        //Indice Glucemico
        TextView tvIndiceGlucemiaCount = ((TextView) view.findViewById(R.id.tvIndiceGlucemiaCount));
        Double objIG = objIndicatorsL.getIg();
        if (objFundacionControlTester.isDiabetic()) {
            tvIndiceGlucemiaCount.setText(objIG != 0 ? String.format("%.1f", objIG) : "-- ");
            tvIndiceGlucemiaCount.setTextColor(GetColor.getIndicatorLimitColor("ig", objIG, getActivity()));
        } else {
            tvIndiceGlucemiaCount.setText("--  ");
        }

        LinearLayout lnr_g_i = view.findViewById(R.id.lnr_g_i);
        LinearLayout lnr_c_g = view.findViewById(R.id.lnr_c_g);
        // Hiding the two layouts removes the glycemic index and glycemic load rows from the screen
        // for users without diabetes.
        if (!objFundacionControlTester.isDiabetic()) {
            lnr_g_i.setVisibility(View.GONE);
            lnr_c_g.setVisibility(View.GONE);
        }

        //hydrates
        TextView tvHydrateDeCarbonCount = ((TextView) view.findViewById(R.id.tvHydrateDeCarbonCount));
        tvHydrateDeCarbonCount.setText(String.format("%.1f", objIndicatorsL.getHydrates()) + " " + "g");
        // Hydrates, protein and kcal have no limit colour and always use the dark colour.
        tvHydrateDeCarbonCount.setTextColor(getResources().getColor(R.color.dark));

        // Agua
        TextView tvAguaCount = ((TextView) view.findViewById(R.id.tvAguaCount));
        tvAguaCount.setText(String.format("%.1f", objIndicatorsL.getWater()) + " " + "ml");
        tvAguaCount.setTextColor(GetColor.getIndicatorLimitColor("water", objIndicatorsL.getWater(), getActivity()));

        //protein
        TextView tvProteinCount = ((TextView) view.findViewById(R.id.tvProteinCount));
        tvProteinCount.setText(String.format("%.1f", objIndicatorsL.getProteins()) + " " + "g");
        tvProteinCount.setTextColor(getResources().getColor(R.color.dark));

        //kCal
        TextView tvKcalCount = ((TextView) view.findViewById(R.id.tvKcalCount));
        tvKcalCount.setText(String.format("%.1f", objIndicatorsL.getKcalories()));
        tvKcalCount.setTextColor(getResources().getColor(R.color.dark));

        // RatioP
        TextView tvRatioPCount = ((TextView) view.findViewById(R.id.tvRatioPCount));
        LinearLayout lnr_ratioP = view.findViewById(R.id.lnr_ratioP);

        // The ratio row appears only for categories the utility accepts; in other categories the
        // whole layout is hidden.
        if (Utils.checkCategoriesForRatioProtein(NameCat)) {
            tvRatioPCount.setText(ratioPPro != 0 ? String.format("%.1f", ratioPPro) : "-- ");
            tvRatioPCount.setTextColor(GetColor.getIndicatorLimitColor("ratio-phosphorus-proteins", ratioPPro, getActivity()));
        } else {
            lnr_ratioP.setVisibility(View.GONE);
        }

        btn_add_to_control_diary = ((MaterialButton) view.findViewById(R.id.btn_add_to_control_diary));
        btn_add_to_control_diary.setOnClickListener(this);
        btn_add_to_calulate_plato = ((MaterialButton) view.findViewById(R.id.btn_add_to_calulate_plato));
        btn_add_to_calulate_plato.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                backToPor100GrFragment();
                break;
            case R.id.btn_add_to_control_diary:
                // A press less than 2000 ms after the last accepted one returns at once, so one
                // fast double tap cannot insert two rows.
                if (SystemClock.elapsedRealtime() - mLastClickTimeControl < 2000) {
                    return;
                }
                mLastClickTimeControl = SystemClock.elapsedRealtime();
                // The row is saved before the back stack is popped, while the fragment still has
                // its activity and computed values; the screen then returns and the host moves to
                // tab 4.
                saveDiet("controlDiary");
                //google analytics
                mTracker = AnalyticsTrackers.getInstance();
                mTracker.trackEvent("ui_action", "button_press",
                        getResources().getString(R.string.Añadir_A_Control_Diario));

                //end google analytics
                backToPor100GrFragment();
                if (host != null)
                    host.setCurrentTab(4);
                break;
            case R.id.btn_add_to_calulate_plato:
                if (SystemClock.elapsedRealtime() - mLastClickTimeCalcula < 2000) {
                    return;
                }
                mLastClickTimeCalcula = SystemClock.elapsedRealtime();
                // Same flow as the diary button, but the row type is "calculatePlates" and the
                // host moves to tab 2.
                saveDiet("calculatePlates");
                //google analytics
                mTracker = AnalyticsTrackers.getInstance();
                mTracker.trackEvent("ui_action", "button_press",
                        getResources().getString(R.string.Añadir_A_Calcula_tu_Plato));

                //end google analytics
                backToPor100GrFragment();
                if (host != null)
                    host.setCurrentTab(2);
                break;
        }
    }

    private void saveDiet(String type) {
        // The primary key is the current time down to milliseconds, so presses at different
        // moments get different ids.
        String transactionId = DateOprations.getCurrentDate("yyyyMMddHHmmssSSS");

        // The entry date is stored as month, day and year with no separators.
        String DateString = DateOprations.getCurrentDate("MMddyyyy");

        objDiet.setPkDietId(transactionId);
        objDiet.setElementEnglish(objFoodL.getEnglish());
        objDiet.setElement(objFoodL.getName());
        // Entries from this screen are always recorded as raw and as 100 grams, matching the
        // per-100 g values shown.
        objDiet.setTechnique("Crudo");
        objDiet.setTechniqueEnglish("Raw");
        objDiet.setGram(100.0);
        objDiet.setPotasium(objIndicatorsL.getPotassium());
        objDiet.setPhosphorus(objIndicatorsL.getPhosphorus());
        objDiet.setSodium(objIndicatorsL.getSodium());
        // Load, hydrates and ratio come from the fields inIt computed, while the master fields
        // copy the indicator values as received. The ratio master uses the indicators' own stored
        // ratio, not the computed one.
        objDiet.setCg(cg);
        objDiet.setIg(objIndicatorsL.getIg());
        objDiet.setHydrates(objhydrates);
        objDiet.setWater(objIndicatorsL.getWater());
        objDiet.setProtein(objIndicatorsL.getProteins());
        objDiet.setKcal(objIndicatorsL.getKcalories());
        objDiet.setRatioppro(ratioPPro);
        objDiet.setIsSave(0);
        objDiet.setDate(DateString);
        objDiet.setType(type);
        objDiet.setPotasioMaster(objIndicatorsL.getPotassium());
        objDiet.setPhosphoroMaster(objIndicatorsL.getPhosphorus());
        objDiet.setSodioMaster(objIndicatorsL.getSodium());
        objDiet.setWaterMaster(objIndicatorsL.getWater());
        objDiet.setRatioPProMaster(objIndicatorsL.getRatioPPro());
        objDiet.setCgMaster(objIndicatorsL.getCg());
        objDiet.setIgMaster(objIndicatorsL.getIg());
        objDiet.setProteinMaster(objIndicatorsL.getProteins());
        objDiet.setHydratosMaster(objIndicatorsL.getHydrates());
        objDiet.setkCalMaster(objIndicatorsL.getKcalories());
        objDiet.setPortion(objIndicatorsL.getPortion());
        

        
        // while a recipe is being edited the entry gets -1 as recipe id
        if (Preferences.getIsRecipeInEditMode(getActivity())) {
            // The recipe id tells which mode the entry was made in: -1 while a recipe is being
            // edited, 0 otherwise.
            objDiet.setFkRecipeId(-1);
        }else{
            objDiet.setFkRecipeId(0);
        }


        // The database is opened only for this single insert and closed right after it.
        objDiet.open();
        objDiet.insert(objDiet);
        objDiet.close();

    }

    private void backToPor100GrFragment() {

        FragmentManager fm = getFragmentManager();
        // Popping the top back-stack entry returns to the screen this fragment was opened from.
        fm.popBackStack();
    }

}
