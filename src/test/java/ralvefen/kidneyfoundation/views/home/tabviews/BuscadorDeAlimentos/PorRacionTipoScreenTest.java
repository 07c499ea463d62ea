/*
 * Drives the per-serving-type food browser of drawer entry 3, whose lists go four levels deep:
 * category, family, food, then the food's servings with their grams. Rows are reached by serving,
 * which expands the first group at each nested level. Each serving row carries two add buttons,
 * one for the daily control and one for the plate calculator, and the resulting diet rows are read
 * back with dietRows. Other scenarios rename a food in the stored catalogue to test search
 * suggestions, and build SecondLevelRacionTipoAdapter on bare maps to check how a serving is
 * scaled.
 */
package ralvefen.kidneyfoundation.views.home.tabviews.BuscadorDeAlimentos;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTabHost;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import ralvefen.kidneyfoundation.R;
import ralvefen.kidneyfoundation.adapter.SecondLevelRacionTipoAdapter;
import ralvefen.kidneyfoundation.database.Diet;
import ralvefen.kidneyfoundation.models.CategoryL;
import ralvefen.kidneyfoundation.models.FoodFamilyL;
import ralvefen.kidneyfoundation.models.FoodL;
import ralvefen.kidneyfoundation.models.IndicatorsL;
import ralvefen.kidneyfoundation.models.ServingTypeL;
import ralvefen.kidneyfoundation.utils.InternalStorage;
import ralvefen.kidneyfoundation.views.Screens;
import ralvefen.kidneyfoundation.views.home.HomeActivity;

/**
 * Drawer 3, per serving type: category, family, food and its servings; a serving added to the
 * diary from the list and to the plate after a search.
 */
@RunWith(RobolectricTestRunner.class)
public class PorRacionTipoScreenTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void servingFromTheListGoesToTheDiaryAndFoundBySearchToThePlate() throws Exception {
        Screens.addUser(context, "Mujer", "60", "165", R.string.Pre_dialysis, "No");
        Screens.loadCatalogue(context);
        HomeActivity home = Screens.startHome();
        // Drawer entry 3 shows the finder tabs, with the per-serving tab under child tag "3".
        Screens.openDrawerEntry(home, 3);

        // Cereals, family Bread, food White bread, serving Slice.
        View slice = serving(tabView(home), 0);
        assertEquals("Slice", ((TextView) slice.findViewById(R.id.lblListItem)).getText().toString());
        // The row shows the serving's grams with a bare "g" suffix.
        assertEquals("30g", ((TextView) slice.findViewById(R.id.textView_grams)).getText().toString());
        // The diary button on a serving row saves it and moves the tab host to tab 4.
        slice.findViewById(R.id.imageView_control).performClick();
        Screens.idle();
        assertEquals(4, BuscadorDeAlimentosTabFragment.mTabHost.getCurrentTab());

        // Tab 1 is this per-serving tab, reselected after the diary tab.
        BuscadorDeAlimentosTabFragment.mTabHost.setCurrentTab(1);
        Screens.idle();
        AutoCompleteTextView search = tabView(home).findViewById(R.id.editext_search);
        search.setText("rice");
        // Both rice foods match "rice", brown before white.
        assertEquals("Cooked brown rice", search.getAdapter().getItem(0));
        assertEquals("Cooked white rice", search.getAdapter().getItem(1));
        search.setText("Cooked white rice");
        // Done on a full name leaves a single food in the list.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Screens.idle();
        ExpandableListView found = tabView(home).findViewById(R.id.expandableListView);
        assertEquals(1, found.getExpandableListAdapter().getGroupCount());
        // Position 1 is the second serving of the only food found.
        View sideDish = serving(tabView(home), 1);
        assertEquals("Side dish", ((TextView) sideDish.findViewById(R.id.lblListItem)).getText().toString());
        sideDish.findViewById(R.id.imageView_calcula).performClick();
        Screens.idle();
        assertEquals(2, BuscadorDeAlimentosTabFragment.mTabHost.getCurrentTab());

        // The table holds Spanish names: the slice is saved at 30 g and the rice side dish at 80
        // g.
        assertEquals("[Pan blanco controlDiary 30.0, Arroz blanco cocido calculatePlates 80.0]", dietRows());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void suggestionOfANameWithCapitalsFindsItsServings() throws Exception {
        Screens.addUser(context, "Mujer", "60", "165", R.string.Pre_dialysis, "No");
        Screens.loadCatalogue(context);
        // The catalogue as stored under "categoryList". It is changed and written back before the
        // home screen starts, so the screen reads the renamed food.
        List<CategoryL> catalogue = (List<CategoryL>) InternalStorage.readObject(context, "categoryList");
        for (CategoryL category : catalogue) {
            for (FoodFamilyL family : category.getFoodFamilies()) {
                for (FoodL food : family.getFoods()) {
                    if (food.getName().equals("Leche entera")) {
                        // An English name that starts with capitals.
                        food.setEnglish("UHT whole milk");
                    }
                }
            }
        }
        InternalStorage.writeObject(context, "categoryList", catalogue);
        HomeActivity home = Screens.startHome();
        Screens.openDrawerEntry(home, 3);

        AutoCompleteTextView search = tabView(home).findViewById(R.id.editext_search);
        search.setText("uht");
        String suggestion = (String) search.getAdapter().getItem(0);
        // The suggestion keeps only the first letter as a capital, so "UHT" becomes "Uht".
        assertEquals("Uht whole milk", suggestion);
        search.setText(suggestion);
        // The suggestion click, called by hand, must still find the food although its case differs
        // from the stored name.
        search.getOnItemClickListener().onItemClick(null, null, 0, 0);
        Screens.idle();
        ExpandableListView found = tabView(home).findViewById(R.id.expandableListView);
        assertEquals(1, found.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void servingGramsAreScaledByThePortion() {
        // A plain activity hosts the adapter; no catalogue or home screen is involved.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IndicatorsL values = new IndicatorsL();
        values.setPortion(200);
        values.setHydrates(20);
        values.setIg(50);
        values.setCg(10);
        FoodL rice = new FoodL();
        rice.setName("Arroz");
        rice.setEnglish("Rice");
        rice.setIndicators100(values);
        ServingTypeL plate = new ServingTypeL();
        plate.setEnglish("Plate");
        plate.setValue(50);
        HashMap<String, List<ServingTypeL>> servings = new HashMap<>();
        servings.put("Rice", Collections.singletonList(plate));
        HashMap<String, FoodL> foods = new HashMap<>();
        foods.put("Rice", rice);

        // The adapter is built on bare maps keyed by the English name, with a 200 g portion and a
        // 50 g serving.
        View row = new SecondLevelRacionTipoAdapter(activity, "Rice", servings, new FragmentTabHost(activity), foods)
                .getChildView(0, 0, true, null, new ExpandableListView(activity));
        // The control button saves the serving as a controlDiary row.
        row.findViewById(R.id.imageView_control).performClick();

        // 50 g of a 200 g portion: grams 50 × 200 / 100, hydrates 20 × 50 / 200, cg 50 × 5 / 100;
        // the master keeps the food's own cg.
        Diet diet = new Diet(activity);
        diet.open();
        Diet saved = diet.getListOfDiet("1=1").get(0);
        diet.close();
        assertEquals(100.0, saved.getGram(), 1e-9);
        assertEquals(5.0, saved.getHydrates(), 1e-9);
        assertEquals(2.5, saved.getCg(), 1e-9);
        assertEquals(10.0, saved.getCgMaster(), 1e-9);
        assertEquals("controlDiary", saved.getType());
    }

    private static View tabView(HomeActivity home) {
        return Screens.shown(home).getChildFragmentManager().findFragmentByTag("3").getView();
    }

    /** The row of the given serving of the first food of the first family of the first category. */
    private static View serving(View tab, int position) {
        // Two rounds open the category and then the family, each time taking the first child list;
        // the list left after the loop holds the food with its servings.
        ExpandableListView level = tab.findViewById(R.id.expandableListView);
        for (int depth = 0; depth < 2; depth++) {
            level.expandGroup(0);
            level = (ExpandableListView) level.getExpandableListAdapter().getChildView(0, 0, true, null, level);
        }
        // The child of group 0 at the given position is that serving's row.
        return level.getExpandableListAdapter().getChildView(0, position, false, null, level);
    }

    private String dietRows() {
        // Opens its own connection, turns each row into name, type and grams, and closes the
        // connection before returning.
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
