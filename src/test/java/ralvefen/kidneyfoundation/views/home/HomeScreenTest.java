/*
 * Builds HomeActivity for a user stored before each test and checks the tab host, the drawer's
 * entries and their highlighting, Back and the exit question, and recreation. It also checks the
 * profile reminder and the description, credits and dialysis-centre pages. Drawer taps go through
 * Screens.openDrawerEntry, which idles the main looper, so each assertion sees the fragment
 * transaction done. Only tests that need catalogue data load it from the local content server; the
 * centres test writes its own place list to internal storage.
 */
package ralvefen.kidneyfoundation.views.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import ralvefen.kidneyfoundation.R;
import ralvefen.kidneyfoundation.models.PlaceL;
import ralvefen.kidneyfoundation.utils.CheckSystemLanguage;
import ralvefen.kidneyfoundation.utils.InternalStorage;
import ralvefen.kidneyfoundation.utils.Preferences;
import ralvefen.kidneyfoundation.views.Screens;
import ralvefen.kidneyfoundation.views.home.tabviews.BuscadorDeAlimentos.BuscadorDeAlimentosTabFragment;
import ralvefen.kidneyfoundation.views.home.tabviews.BuscadorDeAlimentos.BuscadorDealimentosMenuFragment;
import ralvefen.kidneyfoundation.views.home.tabviews.CentrosDialisisFragment;
import ralvefen.kidneyfoundation.views.home.tabviews.CreditosFragment;
import ralvefen.kidneyfoundation.views.home.tabviews.Discription;
import ralvefen.kidneyfoundation.views.home.tabviews.HomeFragment;
import ralvefen.kidneyfoundation.views.home.tabviews.InicioFragment;

/**
 * The home screen as the splash opens it for a registered user: its tabs, the drawer, back, the
 * profile reminder and the pages the drawer opens.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void registeredUser() {
        // Stores a tbl_users row and its id in Preferences, as after registration, before any home
        // screen is built.
        Screens.addUser(context, "Mujer", "60", "165", R.string.Pre_dialysis, "No");
    }

    @Test
    public void opensOnTheInicioTabWithTheDrawer() {
        HomeActivity home = Screens.startHome();

        HomeFragment tabs = (HomeFragment) Screens.shown(home);
        // Tabs are tagged with numbers as strings; "0" is the Inicio tab.
        assertEquals("0", tabs.mTabHost.getCurrentTabTag());
        assertTrue(tabs.getChildFragmentManager().findFragmentByTag("0") instanceof InicioFragment);
        // There are 21 entries: positions 0 to 19 open screens and position 20 asks to exit.
        assertEquals(21, ((ListView) home.findViewById(R.id.listview_drawer)).getAdapter().getCount());
        assertTrue(Screens.isHighlighted(home, 0));
        assertEquals(View.VISIBLE, HomeActivity.imageViewLogo.getVisibility());
    }

    @Test
    public void eachDrawerEntryOpensItsScreenHighlighted() throws Exception {
        Screens.loadCatalogue(context);
        HomeActivity home = Screens.startHome();
        // Per position: the screen in the container and, for tab screens, the tab shown.
        Class<?>[] screens = {HomeFragment.class, BuscadorDealimentosMenuFragment.class,
                BuscadorDeAlimentosTabFragment.class, BuscadorDeAlimentosTabFragment.class, BuscadorDeAlimentosTabFragment.class,
                BuscadorDealimentosMenuFragment.class, BuscadorDeAlimentosTabFragment.class, BuscadorDeAlimentosTabFragment.class,
                BuscadorDeAlimentosTabFragment.class, BuscadorDeAlimentosTabFragment.class, HomeFragment.class, HomeFragment.class,
                HomeFragment.class, HomeFragment.class, HomeFragment.class, UserProfileFragment.class, UserDataFragment.class,
                HomeFragment.class, Discription.class, CreditosFragment.class};
        // tab[i] is the tab expected at drawer position i, and -1 marks screens without a tab
        // host. For example, position 4 shows BuscadorDeAlimentosTabFragment on tab 5 and position
        // 14 shows HomeFragment on tab 1.
        int[] tab = {0, -1, 0, 1, 5, -1, 4, 3, 3, 2, 2, 2, 2, 2, 1, -1, -1, 3, -1, -1};

        for (int position = 0; position < screens.length; position++) {
            Screens.openDrawerEntry(home, position);
            Fragment shown = Screens.shown(home);
            assertEquals("entry " + position, screens[position], shown.getClass());
            // HomeFragment's tab host is read from the instance, while
            // BuscadorDeAlimentosTabFragment's is a static field read through the class.
            if (shown instanceof HomeFragment) {
                assertEquals("entry " + position, tab[position], ((HomeFragment) shown).mTabHost.getCurrentTab());
            } else if (shown instanceof BuscadorDeAlimentosTabFragment) {
                assertEquals("entry " + position, tab[position], BuscadorDeAlimentosTabFragment.mTabHost.getCurrentTab());
            }
            assertTrue("entry " + position, Screens.isHighlighted(home, position));
        }

        // The last entry opens no screen; it asks whether to exit and stays highlighted.
        Screens.openDrawerEntry(home, 20);
        assertExitQuestion();
        assertTrue(Screens.isHighlighted(home, 20));
    }

    @Test
    public void backReturnsToTheFirstTabAndAsksBeforeClosing() {
        HomeActivity home = Screens.startHome();
        HomeFragment tabs = (HomeFragment) Screens.shown(home);
        // The second tab is tapped as a person would tap it, and the drawer highlight follows:
        // entry 14 is the one for tab 1.
        tabs.mTabHost.getTabWidget().getChildTabViewAt(1).performClick();
        Screens.idle();
        assertTrue(Screens.isHighlighted(home, 14));

        // With another tab shown, Back returns to tab 0 and asks nothing.
        home.onBackPressed();
        Screens.idle();
        assertEquals(0, tabs.mTabHost.getCurrentTab());
        assertTrue(Screens.isHighlighted(home, 0));
        assertEquals(null, ShadowDialog.getLatestDialog());

        // Pops the single back-stack entry, so the next Back has nothing to return to and asks to
        // exit.
        home.getSupportFragmentManager().popBackStackImmediate();
        home.onBackPressed();
        assertExitQuestion();

        // The exit entry in the drawer asks the same question.
        Screens.openDrawerEntry(home, 20);
        assertExitQuestion();
    }

    @Test
    public void recreatedHomeKeepsItsOneBackStackEntry() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        Screens.idle();
        // Home opens with exactly one entry on its back stack.
        assertEquals(1, controller.get().getSupportFragmentManager().getBackStackEntryCount());

        // The count stays at one after recreation, so the first fragment is not added a second
        // time.
        controller.recreate();
        Screens.idle();
        HomeActivity home = controller.get();
        assertEquals(1, home.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(Screens.shown(home) instanceof HomeFragment);
    }

    @Test
    public void profileReminderAfterSixtyDaysOffersTheClinicalData() {
        Calendar updated = Calendar.getInstance();
        // Sixty-one days back is past the sixty-day limit. The date is stored with the pattern
        // ddMMyyyyhhmmss.
        updated.add(Calendar.DAY_OF_YEAR, -61);
        Preferences.setKEY_ProfileUpdateDateTime(context, new SimpleDateFormat("ddMMyyyyhhmmss").format(updated.getTime()));

        HomeActivity home = Screens.startHome();
        AlertDialog reminder = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.doyouwanttoupdateuserdata),
                ((TextView) reminder.findViewById(android.R.id.message)).getText().toString());
        // The positive answer opens the clinical data screen.
        reminder.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle();

        assertTrue(Screens.shown(home) instanceof UserDataFragment);
    }

    @Test
    public void descriptionPageFollowsTheLanguageAndShowsTheTutorialLinkWhenStored() throws Exception {
        // Spanish is set before home is built, so the page loads description.html; English loads
        // descriptionen.html.
        CheckSystemLanguage.updateLocale(context, "es");
        HomeActivity home = Screens.startHome();
        Screens.openDrawerEntry(home, 18);
        View page = Screens.shown(home).getView();
        assertEquals("file:///android_asset/description.html", shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadedUrl());
        // No tutorial URL is stored yet, so the link stays hidden.
        assertEquals(View.GONE, page.findViewById(R.id.txtVideoTutorial).getVisibility());
        for (String asset : new String[]{"description.html", "descriptionen.html"}) {
            // read() returns -1 on an empty stream, so a positive first byte shows each asset has
            // content.
            assertTrue(home.getAssets().open(asset).read() > 0);
        }

        CheckSystemLanguage.updateLocale(context, "en");
        // Once a tutorial URL is stored, the reopened page shows the link, and clicking it passes
        // the URL as the video_url extra.
        Preferences.setVideo_Url(context, "http://127.0.0.1/video.html");
        Screens.openDrawerEntry(home, 18);
        page = Screens.shown(home).getView();
        assertEquals("file:///android_asset/descriptionen.html", shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadedUrl());
        page.findViewById(R.id.txtVideoTutorial).performClick();
        Intent tutorial = shadowOf(home).getNextStartedActivity();
        assertEquals(DescriptionVideoTutorial.class.getName(), tutorial.getComponent().getClassName());
        assertEquals("http://127.0.0.1/video.html", tutorial.getStringExtra("video_url"));
    }

    @Test
    public void videoTutorialResumesItsPageWhenTheScreenComesBack() {
        Intent intent = new Intent(context, DescriptionVideoTutorial.class).putExtra("video_url", "http://127.0.0.1/video.html");
        ActivityController<DescriptionVideoTutorial> tutorial = Robolectric.buildActivity(DescriptionVideoTutorial.class, intent).setup();
        ShadowWebView page = shadowOf((WebView) tutorial.get().findViewById(R.id.webview_reg));

        // Stopping and restarting the activity checks that its WebView is paused with it and
        // resumed when it comes back.
        tutorial.pause().stop();
        assertTrue(page.wasOnPauseCalled());
        tutorial.restart().resume();
        assertTrue(page.wasOnResumeCalled());
    }

    @Test
    public void creditsPageShows() {
        HomeActivity home = Screens.startHome();
        Screens.openDrawerEntry(home, 19);

        assertTrue(Screens.shown(home) instanceof CreditosFragment);
        assertTrue(Screens.shown(home).getView().isShown());
        // The toolbar title is set to the credits string.
        assertEquals(context.getString(R.string.Créditos), ((Toolbar) home.findViewById(R.id.toolbar_actionbar)).getTitle().toString());
    }

    @Test
    public void dialysisCentresTabListsTheStoredCentres() throws Exception {
        List<PlaceL> places = new ArrayList<>();
        places.add(place("Centro Norte", "Hemodiálisis, 20 puestos", "900 000 001"));
        places.add(place("Centro Sur", "Diálisis peritoneal", "900 000 002"));
        // The list is written under placeList, the same key the catalogue load stores centres
        // under, so no server is needed.
        InternalStorage.writeObject(context, "placeList", places);

        HomeActivity home = Screens.startHome();
        Screens.openDrawerEntry(home, 17);
        HomeFragment tabs = (HomeFragment) Screens.shown(home);
        // The centres tab is tagged "17", the same number as its drawer position.
        Fragment centres = tabs.getChildFragmentManager().findFragmentByTag("17");
        assertTrue(centres instanceof CentrosDialisisFragment);

        ListView list = centres.getView().findViewById(R.id.listView_centros);
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is the second place written, Centro Sur, and its row shows the name,
        // description and phone as given.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Centro Sur", ((TextView) row.findViewById(R.id.textView_centro_name)).getText().toString());
        assertEquals("Diálisis peritoneal", ((TextView) row.findViewById(R.id.textView_centro_description)).getText().toString());
        assertEquals("900 000 002", ((TextView) row.findViewById(R.id.textView_centro_phone)).getText().toString());
        // With places stored, the empty-list text is not visible.
        assertNotEquals(View.VISIBLE, centres.getView().findViewById(R.id.textView_no_centros).getVisibility());
    }

    private void assertExitQuestion() {
        // The latest dialog must be the exit question and showing. It is dismissed, so a later
        // check passes only if a new question is shown.
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(question.isShowing());
        assertEquals(context.getString(R.string.reallyexit),
                ((TextView) question.findViewById(android.R.id.message)).getText().toString());
        question.dismiss();
    }

    /**
     * Only name, description and phone are set, the three fields a centre row shows.
     */
    private static PlaceL place(String name, String description, String phone) {
        PlaceL place = new PlaceL();
        place.setName(name);
        place.setDescription(description);
        place.setPhoneNumber(phone);
        return place;
    }
}
