/*
 * Hosts the home screen's side menu: it builds the menu items, shows them through
 * HomeNavigationDrawerAdapter, and reports taps to the hosting activity through
 * NavigationDrawerCallbacks. The activity must call setup with its DrawerLayout and Toolbar before
 * the drawer can be opened, closed or told about configuration changes. A tap records the chosen
 * position, closes the drawer, notifies the activity and moves the list highlight. The chosen
 * position is saved in the instance state bundle and restored when the fragment is recreated.
 */
package ralvefen.kidneyfoundation.views.home;

import android.app.Activity;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import ralvefen.kidneyfoundation.R;
import ralvefen.kidneyfoundation.utils.EndDrawerToggle;
import ralvefen.kidneyfoundation.utils.GeneralUtil;

/**
 *  A class that handles the presenting and interaction with the navigation drawer.
 *
 *
 */
public class HomeNavigationDrawerFragment extends Fragment implements NavigationDrawerCallbacks, View.OnClickListener{

    /**
     * Bundle key under which the selected position survives recreation.
     */
    private static final String STATE_SELECTED_POSITION     = "selected_navigation_drawer_position";

    /**
     * Preference key read in onCreate into mUserLearnedDrawer, defaulting to false.
     */
    private static final String PREF_USER_LEARNED_DRAWER    = "navigation_drawer_learned";

    private NavigationDrawerCallbacks mCallbacks;

    private EndDrawerToggle mActionBarDrawerToggle;

    private DrawerLayout mDrawerLayout;

    private View mFragmentContainerView;


    /**
     * Last chosen menu position. It is saved in onSaveInstanceState, restored in onCreate, and
     * reapplied as the adapter highlight in onCreateView.
     */
    private int mCurrentSelectedPosition = 0;

    private boolean mFromSavedInstanceState;

    private boolean mUserLearnedDrawer;

    /*Variables*/
    FragmentManager fragmentManager;
    ListView listview;
    ImageView image_drawer;

    public HomeNavigationDrawerAdapter adapter;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        mUserLearnedDrawer = sharedPreferences.getBoolean(PREF_USER_LEARNED_DRAWER, false);


        // Assumes the hosting context is a HomeActivity; any other host makes this cast throw.
        fragmentManager = ((HomeActivity)getContext()).getSupportFragmentManager();

        // Restored here so that onCreateView, which runs after onCreate, highlights the saved row
        // instead of the first one.
        if (savedInstanceState != null) {
            mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
            mFromSavedInstanceState = true;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_navigation_drawer_home, container, false);

        List<NavigationItem> menuItems = getMenu();

        /*Navigation Drawer*/

        listview = (ListView) view.findViewById(R.id.listview_drawer);

        // Kept in a public field so other code can reach it. It is replaced each time the view is
        // recreated.
        adapter = new HomeNavigationDrawerAdapter(getActivity(), menuItems);
        listview.setAdapter(adapter);


        // A tap forwards the row position as the group index with container 0, then moves the
        // highlight to the tapped row.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {



               selectItem(0,position);
               adapter.setSelectedIndex(position);


            }
        });

        /*Select the first item when HomeActivity loads, or the saved one when it is recreated*/
        adapter.setSelectedIndex(mCurrentSelectedPosition);



        return  view;
    }


    /**
     * The null check makes this return false until setup has supplied the DrawerLayout.
     */
    public boolean isDrawerOpen() {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    public DrawerLayout getDrawerLayout() {
        return mDrawerLayout;
    }

    /**
     * Routes a selection from elsewhere through the same path as a tap, but leaves the adapter
     * highlight unchanged.
     */
    @Override
    public void onNavigationDrawerItemSelected(final int containerPosition, final int groupPosition) {

        selectItem(containerPosition, groupPosition);

    }

    /**
     * @return Get all elements to NavigationDrawer
     */
    public List<NavigationItem> getMenu(){

        // The order below fixes the positions used elsewhere: the adapter's layout ranges, its
        // bold rows and its hover icon array, plus the fixed position 5 in onClick, all index into
        // this list. Inserting or moving an entry shifts every one of them.
        List<NavigationItem> items = new ArrayList<>();

        items.add(new NavigationItem(getString(R.string.Inicio),                            R.drawable.ic_home_arrow));
        items.add(new NavigationItem(getString(R.string.food_consult),                      R.drawable.ic_consult_menu));
        items.add(new NavigationItem(getString(R.string.Por_100gr_de_alimento),             R.drawable.ic_bowl_rice_menu));
        items.add(new NavigationItem(getString(R.string.Por_ración_tipo),                   R.drawable.ic_menu_racion));
        items.add(new NavigationItem(getString(R.string.Comparador),                        R.drawable.icon_menu_comparador));
        items.add(new NavigationItem(getString(R.string.my_diary_control),                  R.drawable.ic_my_daily_control));
        items.add(new NavigationItem(getString(R.string.Control_diario),                    R.drawable.ic_my_daily_control_light));
        items.add(new NavigationItem(getString(R.string.nefrorecipes),                      R.drawable.ic_nefro_recipes_menu));
        items.add(new NavigationItem(getString(R.string.Misrecetas),                        R.drawable.ic_recipes_menu));
        items.add(new NavigationItem(getString(R.string.Calcula_tu_plato),                  R.drawable.ic_calculadora_menu));
        items.add(new NavigationItem(getString(R.string.advices_lateral),                   R.drawable.ic_reco_menu));
        items.add(new NavigationItem(getString(R.string.recommendaciones_lateral),          R.drawable.ic_reco_menu));
        items.add(new NavigationItem(getString(R.string.advices),                           R.drawable.ic_advices_menu));
        items.add(new NavigationItem(getString(R.string.workshops_lateral),                 R.drawable.ic_workshops_menu));
        items.add(new NavigationItem(getString(R.string.Historial),                         R.drawable.ic_historial_menu));
        items.add(new NavigationItem(getString(R.string.Editar_detos_de_usuario),           R.drawable.ic_user_edit_menu));
        items.add(new NavigationItem(getString(R.string.Editar_detos_clinics),              R.drawable.ic_edit_clinical_data_menu));
        items.add(new NavigationItem(getString(R.string.Centros_de_diálisis),               R.drawable.ic_centers_menu));
        items.add(new NavigationItem(getString(R.string.Discription),                       R.drawable.ic_description_menu));
        items.add(new NavigationItem(getString(R.string.Créditos),                          R.drawable.ic_credits_menu));
        items.add(new NavigationItem(getString(R.string.Cerrar),                            R.drawable.ic_close_menu));


        return items;
    }


    public void setup(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {

        // fragmentId is the id of a view inside this drawer; its parent is the panel that
        // DrawerLayout opens and closes. This must run before openDrawer, closeDrawer or
        // onConfigurationChanged, which use these fields without a null check.
        mFragmentContainerView = (View) getActivity().findViewById(fragmentId).getParent();
        mDrawerLayout = drawerLayout;

        mActionBarDrawerToggle = new EndDrawerToggle(mDrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close );
        // The toolbar's navigation button goes through the activity's back handling rather than
        // toggling the drawer, and it assumes a HomeActivity host.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HomeActivity oActivity = (HomeActivity)getActivity();
                oActivity.onBackPressed();

            }
        });



        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
            }
        });

        // Registering the toggle lets it follow the drawer's open, close and slide events.
        mDrawerLayout.addDrawerListener(mActionBarDrawerToggle);

    }


    private void selectItem(int containerPos, int groupPosition) {
        // The position is recorded even with no drawer or callback yet. The drawer is closed only
        // after setup has run, and the activity is notified only while the fragment is attached.
        mCurrentSelectedPosition = groupPosition;
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
        if (mCallbacks != null) {
            mCallbacks.onNavigationDrawerItemSelected(containerPos,groupPosition);
        }
    }

    public void openDrawer(){
        mDrawerLayout.openDrawer(mFragmentContainerView);
    }

    public void closeDrawer(){mDrawerLayout.closeDrawer(mFragmentContainerView);}

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {

            // A host that does not implement the interface fails here at attach time, with a
            // message naming the interface.
            mCallbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that selectItem stops calling into an activity that has been detached.
        mCallbacks = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the toggle in step after a configuration change such as rotation; this needs setup
        // to have created it first.
        mActionBarDrawerToggle.onConfigurationChanged(newConfig);
        GeneralUtil.hideKeyboard(getActivity(), getView());
    }


    @Override
    public void onClick(View v) {
        // Selects index 5, the my_diary_control entry in getMenu, then clears the highlight with
        // -1. As a result the activity is told about position 5, but no row appears selected.
        selectItem(0, 5);
        adapter.setSelectedIndex(-1);
    }
}
