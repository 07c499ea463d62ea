/*
 * Hosts the main screen: a toolbar with a logo, a navigation drawer, and a container whose
 * fragment changes with the drawer position. onCreate wires the toolbar and drawer and checks
 * whether 60 days have passed since the saved profile-update stamp. On a fresh start it also shows
 * HomeFragment and records the screen height. displayView turns a drawer position into a fragment
 * plus an argument Bundle (keys "navigatedFrom" and "param2") and replaces the container, adding
 * each change to the back stack. Back presses first remove Glide's manager fragments, then reset
 * the home tabs, pop the stack or ask to exit. Confirming exit ends the whole process.
 */
package ralvefen.kidneyfoundation.views.home;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import ralvefen.kidneyfoundation.R;
import ralvefen.kidneyfoundation.utils.CheckSystemLanguage;
import ralvefen.kidneyfoundation.utils.Constants;
import ralvefen.kidneyfoundation.utils.Preferences;
import ralvefen.kidneyfoundation.utils.ReplaceFragment;
import ralvefen.kidneyfoundation.views.home.tabviews.BuscadorDeAlimentos.BuscadorDeAlimentosTabFragment;
import ralvefen.kidneyfoundation.views.home.tabviews.BuscadorDeAlimentos.BuscadorDealimentosMenuFragment;
import ralvefen.kidneyfoundation.views.home.tabviews.CreditosFragment;
import ralvefen.kidneyfoundation.views.home.tabviews.Discription;
import ralvefen.kidneyfoundation.views.home.tabviews.HomeFragment;

public class HomeActivity extends AppCompatActivity implements NavigationDrawerCallbacks {

    /**
     * Comes from the framework getFragmentManager(), not the support manager that holds the
     * content fragments. onCreateOptionsMenu reads its open state.
     */
    public HomeNavigationDrawerFragment mNavigationDrawerFragment;
    /**
     * Stays null until inIt runs, which is why setTitle checks it.
     */
    private Toolbar mToolbar;
    /**
     * Static, so it holds the logo view of the most recently created instance until that instance
     * is destroyed.
     */
    public static ImageView imageViewLogo;


    static boolean isSpanish = true;

    /**
     * Bundle key that the tab and home fragments receive as the tab or section index.
     */
    private static final String ARG_PARAM_tab_index = "navigatedFrom";
    private static final String ARG_PARAM2 = "param2";
    private boolean permissionsGranted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logged_out);
        inIt();
        // inIt() must run first because case 0 uses imageViewLogo. A recreated activity gets its
        // fragments and back stack back from savedInstanceState.
        if (savedInstanceState == null) {
            displayView(0);
        }
        // Stored in pixels and refreshed on every onCreate, including after recreate.
        Constants.SCREEN_HEIGHT = getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Runs on every onCreate, including recreations, so the 60-day profile check in compareDates
     * runs each time too.
     */
    private void inIt() {

        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        // Looked up inside the toolbar, so the toolbar layout must contain imageViewLogo.
        imageViewLogo = toolbar.findViewById(R.id.imageViewLogo);
        mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        mToolbar.setTitleTextColor(getResources().getColor(R.color.title_nav_color));
        mToolbar.setTitleTextAppearance(this, R.style.Toolbar_TitleText);
        setSupportActionBar(mToolbar);

        mNavigationDrawerFragment = (HomeNavigationDrawerFragment) getFragmentManager().findFragmentById(R.id.fragment_drawer);
        // Binds the drawer fragment to the DrawerLayout and the toolbar, so drawer selections come
        // back through onNavigationDrawerItemSelected.
        mNavigationDrawerFragment.setup(R.id.fragment_drawer, (DrawerLayout) findViewById(R.id.drawer), mToolbar);

        compareDates();
    }

    private void compareDates() {
        // User profile update notification reminder
        Calendar c = Calendar.getInstance();
        // The current time is formatted and then parsed with the same pattern as the stored stamp,
        // so both Dates come from the same pattern.
        SimpleDateFormat df = new SimpleDateFormat("ddMMyyyyhhmmss");

        String currentDate = df.format(c.getTime());

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMyyyyhhmmss");
        Date date1;
        Date date2;
        try {
            date1 = simpleDateFormat.parse(currentDate);
            // If the stored value does not match the pattern, a ParseException reaches the catch
            // below and no alert is shown.
            date2 = simpleDateFormat.parse(Preferences.getKEY_ProfileUpdateDateTime(this));

            long difference = date1.getTime() - date2.getTime();

            // The 1000f literal forces float division; with only integer operands, part-days would
            // be dropped. For example, 5,227,200,000 ms divided by 86,400,000 gives 60.5 days.
            float daysBetween = difference / (1000f * 60 * 60 * 24);
            Log.d("dayCount: ", "" + daysBetween);

            if (daysBetween >= 60) {
                // The stamp is reset before the dialog appears, so the next reminder counts 60
                // days from now whichever answer the user gives.
                Preferences.setKEY_ProfileUpdateDateTime(this, currentDate);

                showProfileUpdateAlert();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void showProfileUpdateAlert() {
        // Yes replaces the container with UserDataFragment on the back stack. No has a null
        // listener, so it only dismisses.
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.AlertDialogTheme)
                .setIcon(R.drawable.edit_profile)
                .setTitle(R.string.Editar_detos_de_usuario)
                .setMessage(R.string.doyouwanttoupdateuserdata)
                .setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        UserDataFragment fragment = new UserDataFragment();
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.addToBackStack(null);
                        ft.replace(R.id.container, fragment).commit();
                    }
                }).setNegativeButton(R.string.No, null).show();
        // getButton returns the buttons only after show(), so the colors are applied here instead
        // of on the builder.
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        positiveButton.setTextColor(getApplicationContext().getResources().getColor(R.color.colorAccent));
        positiveButton.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.transparent));
        negativeButton.setTextColor(getApplicationContext().getResources().getColor(R.color.colorAccent));
        negativeButton.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.transparent));
    }

    @SuppressWarnings("deprecation")
    public void setTitle(String title) {
        if (mToolbar != null) {
            mToolbar.setTitle(title);
        }
    }

    /**
     * Positions 0 to 19 each build a fragment, and 20 shows the exit dialog. Several positions
     * share a class and differ only in arguments. For example, 7 and 8 both give
     * BuscadorDeAlimentosTabFragment with navigatedFrom 3, but param2 is "nefro" or "recipes".
     * Positions 10 to 13 give HomeFragment with navigatedFrom 2 and param2 absent, "1", "2" or
     * "3".
     */
    private void displayView(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                // Needs imageViewLogo, which is why inIt must run before the first call.
                imageViewLogo.setVisibility(View.VISIBLE);
                fragment = new HomeFragment();
                break;

            case 1:
                // Positions 1 and 5 build the same menu fragment and differ only in the toolbar
                // title.
                mToolbar.setTitle(getString(R.string.title_food_consult));
                fragment = new BuscadorDealimentosMenuFragment();
                break;

            case 2:
                fragment = new BuscadorDeAlimentosTabFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putInt(ARG_PARAM_tab_index, 0);
                fragment.setArguments(bundle2);
                break;

            case 3:
                fragment = new BuscadorDeAlimentosTabFragment();
                Bundle bundle3 = new Bundle();
                bundle3.putInt(ARG_PARAM_tab_index, 1);
                fragment.setArguments(bundle3);
                break;

            case 4:
                fragment = new BuscadorDeAlimentosTabFragment();
                Bundle bundle4 = new Bundle();
                bundle4.putInt(ARG_PARAM_tab_index, 5);
                fragment.setArguments(bundle4);
                break;

            case 5:
                mToolbar.setTitle(getString(R.string.my_diary_control));
                fragment = new BuscadorDealimentosMenuFragment();
                break;

            case 6:
                fragment = new BuscadorDeAlimentosTabFragment();
                Bundle bundle7 = new Bundle();
                bundle7.putInt(ARG_PARAM_tab_index, 4);
                fragment.setArguments(bundle7);
                break;

            case 7:
                fragment = new BuscadorDeAlimentosTabFragment();
                Bundle bundle8 = new Bundle();
                bundle8.putInt(ARG_PARAM_tab_index, 3);
                bundle8.putString(ARG_PARAM2, "nefro");
                fragment.setArguments(bundle8);
                break;

            case 8:
                fragment = new BuscadorDeAlimentosTabFragment();
                Bundle bundle9 = new Bundle();
                bundle9.putInt(ARG_PARAM_tab_index, 3);
                bundle9.putString(ARG_PARAM2, "recipes");
                fragment.setArguments(bundle9);
                break;

            case 9:
                fragment = new BuscadorDeAlimentosTabFragment();
                Bundle bundle10 = new Bundle();
                bundle10.putInt(ARG_PARAM_tab_index, 2);
                fragment.setArguments(bundle10);
                break;

            case 10:
                fragment = new HomeFragment();
                Bundle bundle11 = new Bundle();
                bundle11.putInt(ARG_PARAM_tab_index, 2);
                fragment.setArguments(bundle11);
                break;

            case 11:
                fragment = new HomeFragment();
                Bundle bundle12 = new Bundle();
                bundle12.putInt(ARG_PARAM_tab_index, 2);
                bundle12.putString(ARG_PARAM2, "1");
                fragment.setArguments(bundle12);
                break;

            case 12:
                fragment = new HomeFragment();
                Bundle bundle13 = new Bundle();
                bundle13.putInt(ARG_PARAM_tab_index, 2);
                bundle13.putString(ARG_PARAM2, "2");
                fragment.setArguments(bundle13);
                break;

            case 13:
                fragment = new HomeFragment();
                Bundle bundle14 = new Bundle();
                bundle14.putInt(ARG_PARAM_tab_index, 2);
                bundle14.putString(ARG_PARAM2, "3");
                fragment.setArguments(bundle14);
                break;

            case 14:
                fragment = new HomeFragment();
                Bundle bundle15 = new Bundle();
                bundle15.putInt(ARG_PARAM_tab_index, 1);
                fragment.setArguments(bundle15);
                break;

            case 15:
                mToolbar.setTitle(getString(R.string.Editar_detos_de_usuario));
                fragment = new UserProfileFragment();
                break;

            case 16:
                mToolbar.setTitle(getString(R.string.Editar_detos_clinics));
                fragment = new UserDataFragment();
                break;

            case 17:
                fragment = new HomeFragment();
                Bundle bundle16 = new Bundle();
                bundle16.putInt(ARG_PARAM_tab_index, 3);
                fragment.setArguments(bundle16);
                break;

            case 18:
                mToolbar.setTitle(getString(R.string.Discription));
                fragment = new Discription();
                break;

            case 19:
                mToolbar.setTitle(getString(R.string.Créditos));
                fragment = new CreditosFragment();
                break;

            case 20:
                showConfirmationDialog(); //On item exit case

            default:
                break;
        }

        if (fragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // Every replacement goes on the back stack, including the first HomeFragment, so
            // onBackPressed treats a count of 1 as the root screen.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.replace(R.id.container, fragment).commit();
        } else {
            // Reached for position 20 and for any position outside 0 to 20.
            Log.e("MainActivity", "Error in creating fragment");
        }
    }

    @Override
    public void onBackPressed() {
        // Remove the Glide manager fragments before handling the back stack.
        for (int i = 0; i < getSupportFragmentManager().getFragments().size(); i++) {
            Fragment removeFragment = getSupportFragmentManager().getFragments().get(i);
            removeCurrentFragment(removeFragment);

        }
        // With a single entry on the back stack, the first fragment in the manager's list decides
        // what happens. HomeFragment is reset to tab 0 with mParam2 cleared instead of closing. A
        // secondary fragment is popped.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            Fragment fragment = getSupportFragmentManager().getFragments().get(0);
            if (fragment.getClass().equals(HomeFragment.class)) {
                HomeFragment homeFragment = (HomeFragment) fragment;
                homeFragment.mTabHost.onTabChanged("0");
                homeFragment.mTabHost.setCurrentTab(0);
                homeFragment.mParam2 = null;
            } else if (isAnySecondaryFragment(fragment))
                getSupportFragmentManager().popBackStack();
            else if (!fragment.getActivity().getClass().equals(HomeActivity.class))
                showConfirmationDialog();
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            // With more than one entry, Back just returns to the previous fragment. With none, it
            // asks whether to exit.
            getSupportFragmentManager().popBackStack();
        } else {
            showConfirmationDialog();
        }

    }


    public void removeCurrentFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The tag check limits removal to Glide's manager fragments. The transaction is committed
        // even when it removes nothing.
        if (fragment != null && fragment.getTag() != null && fragment.getTag().equals("com.bumptech.glide.manager")) {
            fragmentTransaction.remove(fragment);
        }
        fragmentTransaction.commit();
    }

    private boolean isAnySecondaryFragment(Fragment fragment) {
        // The credits, user data and user profile screens count as secondary, so Back from them as
        // the only entry pops instead of asking to exit.
        if (fragment.getClass().equals(CreditosFragment.class)
                || fragment.getClass().equals(UserDataFragment.class)
                || fragment.getClass().equals(UserProfileFragment.class))
            return true;
        else
            return false;
    }

    private void showConfirmationDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.AlertDialogTheme)
                .setIcon(R.drawable.icon_menu_cerrar_hover)
                .setTitle(R.string.close)
                .setMessage(R.string.reallyexit)
                .setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // finishAffinity closes this activity and those below it in the task, then
                        // System.exit(0) ends the process.
                        finishAffinity();
                        System.exit(0);
                    }
                }).setNegativeButton(R.string.No, null).show();
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        positiveButton.setTextColor(getApplicationContext().getResources().getColor(R.color.colorAccent));
        positiveButton.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.transparent));
        negativeButton.setTextColor(getApplicationContext().getResources().getColor(R.color.colorAccent));
        negativeButton.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.transparent));
    }

    @Override
    public void onNavigationDrawerItemSelected(int section, int position) {
        // Only the position selects the screen, and section is not used.
        displayView(position);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only show items in the action bar relevant to this screen
        // if the drawer is not showing. Otherwise, let the drawer
        // decide what to show in the action bar.

        if (!mNavigationDrawerFragment.isDrawerOpen()) {
            getMenuInflater().inflate(R.menu.main, menu);
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The id is read and discarded, so every item goes to the default handling in super.
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    private void openTabView(int navigated_from) {
        Fragment fragment = new BuscadorDeAlimentosTabFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM_tab_index, navigated_from);
        fragment.setArguments(args);
        // Builds the same tab fragment as the displayView cases, but goes through the
        // ReplaceFragment helper instead of an inline transaction.
        ReplaceFragment.replaceFragment(fragment, getSupportFragmentManager(), R.id.container);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The logo is cleared only if it still belongs to this instance. A newer instance created
        // first, as with recreate(), keeps its own reference.
        if (imageViewLogo == mToolbar.findViewById(R.id.imageViewLogo)) {
            imageViewLogo = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Uses the same language mapping as the splash screen: es, ca, gl and eu become Spanish,
        // and anything else becomes English.
        if (newConfig.locale.getLanguage().equals("es") || newConfig.locale.getLanguage().equals("ca") || newConfig.locale.getLanguage().equals("gl") || newConfig.locale.getLanguage().equals("eu")) {
            CheckSystemLanguage.updateLocale(getBaseContext(), "es");
        } else {
            CheckSystemLanguage.updateLocale(getBaseContext(), "en");
        }

        // The recreated activity gets a non-null savedInstanceState, so its restored fragments
        // stay and displayView(0) is skipped.
        recreate();
    }
}
