/*
 * Hosts the food-search section as a six-tab FragmentTabHost whose child fragments are created
 * through this fragment's child fragment manager. Creation arguments carry the starting tab
 * position and a mode string; onCreate copies them into fields, and onCreateView builds the tabs
 * through SetupTabs and then selects the starting position. Each tab change recolors the tab
 * strip. It also passes the numeric tab tag, or 7 when the mode string is "nefro", to the home
 * activity's navigation drawer adapter as its selected index. The mode string is also forwarded to
 * the recipe tab as an argument.
 */
package ralvefen.kidneyfoundation.views.home.tabviews.BuscadorDeAlimentos;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import ralvefen.kidneyfoundation.R;
import ralvefen.kidneyfoundation.views.home.HomeActivity;
import ralvefen.kidneyfoundation.views.home.HomeNavigationDrawerFragment;

public class BuscadorDeAlimentosTabFragment extends Fragment {


    /**
     * Key shared with BuscadorDealimentosMenuFragment, which writes the literal "navigatedFrom"
     * directly, so the two spellings must stay equal.
     */
    private static final String ARG_PARAM_navigated_from = "navigatedFrom";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Tab position to open, 0 to 5 in the order tabs are added in SetupTabs; it stays 0 when no
     * arguments were set.
     */
    private int mParam_navigated_from;
    private String mParam2;

    /**
     * Static, so it holds the host from the most recently created view of any instance; SetupTabs
     * and the tab listener both read it.
     */
    public static FragmentTabHost mTabHost;

    private OnFragmentInteractionListener mListener;

    public BuscadorDeAlimentosTabFragment() {
        // Required empty public constructor
    }

    public static BuscadorDeAlimentosTabFragment newInstance(int param1, String param2) {
        BuscadorDeAlimentosTabFragment fragment = new BuscadorDeAlimentosTabFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM_navigated_from, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam_navigated_from = getArguments().getInt(ARG_PARAM_navigated_from);
            mParam2 = getArguments().getString(ARG_PARAM2);
            // A missing string becomes empty, so whenever arguments were set the recipe tab
            // receives "" instead of null.
            if(mParam2 == null)
            {
                mParam2 = "";
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_buscador_de_alimentos_tab, container, false);
        // Hides the logo and swaps the toolbar icon of the hosting activity, so this fragment
        // needs to run inside HomeActivity with a toolbar_actionbar view present.
        HomeActivity.imageViewLogo.setVisibility(View.GONE);
        Toolbar myToolbar = (Toolbar) getActivity().findViewById(R.id.toolbar_actionbar);
        myToolbar.setNavigationIcon(R.drawable.ic_menu_home_arrow_hover);
        TabWidget tabWidget = (TabWidget)rootView.findViewById(android.R.id.tabs);
        mTabHost = (FragmentTabHost)rootView.findViewById(android.R.id.tabhost);


        SetupTabs();

        // Must follow SetupTabs because no tabs exist before it; navigatedFrom 5, for example,
        // selects the sixth tab, ComparativaFragment. TabHost ignores a position outside the added
        // tabs.
        mTabHost.setCurrentTab(mParam_navigated_from);

        return rootView;
    }

    public void SetupTabs(){
            // setup binds child fragments to the tabcontent container and has to run before any
            // addTab call.
            mTabHost.setup(getActivity(), getChildFragmentManager(), android.R.id.tabcontent);
            mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                @Override
                public void onTabChanged(String tabId) {
                    int i = 0;

                    // Every indicator is reset to the unselected color first and then only the
                    // current one is painted, so exactly one tab shows the accent color.
                    for (i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
                        mTabHost.getTabWidget().getChildAt(i).setBackgroundColor(getResources().getColor(R.color.colorPrimary)); // unselected
                    }
                    mTabHost.getTabWidget().getChildAt(mTabHost.getCurrentTab()).setBackgroundColor(getResources().getColor(R.color.colorAccent)); // selected

                    // Any exception while parsing the tag or reaching the drawer is caught, and
                    // the drawer selection is then left as it was.
                    try {
                        // The tag, not the tab position, becomes the drawer index: the compare tab
                        // at position 5 has tag "4" and selects drawer item 4.
                        int tabValue = Integer.valueOf(tabId);

                        // In "nefro" mode every tab maps to drawer index 7 regardless of its tag.
                        if (mParam2 != null && mParam2.equals("nefro"))
                        {
                            tabValue = 7;
                        }

                        HomeNavigationDrawerFragment mNavigationDrawerFragment =
                                ((HomeActivity)getActivity()).mNavigationDrawerFragment;
                        mNavigationDrawerFragment.adapter.setSelectedIndex(tabValue);

                    }catch (Exception e){

                    }
                }
            });


        /*
        INDEX 0 = Nutrions 100
        INDEX 1 = Por ración, por tipo
        INDEX 2 = calcular tu plato
        INDEX 3 = Recipe
        INDEX 4 = control diario
        INDEX 5 = comparativo
         */
            mTabHost.addTab(mTabHost.newTabSpec("2").setIndicator("100 gr", null).setIndicator(getTabIndicator(getActivity(), R.string._100_gr, R.drawable.tab_100gr_selector)),
                    Por100GrDeAlimentoFragment.class, null);
            // The second setIndicator call replaces the plain label from the first, so each tab
            // displays the icon-and-text view built by getTabIndicator.
            mTabHost.addTab(mTabHost.newTabSpec("3").setIndicator("Raci\u00f3n", null).setIndicator(getTabIndicator(getActivity(), R.string._per_serving, R.drawable.tab_serving_selector)),
                    PorRacionTipoFragment.class, null);
            mTabHost.addTab(mTabHost.newTabSpec("9").setIndicator("Calcula", null).setIndicator(getTabIndicator(getActivity(), R.string.calculate, R.drawable.tab_calculate_selector)),
                    CalculaTuPlatoFragment.class, null);

            // Only the recipe tab gets arguments: a fixed navigatedFrom of 3 plus the current mode
            // string, handed to RecipeFragment when the tab creates it.
            Bundle bundle = new Bundle();
            bundle.putInt(ARG_PARAM_navigated_from, 3);
            bundle.putString(ARG_PARAM2, mParam2);

            mTabHost.addTab(mTabHost.newTabSpec("8").setIndicator("Receta", null).setIndicator(getTabIndicator(getActivity(), R.string.recipes, R.drawable.tab_recipes_selector)),
                    RecipeFragment.class, bundle);
            mTabHost.addTab(mTabHost.newTabSpec("6").setIndicator("Diario", null).setIndicator(getTabIndicator(getActivity(), R.string.diary, R.drawable.tab_diary_selector)),
                    ControlDiarioFragment.class, null);

            mTabHost.addTab(mTabHost.newTabSpec("4").setIndicator("Compara", null).setIndicator(getTabIndicator(getActivity(), R.string.compare, R.drawable.tab_compare_selector)),
                    ComparativaFragment.class, null);

    }

    /**
     * Does nothing while no listener is set.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Inflates tab_layout without a parent and fills its image and text from the given drawable
     * and string resource ids; the result becomes a tab's indicator view.
     */
    private View getTabIndicator(Context context, int title, int icon) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_layout, null);
        ImageView iv = (ImageView) view.findViewById(R.id.tab_img);
        iv.setImageResource(icon);
        TextView tv = (TextView) view.findViewById(R.id.tab_txt);
        tv.setText(title);
        return view;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
