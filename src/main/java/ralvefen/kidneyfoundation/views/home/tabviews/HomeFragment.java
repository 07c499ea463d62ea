package ralvefen.kidneyfoundation.views.home.tabviews;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import ralvefen.kidneyfoundation.R;
import ralvefen.kidneyfoundation.views.home.HomeActivity;

/**
 * Hosts the home screens as four tabs: Inicio, history, advices and dialysis centres. The tab
 * shown first comes from the "navigatedFrom" argument, a position in the order the tabs are added
 * below; "param2" is passed on to the advices tab.
 */
public class HomeFragment extends Fragment {

    private static final String ARG_PARAM_navigated_from = "navigatedFrom";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Tab position to open. It stays 0, the Inicio tab, when no arguments are given.
     */
    private int mParam_navigated_from;
    public String mParam2;

    public FragmentTabHost mTabHost;

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam_navigated_from = getArguments().getInt(ARG_PARAM_navigated_from);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        mTabHost = (FragmentTabHost) rootView.findViewById(android.R.id.tabhost);

        SetupTabs();

        mTabHost.setCurrentTab(mParam_navigated_from);

        return rootView;
    }

    public void SetupTabs() {
        mTabHost.setup(getActivity(), getChildFragmentManager(), android.R.id.tabcontent);
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
                    mTabHost.getTabWidget().getChildAt(i).setBackgroundColor(getResources().getColor(R.color.colorPrimary)); // unselected
                }
                mTabHost.getTabWidget().getChildAt(mTabHost.getCurrentTab()).setBackgroundColor(getResources().getColor(R.color.colorAccent)); // selected

                // Tab tags are drawer-menu indices, so the drawer highlights the entry of the tab.
                try {
                    ((HomeActivity) getActivity()).mNavigationDrawerFragment.adapter.setSelectedIndex(Integer.valueOf(tabId));
                } catch (Exception e) {

                }
            }
        });

        /*
        INDEX 0 = Inicio
        INDEX 1 = Historical
        INDEX 2 = Advices
        INDEX 3 = Dialysis centres
         */
        mTabHost.addTab(mTabHost.newTabSpec("0").setIndicator(getTabIndicator(getActivity(), R.string.Inicio, R.drawable.ic_home_arrow)),
                InicioFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("14").setIndicator(getTabIndicator(getActivity(), R.string.Historial, R.drawable.ic_historial_menu)),
                HistoricalFragment.class, null);

        Bundle bundle = new Bundle();
        bundle.putString(ARG_PARAM2, mParam2);
        mTabHost.addTab(mTabHost.newTabSpec("10").setIndicator(getTabIndicator(getActivity(), R.string.advices_lateral, R.drawable.ic_reco_menu)),
                AdvicesFragment.class, bundle);

        mTabHost.addTab(mTabHost.newTabSpec("17").setIndicator(getTabIndicator(getActivity(), R.string.Centros_de_diálisis, R.drawable.ic_centers_menu)),
                CentrosDialisisFragment.class, null);
    }

    private View getTabIndicator(Context context, int title, int icon) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_layout, null);
        ImageView iv = (ImageView) view.findViewById(R.id.tab_img);
        iv.setImageResource(icon);
        TextView tv = (TextView) view.findViewById(R.id.tab_txt);
        tv.setText(title);
        return view;
    }
}
