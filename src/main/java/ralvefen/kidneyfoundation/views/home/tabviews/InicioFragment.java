/*
 * Shows the home tab: the signed-in user's picture and today's running totals of nutrients against
 * daily limits, drawn as progress rings. onCreateView inflates two layouts, the inline KPI strip
 * and an enlarged popup copy, then calls updateView to load the user row and set showCG, init to
 * bind the strip, and initPoPup to bind the popup. initPoPup then calls setVisibilityKpis, which
 * sets the application's diabetic flag, and getKPIdataForTheDay, which sums today's controlDiary
 * Diet rows and asks FundacionRenalControllerTester.getIndicatorDayMax for each limit. Each
 * computed value and colour is written to both widget sets, so the popup always mirrors the strip.
 */
package ralvefen.kidneyfoundation.views.home.tabviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.button.MaterialButton;
import com.liulishuo.magicprogresswidget.MagicProgressCircle;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import ralvefen.kidneyfoundation.R;
import ralvefen.kidneyfoundation.database.Diet;
import ralvefen.kidneyfoundation.database.User;
import ralvefen.kidneyfoundation.sdk.FundacionRenalControllerTester;
import ralvefen.kidneyfoundation.utils.CheckSystemLanguage;
import ralvefen.kidneyfoundation.utils.Constants;
import ralvefen.kidneyfoundation.utils.DateOprations;
import ralvefen.kidneyfoundation.utils.GetAge;
import ralvefen.kidneyfoundation.utils.GetColor;
import ralvefen.kidneyfoundation.utils.Preferences;
import ralvefen.kidneyfoundation.utils.RoundedImageView;
import ralvefen.kidneyfoundation.utils.Utils;
import ralvefen.kidneyfoundation.views.home.tabviews.BuscadorDeAlimentos.BuscadorDealimentosMenuFragment;

/**
 * {@link InicioFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link InicioFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class InicioFragment extends Fragment implements View.OnClickListener, ViewTreeObserver.OnScrollChangedListener {
    /**
     * Argument keys for newInstance. onCreate copies the values into mParam1 and mParam2, and no
     * other code in this class reads those fields.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * onButtonPressed forwards to this listener only when it is non-null.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * The application object, cast in onCreate. setVisibilityKpis writes the diabetic flag on it,
     * and getKPIdataForTheDay reads that flag back through this field.
     */
    private FundacionRenalControllerTester mApp;
    /**
     * Frames of the three diabetic-only indicators (IG, CG, carbohydrates). The plain ones come
     * from the strip in init, the _popup ones from the popup's *_small ids in initPoPup.
     * setVisibilityKpis toggles all six together.
     */
    private FrameLayout frame_kpi_hidratos, frame_kpi_cg, frame_kpi_ig, frame_kpi_ig_popup, frame_kpi_cg_popup,frame_kpi_hidratos_popup;
    private HorizontalScrollView hs;
    TextView buttonBuscador;
    /**
     * Starts as a bare User helper from onCreate and onCreateView. updateView and
     * setVisibilityKpis then replace it with the row from getUserInfoById, which can be null.
     * getKPIdataForTheDay stops after writing the date when it is null.
     */
    User oUser;
    ImageView imageView_edit_profile,imageView_edit_datos_clinicos;
    /**
     * Rings of the inline strip. The popUp* fields below hold the same ids looked up in the popup
     * layout, so each id resolves once per layout.
     */
    MagicProgressCircle progressCircleFosforo, progressCirclePotasio, progressCircleKcal, progressCircleSodio, progressCircleAgua, progressCircleCG, progressCircleIG, progressCircleHydratos, progressCircleProteina;
    MagicProgressCircle popUpprogressCircleFosforo, popUpprogressCirclePotasio, popUpprogressCircleKcal, popUpprogressCircleSodio, popUpprogressCircleAgua, popUpprogressCircleCG, popUpprogressCircleIG, popUpprogressCircleHydratos, popUpprogressCircleProteina;
    /**
     * Value and limit labels of the inline strip. The popUp* fields on the next line are their
     * twins in the popup layout.
     */
    TextView textViewFosforoValue, textViewPotasioValue, textViewSodioValue, textViewAguaValue, textViewIGValue, textViewCGValue, textViewHydratosValue, textViewKCalValue, textViewProteinaValue, textViewCurrentDate, textViewFosforoMax, textViewPotasioMax, textViewSodioMax, textViewAguaMax, textViewIGMax, textViewCGMax, textViewHydratosMax, textViewKCalMax, textViewProteinaMax, textView_aguaMax, textView_aguaMaxText;
    TextView popUptextViewFosforoValue, popUptextViewPotasioValue, popUptextViewSodioValue, popUptextViewAguaValue, popUptextViewIGValue, popUptextViewCGValue, popUptextViewHydratosValue, popUptextViewKCalValue, popUptextViewProteinaValue, popUptextViewCurrentDate, popUptextViewFosforoMax, popUptextViewPotasioMax, popUptextViewSodioMax, popUptextViewAguaMax, popUptextViewIGMax, popUptextViewCGMax, popUptextViewHydratosMax, popUptextViewKCalMax, popUptextViewProteinaMax, popUptextView_aguaMax, popUptextView_aguaMaxText;
    /**
     * The tappable area that opens the popup.
     */
    private RelativeLayout rl_ampliar;
    /**
     * A new PopupWindow is built on each tap of rl_ampliar. It stays null until the first tap, so
     * onClick checks for null before dismissing.
     */
    private PopupWindow popupWindow;
    /**
     * Inflated once in onCreateView and reused as the content of every PopupWindow, so its bound
     * widgets and their values survive between openings.
     */
    private View popUpView;
    private MaterialButton btnConsult;
    private MaterialButton btnMyControl;
    /**
     * A second copy of the user row, loaded in getKPIdataForTheDay. It feeds GetAge for the limits
     * and GetColor for the colours, so GetColorKPI needs getKPIdataForTheDay to have run first.
     */
    private User objUser;
    /**
     * Set by updateView. It is false only when the stored diabetic value is exactly "No".
     */
    public Boolean showCG = false;
    private ImageView previous;

    private ImageView next;

    public InicioFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment InicioFragment.
     */
    public static InicioFragment newInstance(String param1, String param2) {
        // The two strings go into the argument Bundle, so they survive a rebuild of the fragment
        // by the system, which calls the empty constructor.
        InicioFragment fragment = new InicioFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the application class to be FundacionRenalControllerTester. Any other
        // application class makes this cast throw ClassCastException.
        mApp = (FundacionRenalControllerTester) getActivity().getApplicationContext();
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // A User helper only. The real row is loaded later by updateView.
        this.oUser = new User(getActivity());
        // Makes the activity rebuild its options menu, so onCreateOptionsMenu runs and installs
        // R.menu.inicio for this tab.
        getActivity().invalidateOptionsMenu();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The toolbar belongs to the activity, and its title is cleared each time this view is
        // built.
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar_actionbar);
        toolbar.setTitle("");
        View v = inflater.inflate(R.layout.fragment_inicio, container, false);
        // The popup layout takes its layout params from container but is not attached (false), so
        // it stays detached until a PopupWindow shows it.
        popUpView = inflater.inflate(R.layout.popup_kpi_home, container, false);
        oUser = new User(getActivity());
        // Order matters: updateView loads the user and sets showCG, init binds the main views,
        // and initPoPup binds the popup views and then fills both sets with today's data. The data
        // step writes to views from both layouts, so it has to run last.
        updateView(v);
        init(v);
        initPoPup(popUpView);
        return v;

    }

    /**
     * Reloads the user row and derives the application's diabetic flag. The flag is true only when
     * the stored value equals the string resource Yes for the current locale. It then shows or
     * hides the three diabetic-only frames in both layouts. Both frame sets must already be bound,
     * which is why initPoPup calls this last.
     */
    public void setVisibilityKpis() {
        FundacionRenalControllerTester app = (FundacionRenalControllerTester) getActivity()
                .getApplicationContext();
        User users = new User(getActivity());
        users.open();
        oUser = users.getUserInfoById(Preferences.getUserId(getActivity()));
        users.close();

        // When no user row exists, the flag is left as it was, and the frames below follow that
        // earlier value.
        if (oUser != null) {

            // This test differs from updateView's check for "No". A stored value that is neither
            // Yes nor "No" sets diabetic to false here but showCG to true there.
            if (oUser.getDiabitic().equals(getString(R.string.Yes))) {
                app.setDiabetic(true);
            } else {
                app.setDiabetic(false);
            }
        }

        boolean diabetic = app.isDiabetic();

        // GONE removes the frame from the strip's layout, so the remaining rings close up and the
        // strip gets shorter.
        frame_kpi_ig.setVisibility(diabetic ? View.VISIBLE : View.GONE);
        frame_kpi_hidratos.setVisibility(diabetic ? View.VISIBLE : View.GONE);
        frame_kpi_cg.setVisibility(diabetic ? View.VISIBLE : View.GONE);

        frame_kpi_ig_popup.setVisibility(diabetic ? View.VISIBLE : View.GONE);
        frame_kpi_hidratos_popup.setVisibility(diabetic ? View.VISIBLE : View.GONE);
        frame_kpi_cg_popup.setVisibility(diabetic ? View.VISIBLE : View.GONE);

    }

    /**
     * Returns the default display's width in pixels from its DisplayMetrics.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * Binds the inline strip's widgets from the fragment layout and wires its buttons, the popup
     * opener and the scroll arrows. It only reads views; the values are filled later by
     * getKPIdataForTheDay.
     */
    private void init(View v) {

        getScreenWidth(getActivity());

        btnConsult = v.findViewById(R.id.button_food_consult);
        btnMyControl = v.findViewById(R.id.button_diary_contorl);
        textViewCurrentDate = v.findViewById(R.id.textView_date);
        previous = v.findViewById(R.id.previous);
        next = v.findViewById(R.id.next);

        progressCircleFosforo = v.findViewById(R.id.circularProgressBar_fosforo);

        progressCirclePotasio = v.findViewById(R.id.circularProgressBar_potasio);
        progressCircleSodio = v.findViewById(R.id.circularProgressBar_sodio);
        progressCircleAgua = v.findViewById(R.id.circularProgressBar_agua);
        progressCircleCG = v.findViewById(R.id.circularProgressBar_cg);
        frame_kpi_cg = v.findViewById(R.id.frameLayout_kpi_cg);

        progressCircleIG = v.findViewById(R.id.circularProgressBar_ig);
        frame_kpi_ig = v.findViewById(R.id.frameLayout_kpi_ig);

        progressCircleHydratos = v.findViewById(R.id.circularProgressBar_hydratos);
        frame_kpi_hidratos = v.findViewById(R.id.frameLayout_kpi_hidratos);

        progressCircleProteina = v.findViewById(R.id.circularProgressBar_proteina);
        progressCircleKcal = v.findViewById(R.id.circularProgressBar_kCal);

        textViewFosforoValue = v.findViewById(R.id.textView_fosforoValue);
        textViewPotasioValue = v.findViewById(R.id.textView_potasioValue);
        textViewSodioValue = v.findViewById(R.id.textView_sodioValue);
        textViewAguaValue = v.findViewById(R.id.textView_aguaValue);
        textViewCGValue = v.findViewById(R.id.textView_cgValue);
        textViewIGValue = v.findViewById(R.id.textView_igValue);
        textViewHydratosValue = v.findViewById(R.id.textView_hydratosValue);
        textViewProteinaValue = v.findViewById(R.id.textView_proteinaValue);
        textViewKCalValue = v.findViewById(R.id.textView_kcalValue);
        textView_aguaMaxText = v.findViewById(R.id.textView_kcalValue);

        rl_ampliar = v.findViewById(R.id.button_amply);

        textViewFosforoMax = v.findViewById(R.id.textView_fosforoMax);
        textViewPotasioMax = v.findViewById(R.id.textView_potasioMax);
        textViewSodioMax = v.findViewById(R.id.textView_sodioMax);
        textViewAguaMax = v.findViewById(R.id.textView_aguaMax);
        textViewCGMax = v.findViewById(R.id.textView_cgMax);
        textViewIGMax = v.findViewById(R.id.textView_igMax);
        textViewHydratosMax = v.findViewById(R.id.textView_hydratosMax);
        textViewProteinaMax = v.findViewById(R.id.textView_proteinaMax);
        textViewKCalMax = v.findViewById(R.id.textView_kcalMax);
        textView_aguaMax = v.findViewById(R.id.textView_aguaMax);
        // Both the consult button and the diary-control button open a new
        // BuscadorDealimentosMenuFragment through goFragment.
        btnConsult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BuscadorDealimentosMenuFragment myFoodConsultFragment = new BuscadorDealimentosMenuFragment();
                goFragment(myFoodConsultFragment);
            }
        });
        btnMyControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BuscadorDealimentosMenuFragment myDiaryControlFragment = new BuscadorDealimentosMenuFragment();
                goFragment(myDiaryControlFragment);
            }
        });


        // Opening the popup reuses popUpView, which initPoPup has already filled, so no data is
        // recomputed here.
        rl_ampliar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {

                // A full-screen, focusable popup. Because it is focusable, it takes key input
                // while shown.
                popupWindow = new PopupWindow(popUpView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);

                // A touch anywhere on the popup's content that no child consumes closes it.
                // Returning true consumes the event.
                popUpView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        popupWindow.dismiss();
                        return true;
                    }
                });
                // Here v is init's parameter, the fragment's root view, and not the clicked view
                // (named clickedView). It supplies the window token used to anchor the centered
                // popup.
                popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

                // Dim the screen behind the popup
                View container = popupWindow.getContentView().getRootView();
                if (container != null) {
                    WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
                    WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
                    // Assignment replaces all of the window's flags with FLAG_DIM_BEHIND.
                    // dimAmount 0.7 darkens the content behind by 70 percent. updateViewLayout
                    // applies the change to the live window.
                    p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                    p.dimAmount = 0.7f;
                    if (wm != null)
                        wm.updateViewLayout(container, p);
                }


            }
        });
        // The listener is registered on the whole view tree, so onScrollChanged also runs when any
        // other view in the tree scrolls.
        hs = (HorizontalScrollView) v.findViewById(R.id.scrollview_kpis);
        hs.getViewTreeObserver().addOnScrollChangedListener(this);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves right by one ring width. For example, a 120 px dimension at scrollX 60
                // targets 180. smoothScrollTo clamps the target to the scrollable range.
                hs.smoothScrollTo((int) (hs.getScrollX() + getResources().getDimension(R.dimen.circularprogressbar_width)), hs.getScrollY());
            }
        });
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Moves left by one ring width. A negative target, such as 60 - 120, is clamped to
                // 0, the left edge.
                hs.smoothScrollTo((int) (hs.getScrollX() - getResources().getDimension(R.dimen.circularprogressbar_width)), hs.getScrollY());

            }
        });

    }



    /**
     * Hides each arrow when the strip cannot scroll further in its direction, and shows it
     * otherwise.
     */
    @Override
    public void onScrollChanged() {
        // A HorizontalScrollView holds a single child, so this is the row of rings. diff is how
        // far its right edge extends past the visible right edge. For example, a right edge of
        // 1200, width 400 and scrollX 800 give diff 0, which hides next. scrollX 0 hides previous.
        View view = hs.getChildAt(hs.getChildCount() - 1);

        int diff = (view.getRight() - (hs.getWidth() + hs.getScrollX()));
        int scrollx = hs.getScrollX();

        if (scrollx == 0) {
            hidePrevious();
        } else {
            showPrevious();
        }

        if (diff <= 0) {
            hideNext();
        } else {
            showNext();
        }
    }

    /**
     * Swaps the activity's R.id.container for the given fragment. addToBackStack lets the back key
     * return to this tab. A null argument only logs.
     */
    private void goFragment(Fragment pFragment) {
        if (pFragment != null) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.replace(R.id.container, pFragment).commit();
        } else {
            Log.e("MainActivity", "Error in creating fragment");
        }


    }

    /**
     * INVISIBLE, not GONE, keeps the arrow's space, so the strip beside it does not shift when the
     * arrow is hidden.
     */
    private void hideNext() {
        next.setVisibility(View.INVISIBLE);
    }

    private void hidePrevious() {
        previous.setVisibility(View.INVISIBLE);
    }

    private void showNext() {
        next.setVisibility(View.VISIBLE);
    }

    private void showPrevious() {
        previous.setVisibility(View.VISIBLE);
    }

    /**
     * Binds the popup's widgets. It routes the close button and the close area to onClick and
     * makes three rings square. It then runs setVisibilityKpis and getKPIdataForTheDay. Both of
     * those write to the strip and the popup, so they must run after init and after every popup
     * view is bound.
     */
    private void initPoPup(View v) {
        float screenWidth = getScreenWidth(getActivity());
        ImageButton btnClose = (ImageButton) v.findViewById(R.id.btn_close_popup);
        btnClose.setOnClickListener(this);
        RelativeLayout rlt_close_popup = (RelativeLayout) v.findViewById(R.id.rlt_close);
        rlt_close_popup.setOnClickListener(this);
        // One third of 80 percent of the screen width. For example, 1080 px gives 864 / 3 = 288 px
        // per side.
        int kpiWidth = (int) ((float) (screenWidth * 0.80) / 3);
        popUptextViewCurrentDate = v.findViewById(R.id.textView_date);

        popUpprogressCircleFosforo = v.findViewById(R.id.circularProgressBar_fosforo);

        frame_kpi_ig_popup = v.findViewById(R.id.frameLayout_kpi_ig_small);
        frame_kpi_hidratos_popup = v.findViewById(R.id.frameLayout_kpi_hidratos_small);
        frame_kpi_cg_popup = v.findViewById(R.id.frameLayout_kpi_cg_small);

        // Only the phosphorus, potassium and sodium frames are resized to kpiWidth squares. The
        // other frames keep their sizes from the layout.
        FrameLayout fl = (FrameLayout) v.findViewById(R.id.frame_fosforo);
        // The frame's existing params are edited in place, and setLayoutParams then requests a new
        // layout with the new size.
        ViewGroup.LayoutParams LLparams = fl.getLayoutParams();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(kpiWidth, kpiWidth);
        LLparams.width = kpiWidth;
        LLparams.height = kpiWidth;
        fl.setLayoutParams(LLparams);
        popUpprogressCirclePotasio = v.findViewById(R.id.circularProgressBar_potasio);
        FrameLayout fl1 = (FrameLayout) v.findViewById(R.id.frame_potasio);
        ViewGroup.LayoutParams LLparams1 = fl1.getLayoutParams();
        LLparams1.width = kpiWidth;
        LLparams1.height = kpiWidth;
        fl1.setLayoutParams(LLparams1);

        popUpprogressCircleSodio = v.findViewById(R.id.circularProgressBar_sodio);
        FrameLayout fl2 = (FrameLayout) v.findViewById(R.id.frame_sodio);
        ViewGroup.LayoutParams LLparams2 = fl2.getLayoutParams();
        LLparams2.width = kpiWidth;
        LLparams2.height = kpiWidth;
        fl2.setLayoutParams(LLparams2);

        popUpprogressCircleAgua = v.findViewById(R.id.circularProgressBar_agua);
        popUpprogressCircleCG = v.findViewById(R.id.circularProgressBar_cg);
        popUpprogressCircleIG = v.findViewById(R.id.circularProgressBar_ig);
        popUpprogressCircleHydratos = v.findViewById(R.id.circularProgressBar_hydratos);
        popUpprogressCircleProteina = v.findViewById(R.id.circularProgressBar_proteina);
        popUpprogressCircleKcal = v.findViewById(R.id.circularProgressBar_kCal);

        popUptextViewFosforoValue = v.findViewById(R.id.textView_fosforoValue);
        popUptextViewPotasioValue = v.findViewById(R.id.textView_potasioValue);
        popUptextViewSodioValue = v.findViewById(R.id.textView_sodioValue);
        popUptextViewAguaValue = v.findViewById(R.id.textView_aguaValue);
        popUptextViewCGValue = v.findViewById(R.id.textView_cgValue);
        popUptextViewIGValue = v.findViewById(R.id.textView_igValue);
        popUptextViewHydratosValue = v.findViewById(R.id.textView_hydratosValue);
        popUptextViewProteinaValue = v.findViewById(R.id.textView_proteinaValue);
        popUptextViewKCalValue = v.findViewById(R.id.textView_kcalValue);
        popUptextView_aguaMaxText = v.findViewById(R.id.textView_kcalValue);

        popUptextViewFosforoMax = v.findViewById(R.id.textView_fosforoMax);
        popUptextViewPotasioMax = v.findViewById(R.id.textView_potasioMax);
        popUptextViewSodioMax = v.findViewById(R.id.textView_sodioMax);
        popUptextViewAguaMax = v.findViewById(R.id.textView_aguaMax);
        popUptextViewCGMax = v.findViewById(R.id.textView_cgMax);
        popUptextViewIGMax = v.findViewById(R.id.textView_igMax);
        popUptextViewHydratosMax = v.findViewById(R.id.textView_hydratosMax);
        popUptextViewProteinaMax = v.findViewById(R.id.textView_proteinaMax);
        popUptextViewKCalMax = v.findViewById(R.id.textView_kcalMax);
        popUptextView_aguaMax = v.findViewById(R.id.textView_aguaMax);

        // Visibility runs first, because it sets the diabetic flag that getKPIdataForTheDay reads.
        setVisibilityKpis();
        getKPIdataForTheDay();

    }

    /**
     * Loads the user row into oUser, sets the profile picture and sets showCG, hiding the strip's
     * CG frame when showCG is false. On a null row nothing is changed, and showCG stays false.
     */
    private void updateView(View pView) {
        User users = new User(getActivity());
        users.open();
        oUser = users.getUserInfoById(Preferences.getUserId(getActivity()));
        users.close();
        if (oUser != null) {

            String pSexoText;
            oUser.getSex();
            if (oUser.getSex().equals("Mujer") && CheckSystemLanguage.isSystemLanguageEnglish() ||
                    (oUser.getSex().equals("Hombre") && CheckSystemLanguage.isSystemLanguageEnglish()) ||
                    (oUser.getSex().equals("Man") && !CheckSystemLanguage.isSystemLanguageEnglish()) ||
                    (oUser.getSex().equals("Woman") && CheckSystemLanguage.isSystemLanguageEnglish())) {
                pSexoText = oUser.getSex();
            } else if (oUser.getSex().equals("Mujer")) {
                pSexoText = oUser.getSex();
            }
            // The stored image string is tried first as a file name in the public Pictures
            // directory. When no bitmap is found there, the same string is decoded as base64 image
            // data. An empty or null string leaves the picture unset.
            RoundedImageView _myRoundedImage = (RoundedImageView) pView.findViewById(R.id.roundedImageView_picture);
            if (oUser.getImageBase64String() != null) {
                if (!oUser.getImageBase64String().equals("")) {
                    if (getBitmapFromFile(oUser.getImageBase64String()) == null) {
                        _myRoundedImage.setImageBitmap(getBitmapFromBase64String(oUser.getImageBase64String()));
                    } else {
                        _myRoundedImage.setImageBitmap(getBitmapFromFile(oUser.getImageBase64String()));
                    }
                }
            }


            // showCG is true unless the stored value is exactly "No". It controls only the main
            // CG frame here and the CG colour later. The popup CG frame is handled by
            // setVisibilityKpis.
            if (oUser.getDiabitic().equals("No")) {
                showCG = false;
                FrameLayout frameLayout = pView.findViewById(R.id.frameLayout_kpi_cg);
                frameLayout.setVisibility(View.GONE);
            } else {
                showCG = true;
            }
        }
    }

    /**
     * Decodes base64 text to bytes and then to a bitmap. Base64.decode throws
     * IllegalArgumentException on malformed input, and decodeByteArray returns null when the bytes
     * are not an image.
     */
    public Bitmap getBitmapFromBase64String(String base64String) {
        byte[] decodedString = Base64.decode(base64String, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
    }


    /**
     * Passes a Uri to the host's listener when one is set. Otherwise the call does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Handles only the popup's close button and close area, both of which dismiss the current
     * popup.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_close_popup || id == R.id.rlt_close) {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives the Uri sent by onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Clearing first drops any items already in the menu, so only R.menu.inicio's items remain.
     * The logo item is then forced visible.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.inicio, menu);
        MenuItem item = menu.findItem(R.id.action_logo);
        item.setVisible(true);
    }

    /**
     * No item is handled here, so every selection goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds today's totals and limits and paints both widget sets. Phosphorus, potassium, sodium,
     * water, protein, carbohydrates and kcal are summed over today's rows. CG, IG and the
     * phosphorus-protein ratio take the day's maximum. Limits come from getIndicatorDayMax and are
     * stored in the static Constants fields. Each ring gets value divided by limit, and its colour
     * comes from GetColorKPI. It expects oUser to have been loaded by updateView or
     * setVisibilityKpis.
     */
    public void getKPIdataForTheDay() {


        Diet objDiet = new Diet(getActivity());
        // The MMddyyyy form is the key matched against dateColumn. The dd/MM/yyyy form is what
        // both date labels show.
        String currentDate = DateOprations.getCurrentDate("MMddyyyy");
        String currentDateText = DateOprations.getCurrentDate("dd/MM/yyyy");
        textViewCurrentDate.setText(currentDateText);
        popUptextViewCurrentDate.setText(currentDateText);
        // The day's limits come from the user's row; without it only the date is shown.
        if (oUser == null) {
            return;
        }

        objDiet.open();
        // Only rows logged for today with typeColumn controlDiary count toward the totals.
        ArrayList<Diet> lstDietToday = objDiet.getListOfDiet("dateColumn= '" + currentDate + "' and typeColumn= 'controlDiary'");

        // Sums start at 0. CG, IG and the ratio start at -1, meaning no value, and are raised to
        // the day's maximum. For example, CG entries of 4 and 9 give 9, and a day without CG data
        // stays -1 and shows "-".
        double phosphorusValue = 0, potassiumValue = 0, sodiumValue = 0, kcalValue = 0.0, protenValue = 0.0, hydratesValue = 0.0, oConsumoAugavalue = 0.0, oCGValue = -1, oIGValue = -1, oRatioPProteinValue = -1;
        for (int i = 0; i < lstDietToday.size(); i++) {
            phosphorusValue = phosphorusValue + lstDietToday.get(i).getPhosphorus();
            potassiumValue = potassiumValue + lstDietToday.get(i).getPotasium();
            sodiumValue = sodiumValue + lstDietToday.get(i).getSodium();
            oConsumoAugavalue = oConsumoAugavalue + lstDietToday.get(i).getWater();


            String category = lstDietToday.get(i).getElement();
            // Picks the element name in the system language before mapping it to a food family, so
            // the category lookup gets the matching language.
            if (CheckSystemLanguage.isSystemLanguageEnglish()) {
                category = lstDietToday.get(i).getElementEnglish();
            }
            // The ratio is tracked only for entries whose food family passes
            // checkCategoriesForRatioProtein. Other entries never change it.
            if (Utils.checkCategoriesForRatioProtein(Utils.getCategoryForFamilyFood(getContext(), category))) {
                if (lstDietToday.get(i).getRatioppro() > oRatioPProteinValue) {
                    oRatioPProteinValue = lstDietToday.get(i).getRatioppro();
                }
            }

            // CG and IG are collected only while the application's diabetic flag is set. Otherwise
            // both stay at -1.
            if (mApp.isDiabetic()) {
                if (lstDietToday.get(i).getCg() > oCGValue) {
                    oCGValue = lstDietToday.get(i).getCg();
                }
            }

            if (mApp.isDiabetic()) {
                if (lstDietToday.get(i).getIg() > oIGValue) {
                    oIGValue = lstDietToday.get(i).getIg();
                }
            }

            protenValue = protenValue + lstDietToday.get(i).getProtein();
            hydratesValue = hydratesValue + lstDietToday.get(i).getHydrates();
            kcalValue = kcalValue + lstDietToday.get(i).getKcal();
        }

        // Maps the clinical situation text to an id: pre-dialysis or transplant gives 0, dialysis
        // 1, peritoneal dialysis 2. Any other text also stays 0. Each comparison uses the string
        // resources of the current locale.
        int oSituationId = 0;

        if (oUser.getClinicalSituation().equals(getActivity().getString(R.string.Pre_dialysis)) || oUser.getClinicalSituation().equals(getActivity().getString(R.string.transplantado)))
            oSituationId = 0;
        else if (oUser.getClinicalSituation().equals(getActivity().getString(R.string.Dialysis)))
            oSituationId = 1;
        else if (oUser.getClinicalSituation().equals(getActivity().getString(R.string.Peritoneal_dialysis)))
            oSituationId = 2;

        Boolean oIsMale = false;
        // The user's sex is stored as "Hombre" or "Man" for a man.
        if (oUser.getSex().equals("Hombre") || oUser.getSex().equals("Man"))
            oIsMale = true;

        // Loads the row again into objUser, which GetAge uses below and GetColorKPI uses later.
        User users = new User(this.getActivity());
        users.open();
        objUser = users.getUserInfoById(Preferences.getUserId(getActivity()));
        users.close();

        // Each limit is computed from the indicator key, today's value, the age and the weight.
        // Integer.valueOf throws NumberFormatException when the weight is not a whole number, for
        // example "70.5". The results go into static Constants fields, so they hold the last
        // computed limits for the whole process.
        Constants.kMaxPhosphorus = FundacionRenalControllerTester.getIndicatorDayMax("phosphorus", phosphorusValue, GetAge.getAgeFromDOB(getActivity(), objUser), Integer.valueOf(oUser.getWeight()), oSituationId, 1, false);
        Constants.kMaxPotassium = FundacionRenalControllerTester.getIndicatorDayMax("potassium", potassiumValue, GetAge.getAgeFromDOB(getActivity(), objUser), Integer.valueOf(oUser.getWeight()), oSituationId, 1, false);
        Constants.kMaxSodium = FundacionRenalControllerTester.getIndicatorDayMax("sodium", sodiumValue, GetAge.getAgeFromDOB(getActivity(), objUser), Integer.valueOf(oUser.getWeight()), oSituationId, 1, false);
        Constants.kMaxProtien = FundacionRenalControllerTester.getIndicatorDayMax("protein", protenValue, GetAge.getAgeFromDOB(getActivity(), objUser), Integer.valueOf(oUser.getWeight()), oSituationId, 1, false);
        // Energy is the only indicator given the real height and the user's sex. The others
        // pass 1 and false.
        Constants.kMaxKCal = FundacionRenalControllerTester.getIndicatorDayMax("energy", kcalValue, GetAge.getAgeFromDOB(getActivity(), objUser), Integer.valueOf(oUser.getWeight()), oSituationId, Integer.valueOf(oUser.getHeight()).intValue(), oIsMale);
        // CG and IG pass -1 as the current value when nothing was recorded.
        Constants.kMaxCG = FundacionRenalControllerTester.getIndicatorDayMax("gc", oCGValue, GetAge.getAgeFromDOB(getActivity(), objUser), Integer.valueOf(oUser.getWeight()), oSituationId, 1, false);

        Constants.kMaxIG = FundacionRenalControllerTester.getIndicatorDayMax("ig", oIGValue, GetAge.getAgeFromDOB(getActivity(), objUser), Integer.valueOf(oUser.getWeight()), oSituationId, 1, false);
        Constants.kMaxRatioPPro = FundacionRenalControllerTester.getIndicatorDayMax("ratio-phosphorus-proteins", oRatioPProteinValue, GetAge.getAgeFromDOB(getActivity(), objUser), Integer.valueOf(oUser.getWeight()), oSituationId, 1, false);

        // String.format uses the default locale, so 1200 shows as "1200.0" or "1200,0" depending
        // on the device. Each limit label gets the same text in the strip and in the popup.
        textViewFosforoMax.setText(String.valueOf("" + String.format("%.1f", Constants.kMaxPhosphorus)));
        textViewPotasioMax.setText(String.valueOf("" + String.format("%.1f", Constants.kMaxPotassium)));
        textViewSodioMax.setText(String.valueOf("" + String.format("%.1f", Constants.kMaxSodium)));
        textViewProteinaMax.setText(String.valueOf("" + String.format("%.1f", Constants.kMaxProtien)));
        textViewKCalMax.setText(String.valueOf("" + String.format("%.1f", Constants.kMaxKCal)));
        textViewCGMax.setText(String.valueOf("" + String.format("%.1f", Constants.kMaxCG)));
        textViewIGMax.setText(String.valueOf("" + String.format("%.1f", Constants.kMaxIG)));


        popUptextViewFosforoMax.setText(String.valueOf("" + String.format("%.1f", Constants.kMaxPhosphorus)));
        popUptextViewPotasioMax.setText(String.valueOf("" + String.format("%.1f", Constants.kMaxPotassium)));
        popUptextViewSodioMax.setText(String.valueOf("" + String.format("%.1f", Constants.kMaxSodium)));
        popUptextViewProteinaMax.setText(String.valueOf("" + String.format("%.1f", Constants.kMaxProtien)));
        popUptextViewKCalMax.setText(String.valueOf("" + String.format("%.1f", Constants.kMaxKCal)));
        popUptextViewCGMax.setText(String.valueOf("" + String.format("%.1f", Constants.kMaxCG)));
        popUptextViewIGMax.setText(String.valueOf("" + String.format("%.1f", Constants.kMaxIG)));

        // The user's water target drives the water ring separately from the limits above.
        String oConsumoAgua = oUser.getConsumo();

        // An empty target or "0" means no target: the ring is drawn full in the default grey, and
        // its limit label is blank in both layouts.
        if (oConsumoAgua.equals("") || oConsumoAgua.equals("0")) {
            progressCircleAgua.setStartColor(ContextCompat.getColor(getActivity(), R.color.defaultCircleColor));
            progressCircleAgua.setEndColor(ContextCompat.getColor(getActivity(), R.color.defaultCircleColor));
            progressCircleAgua.setPercent(100);
            textView_aguaMax.setText("");

            popUpprogressCircleAgua.setStartColor(ContextCompat.getColor(getActivity(), R.color.defaultCircleColor));
            popUpprogressCircleAgua.setEndColor(ContextCompat.getColor(getActivity(), R.color.defaultCircleColor));
            popUpprogressCircleAgua.setPercent(100);
            popUptextView_aguaMax.setText("");

        } else {

            // The target is parsed as a double, and the ring gets consumption divided by target.
            // For example, 750 ml against 1500 gives 0.5. A non-numeric target makes parseDouble
            // throw NumberFormatException.
            Double oConsumoAugaMax = Double.parseDouble(oConsumoAgua);
            float oConsumoAugavalues = (float) (oConsumoAugavalue / oConsumoAugaMax);
            System.out.println("oConsumoAugavalue::" + oConsumoAugavalues);
            progressCircleAgua.setPercent(oConsumoAugavalues);
            textView_aguaMax.setText(String.format("%.1f", oConsumoAugaMax));

            popUpprogressCircleAgua.setPercent(oConsumoAugavalues);
            popUptextView_aguaMax.setText(String.format("%.1f", oConsumoAugaMax));
            // Within the target and above zero gives green, and over the target gives red. At zero
            // consumption neither branch recolours, so the ring keeps its earlier colours.
            if (oConsumoAugaMax >= oConsumoAugavalue) {
                if (oConsumoAugavalue != 0) {
                    textViewAguaValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.green));
                    progressCircleAgua.setStartColor(ContextCompat.getColor(getActivity(), R.color.green));
                    progressCircleAgua.setEndColor(ContextCompat.getColor(getActivity(), R.color.green));

                    popUptextViewAguaValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.green));
                    popUpprogressCircleAgua.setStartColor(ContextCompat.getColor(getActivity(), R.color.green));
                    popUpprogressCircleAgua.setEndColor(ContextCompat.getColor(getActivity(), R.color.green));
                }

            } else {
                textViewAguaValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
                progressCircleAgua.setStartColor(ContextCompat.getColor(getActivity(), R.color.red));
                progressCircleAgua.setEndColor(ContextCompat.getColor(getActivity(), R.color.red));

                popUptextViewAguaValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
                popUpprogressCircleAgua.setStartColor(ContextCompat.getColor(getActivity(), R.color.red));
                popUpprogressCircleAgua.setEndColor(ContextCompat.getColor(getActivity(), R.color.red));
            }

        }

        // Value labels, rings and colours are written only when today has at least one row. On an
        // empty day they keep whatever the layouts or an earlier call left.
        if (lstDietToday != null) {
            if (lstDietToday.size() > 0) {
                textViewFosforoValue.setText(String.format("%.1f", phosphorusValue) + " mg");
                popUptextViewFosforoValue.setText(String.format("%.1f", phosphorusValue) + " mg");

                textViewPotasioValue.setText(String.format("%.1f", potassiumValue) + " mg");
                popUptextViewPotasioValue.setText(String.format("%.1f", potassiumValue) + " mg");

                textViewSodioValue.setText(String.format("%.1f", sodiumValue) + " mg");
                popUptextViewSodioValue.setText(String.format("%.1f", sodiumValue) + " mg");

                // Water is summed from the same rows, so its label is also written only on days
                // with entries.
                textViewAguaValue.setText(String.format("%.1f", oConsumoAugavalue) + " ml");
                popUptextViewAguaValue.setText(String.format("%.1f", oConsumoAugavalue) + " ml");
                // CG and IG labels are written only for diabetic users, with "-" standing for the
                // -1 no-value case.
                if (mApp.isDiabetic()) {
                    if (oCGValue == -1) {
                        textViewCGValue.setText("-");
                        popUptextViewCGValue.setText("-");
                    } else {
                        textViewCGValue.setText(String.format("%.1f", oCGValue));
                        popUptextViewCGValue.setText(String.format("%.1f", oCGValue));
                    }

                }

                if (mApp.isDiabetic()) {
                    if (oIGValue == -1) {
                        textViewIGValue.setText("-");
                        popUptextViewIGValue.setText("-");
                    } else {
                        textViewIGValue.setText(String.format("%.1f", oIGValue));
                        popUptextViewIGValue.setText(String.format("%.1f", oIGValue));
                    }

                }

                textViewProteinaValue.setText(String.format("%.1f", protenValue) + " g");
                popUptextViewProteinaValue.setText(String.format("%.1f", protenValue) + " g");

                textViewHydratosValue.setText(String.format("%.1f", hydratesValue) + " g");
                popUptextViewHydratosValue.setText(String.format("%.1f", hydratesValue) + " g");

                // Unlike the other labels, the kcal value carries no unit suffix.
                textViewKCalValue.setText(String.format("%.1f", kcalValue));
                popUptextViewKCalValue.setText(String.format("%.1f", kcalValue));

                // Each ring gets the fraction of its limit. For example, 400 mg of phosphorus
                // against a limit of 800 gives 0.5.
                progressCircleFosforo.setPercent((float) (phosphorusValue / Constants.kMaxPhosphorus));

                progressCirclePotasio.setPercent((float) (potassiumValue / Constants.kMaxPotassium));

                progressCircleSodio.setPercent((float) (sodiumValue / Constants.kMaxSodium));


                progressCircleCG.setPercent((float) (oCGValue / Constants.kMaxCG));

                progressCircleIG.setPercent((float) (oIGValue / Constants.kMaxIG));

                progressCircleProteina.setPercent((float) (protenValue / Constants.kMaxProtien));

                progressCircleKcal.setPercent((float) (kcalValue / Constants.kMaxKCal));

                //Fosforo

                popUpprogressCircleFosforo.setPercent((float) (phosphorusValue / Constants.kMaxPhosphorus));

                popUpprogressCirclePotasio.setPercent((float) (potassiumValue / Constants.kMaxPotassium));

                popUpprogressCircleSodio.setPercent((float) (sodiumValue / Constants.kMaxSodium));


                popUpprogressCircleCG.setPercent((float) (oCGValue / Constants.kMaxCG));

                popUpprogressCircleIG.setPercent((float) (oIGValue / Constants.kMaxIG));

                popUpprogressCircleProteina.setPercent((float) (protenValue / Constants.kMaxProtien));

                popUpprogressCircleKcal.setPercent((float) (kcalValue / Constants.kMaxKCal));

                // Each colour is computed once and applied to the ring ends and the value text in
                // both layouts.
                int phosphorusColor = GetColorKPI("phosphorus", phosphorusValue);
                progressCircleFosforo.setStartColor(phosphorusColor);
                progressCircleFosforo.setEndColor(phosphorusColor);
                textViewFosforoValue.setTextColor(phosphorusColor);

                popUpprogressCircleFosforo.setStartColor(phosphorusColor);
                popUpprogressCircleFosforo.setEndColor(phosphorusColor);
                popUptextViewFosforoValue.setTextColor(phosphorusColor);

                int potasiumColor = GetColorKPI("potassium", potassiumValue);
                progressCirclePotasio.setStartColor(potasiumColor);
                progressCirclePotasio.setEndColor(potasiumColor);
                textViewPotasioValue.setTextColor(potasiumColor);

                popUpprogressCirclePotasio.setStartColor(potasiumColor);
                popUpprogressCirclePotasio.setEndColor(potasiumColor);
                popUptextViewPotasioValue.setTextColor(potasiumColor);

                int sodiumColor = GetColorKPI("sodium", sodiumValue);
                progressCircleSodio.setStartColor(sodiumColor);
                progressCircleSodio.setEndColor(sodiumColor);
                textViewSodioValue.setTextColor(sodiumColor);

                popUpprogressCircleSodio.setStartColor(sodiumColor);
                popUpprogressCircleSodio.setEndColor(sodiumColor);
                popUptextViewSodioValue.setTextColor(sodiumColor);

                int protenColor = GetColorKPI("protein", protenValue);
                progressCircleProteina.setStartColor(protenColor);
                progressCircleProteina.setEndColor(protenColor);
                textViewProteinaValue.setTextColor(protenColor);

                popUpprogressCircleProteina.setStartColor(protenColor);
                popUpprogressCircleProteina.setEndColor(protenColor);
                popUptextViewProteinaValue.setTextColor(protenColor);

                int kcalColor = GetColorKPI("energy", kcalValue);
                progressCircleKcal.setStartColor(kcalColor);
                progressCircleKcal.setEndColor(kcalColor);
                textViewKCalValue.setTextColor(kcalColor);

                popUpprogressCircleKcal.setStartColor(kcalColor);
                popUpprogressCircleKcal.setEndColor(kcalColor);
                popUptextViewKCalValue.setTextColor(kcalColor);

                // The CG colour is applied only when showCG is set. The IG colour below is
                // applied for every user.
                if (showCG) {

                    int cgColor = GetColorKPI("gc", oCGValue);
                    progressCircleCG.setStartColor(cgColor);
                    progressCircleCG.setEndColor(cgColor);
                    textViewCGValue.setTextColor(cgColor);

                    popUpprogressCircleCG.setStartColor(cgColor);
                    popUpprogressCircleCG.setEndColor(cgColor);
                    popUptextViewCGValue.setTextColor(cgColor);
                }
                // For a -1 IG, GetColorKPI returns black, because only positive values are looked
                // up.
                int igColor = GetColorKPI("ig", oIGValue);
                progressCircleIG.setStartColor(igColor);
                progressCircleIG.setEndColor(igColor);
                textViewIGValue.setTextColor(igColor);

                popUpprogressCircleIG.setStartColor(igColor);
                popUpprogressCircleIG.setEndColor(igColor);
                popUptextViewIGValue.setTextColor(igColor);

                // The carbohydrate ring is always drawn full in the default grey, whatever
                // hydratesValue is. The total appears only in its text label.
                GetColorKPI("ratio-phosphorus-proteins", oRatioPProteinValue);
                progressCircleHydratos.setStartColor(ContextCompat.getColor(getActivity(), R.color.defaultCircleColor));
                progressCircleHydratos.setEndColor(ContextCompat.getColor(getActivity(), R.color.defaultCircleColor));
                progressCircleHydratos.setPercent(100);

                popUpprogressCircleHydratos.setStartColor(ContextCompat.getColor(getActivity(), R.color.defaultCircleColor));
                popUpprogressCircleHydratos.setEndColor(ContextCompat.getColor(getActivity(), R.color.defaultCircleColor));
                popUpprogressCircleHydratos.setPercent(100);
            }

        }


        // Closes the Diet database opened before the query. The early return for a null user
        // happens before the open, so no handle is left open on that path.
        objDiet.close();
    }

    /**
     * Returns black for zero or negative values, including the -1 no-value marker. Otherwise it
     * asks GetColor for the colour that matches the value against the user's limit, using objUser.
     * Any exception is logged and black is returned.
     */
    private int GetColorKPI(String pType, double pValueCurrent) {
        int oColor = ContextCompat.getColor(getActivity(), R.color.black);

        if (pValueCurrent > 0) {
            try {

                oColor = GetColor.getTotalIndicatorLimitColor(pType, pValueCurrent, getActivity(), objUser);
            } catch (Exception e) {
                Log.d("GetColorKPI: ", "Error getting KPI color");
            }
        }
        return oColor;
    }

    /**
     * Looks for the name inside the public Pictures directory. Returns the bitmap read through the
     * content resolver, or null when the file does not exist or reading throws IOException.
     */
    public Bitmap getBitmapFromFile(String imageName) {
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(storageDir, imageName);
        Log.d("File path: ", file.getAbsolutePath());
        if (file.exists()) {
            Log.d("File name: ", storageDir + "/" + imageName + " exists");
            try {
                return MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), Uri.fromFile(file));
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

}
