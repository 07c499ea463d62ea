/*
 * Drives the per-100 g food browser of the home screen's drawer entry 2 with Robolectric. It
 * follows the catalogue's nested list levels down to a food's detail and uses the detail's two add
 * buttons. per100gScreen sets up the user, the catalogue and the home screen, and makes background
 * tasks run inline so screens fill without waiting. Taps on guarded buttons go through click,
 * which moves the shadow clock first, and saved results are read back from the diet table by
 * dietRows. One scenario builds SecondLevel100grAdapter directly on bare maps to check the numbers
 * it stores for a serving.
 */
package ralvefen.kidneyfoundation.views.home.tabviews.BuscadorDeAlimentos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTabHost;
import androidx.test.core.app.ApplicationProvider;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import ralvefen.kidneyfoundation.R;
import ralvefen.kidneyfoundation.adapter.SecondLevel100grAdapter;
import ralvefen.kidneyfoundation.database.Diet;
import ralvefen.kidneyfoundation.models.FoodL;
import ralvefen.kidneyfoundation.models.IndicatorsL;
import ralvefen.kidneyfoundation.models.ServingTypeL;
import ralvefen.kidneyfoundation.utils.Preferences;
import ralvefen.kidneyfoundation.views.Screens;
import ralvefen.kidneyfoundation.views.home.HomeActivity;

/**
 * Drawer 2, per 100 g: the catalogue's categories, families and foods, a food's detail, its two
 * add buttons, and the search box.
 */
@RunWith(RobolectricTestRunner.class)
public class Por100GrDeAlimentoScreenTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void foodFromTheListGoesToTheDiaryAndFoundBySearchToThePlate() throws Exception {
        HomeActivity home = per100gScreen();

        View tab = tabView(home);
        ExpandableListView categories = tab.findViewById(R.id.expandableListView);
        // The loaded catalogue has ten top-level categories, each shown by its English name.
        assertEquals(10, categories.getExpandableListAdapter().getGroupCount());
        assertEquals("Cereal and cereal product", categories.getExpandableListAdapter().getGroup(0));
        categories.expandGroup(0);
        // Second level: the family Bread (families come sorted), with its one food.
        ExpandableListView bread = (ExpandableListView) categories.getExpandableListAdapter().getChildView(0, 0, true, null, categories);
        assertEquals("Bread", bread.getExpandableListAdapter().getGroup(0));
        bread.expandGroup(0);
        // Flat position 1 is the first food under the now expanded family; position 0 is the
        // family header.
        bread.performItemClick(null, 1, 0);
        Screens.idle();

        // Opened from the list, the detail sits in the activity's fragment manager. Opened from
        // search, it sits in the tabs' child manager, as checked further down.
        View detail = home.getSupportFragmentManager().findFragmentByTag(ElementDetailFragment.class.getName()).getView();
        assertEquals("White bread", ((TextView) detail.findViewById(R.id.lblListHeader)).getText().toString());
        TextView potassium = detail.findViewById(R.id.tvPotasiumCount);
        TextView sodium = detail.findViewById(R.id.tvSodiumCount);
        assertEquals("115.0 mg", potassium.getText().toString());
        // Potassium at 115 mg is drawn green and sodium at 491 mg red.
        assertEquals(ContextCompat.getColor(context, R.color.green), potassium.getCurrentTextColor());
        assertEquals("491.0 mg", sodium.getText().toString());
        assertEquals(ContextCompat.getColor(context, R.color.red), sodium.getCurrentTextColor());
        // Adding to the diary moves the tab host to tab 4, the daily control.
        click(detail, R.id.btn_add_to_control_diary);
        assertEquals(4, BuscadorDeAlimentosTabFragment.mTabHost.getCurrentTab());

        // Back to tab 0, the list with the search box.
        BuscadorDeAlimentosTabFragment.mTabHost.setCurrentTab(0);
        Screens.idle();
        AutoCompleteTextView search = tabView(home).findViewById(R.id.editext_search);
        search.setText("bread");
        // A part of the name lists the matching English names, and the category list is hidden
        // meanwhile.
        assertEquals("White bread", search.getAdapter().getItem(0));
        assertEquals(View.INVISIBLE, tabView(home).findViewById(R.id.expandableListView).getVisibility());
        search.setText("White bread");
        // Done on the full name opens that food's detail without going through the list.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Screens.idle();
        Fragment found = Screens.shown(home).getChildFragmentManager().findFragmentByTag(ElementDetailFragment.class.getName());
        // Adding to the plate moves the tab host to tab 2.
        click(found.getView(), R.id.btn_add_to_calulate_plato);
        assertEquals(2, BuscadorDeAlimentosTabFragment.mTabHost.getCurrentTab());

        // The table stores the Spanish names; both adds keep 100 g, one row of each type.
        assertEquals("[Pan blanco controlDiary 100.0, Pan blanco calculatePlates 100.0]", dietRows());
    }

    @Test
    public void servingOf150gKeepsThePer100gLoadBesideItsOwn() {
        // A plain activity is enough, because the adapter gets its own tab host and maps, with no
        // home screen or catalogue.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IndicatorsL per100 = new IndicatorsL();
        per100.setPortion(100);
        per100.setHydrates(20);
        per100.setIg(50);
        per100.setCg(10);
        FoodL bread = new FoodL();
        bread.setName("Pan");
        bread.setEnglish("Bread");
        bread.setIndicators100(per100);
        ServingTypeL serving = new ServingTypeL();
        serving.setEnglish("Serving");
        serving.setValue(150);
        HashMap<String, List<ServingTypeL>> servings = new HashMap<>();
        // Both maps are keyed by the English name, the same string handed to the adapter as its
        // food.
        servings.put("Bread", Collections.singletonList(serving));
        HashMap<String, FoodL> foods = new HashMap<>();
        foods.put("Bread", bread);

        // imageView_control on the serving row saves that serving to the diet table straight away,
        // as the read below shows.
        new SecondLevel100grAdapter(activity, "Bread", servings, new FragmentTabHost(activity), foods)
                .getChildView(0, 0, true, null, new ExpandableListView(activity))
                .findViewById(R.id.imageView_control).performClick();

        // 150 g: hydrates 30, cg 50 × 30 / 100; the master keeps the 100 g value.
        Diet saved = Screens.rows(activity, "1=1").get(0);
        assertEquals(15.0, saved.getCg(), 1e-9);
        assertEquals(10.0, saved.getCgMaster(), 1e-9);
    }

    @Test
    public void foodOfAFamilyOpensAfterTheSearchBoxWasCleared() throws Exception {
        HomeActivity home = per100gScreen();
        AutoCompleteTextView search = tabView(home).findViewById(R.id.editext_search);
        // The search box is typed into and then cleared before the list is used again.
        search.setText("bread");
        search.setText("");

        ExpandableListView categories = tabView(home).findViewById(R.id.expandableListView);
        categories.expandGroup(0);
        // This time the item click is made on the category level itself, at the first child of the
        // first category.
        categories.performItemClick(null, 1, 0);
        Screens.idle();
        // Here the detail is looked up in the tabs' child manager.
        View detail = Screens.shown(home).getChildFragmentManager().findFragmentByTag(ElementDetailFragment.class.getName()).getView();
        assertEquals("White bread", ((TextView) detail.findViewById(R.id.lblListHeader)).getText().toString());
    }

    @Test
    public void oneBackPressLeavesOnlyTheDetailWhichAlsoOpensWithoutItsUser() throws Exception {
        // Touched screen: the detail keeps the focus it asks for, so it gets the keys.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        HomeActivity home = per100gScreen();
        // The tabs fragment shown before the detail, kept for comparison after the back press.
        Fragment tabs = Screens.shown(home);
        openWhiteBreadFromTheList(home);
        // One press of the back key: its down and its up.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Screens.idle();
        // The detail is gone and the same tabs fragment is shown again, so one press removed only
        // one screen.
        assertNull(home.getSupportFragmentManager().findFragmentByTag(ElementDetailFragment.class.getName()));
        assertEquals(tabs, Screens.shown(home));

        // The stored id no longer has its user row.
        Preferences.saveUserId(context, "2");
        // Reopening the food must still fill the detail when the stored id has no user row behind
        // it.
        View detail = openWhiteBreadFromTheList(home);
        assertEquals("White bread", ((TextView) detail.findViewById(R.id.lblListHeader)).getText().toString());
    }

    /** A registered user, the catalogue loaded, and drawer entry 2 open on its list. */
    private HomeActivity per100gScreen() throws Exception {
        Screens.addUser(context, "Mujer", "60", "165", R.string.Pre_dialysis, "No");
        Screens.loadCatalogue(context);
        // AsyncTasks now run on the calling thread as soon as they are executed, so lists and
        // details fill without polling.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        HomeActivity home = Screens.startHome();
        // Drawer entry 2 is the per-100 g tab, later found by child tag "2".
        Screens.openDrawerEntry(home, 2);
        return home;
    }

    /** Category Cereals, family Bread, food White bread: its detail. */
    private static View openWhiteBreadFromTheList(HomeActivity home) {
        ExpandableListView categories = tabView(home).findViewById(R.id.expandableListView);
        categories.expandGroup(0);
        ExpandableListView bread = (ExpandableListView) categories.getExpandableListAdapter().getChildView(0, 0, true, null, categories);
        bread.expandGroup(0);
        // The same flat positions as in the first test: 1 is the first food under the expanded
        // family.
        bread.performItemClick(null, 1, 0);
        Screens.idle();
        return home.getSupportFragmentManager().findFragmentByTag(ElementDetailFragment.class.getName()).getView();
    }

    private static View tabView(HomeActivity home) {
        return Screens.shown(home).getChildFragmentManager().findFragmentByTag("2").getView();
    }

    /** A tap more than the buttons' 2 s guard after the previous one. */
    private static void click(View screen, int button) {
        // Three seconds clear the two-second guard even when the previous tap came just before.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        screen.findViewById(button).performClick();
        Screens.idle();
    }

    private String dietRows() {
        // Opens its own Diet connection, lists every row ("1=1" matches all) as name, type and
        // grams, and closes the connection before returning.
        Diet diet = new Diet(context);
        diet.open();
        List<String> rows = new ArrayList<>();
        for (Diet row : diet.getListOfDiet("1=1")) {
            rows.add(row.getElement() + " " + row.getType() + " " + row.getGram());
        }
        diet.close();
        return rows.toString();
    }
}
