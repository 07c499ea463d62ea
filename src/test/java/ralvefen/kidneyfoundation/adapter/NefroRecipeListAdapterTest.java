/*
 * Checks that the recipe list adapter keeps only recipes whose clinical-situation codes fit the
 * stored user, and that moving a recipe to the calculator saves its foods as diet rows. Each row
 * is scaled from the per-100 g indicators of the catalogue cached in internal storage. The test
 * first stores a user and puts its id in Preferences, then writes the catalogue under
 * "categoryList". Only after that does it build the adapter, call the move, and read back the
 * "calculatePlates" rows of the Diet table.
 */
package ralvefen.kidneyfoundation.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.fragment.app.FragmentTabHost;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import ralvefen.kidneyfoundation.R;
import ralvefen.kidneyfoundation.database.Diet;
import ralvefen.kidneyfoundation.database.User;
import ralvefen.kidneyfoundation.models.CategoryL;
import ralvefen.kidneyfoundation.models.FoodFamilyL;
import ralvefen.kidneyfoundation.models.FoodL;
import ralvefen.kidneyfoundation.models.IndicatorsL;
import ralvefen.kidneyfoundation.models.RecipeFoodL;
import ralvefen.kidneyfoundation.models.RecipeL;
import ralvefen.kidneyfoundation.utils.InternalStorage;
import ralvefen.kidneyfoundation.utils.Preferences;

@RunWith(RobolectricTestRunner.class)
public class NefroRecipeListAdapterTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    /**
     * Builds a two-diner recipe with one food of the given grams. The food's name differs from the
     * catalogue's "Plátano" in case and by a trailing space, yet the test expects its indicators
     * to be found.
     */
    private static RecipeL recipe(String name, String situation, int grams) {
        RecipeFoodL banana = new RecipeFoodL();
        banana.setName("plátano ");
        banana.setValue(grams);
        RecipeL recipe = new RecipeL();
        recipe.setName(name);
        recipe.setEnglish(name);
        recipe.setDescription("<p>Pelar.</p>");
        recipe.setEngDescription("<p>Peel.</p>");
        recipe.setDiners(2);
        recipe.setClinicalSituation(situation);
        recipe.setFoods(Arrays.asList(banana));
        return recipe;
    }

    @Test
    public void recipesAreFilteredByTheUsersSituationAndSavedScaledToTheirGrams() throws Exception {
        // A Dialysis user, whose situation the adapter's filter is checked against.
        User user = new User(context);
        user.setClinicalSituation(context.getString(R.string.Dialysis));
        user.open();
        Preferences.saveUserId(context, String.valueOf(user.insert(user)));
        user.close();

        // With 400 mg potassium and 30 mg phosphorus per 100 g, the 50 g in the recipe give 400 ×
        // 50 / 100 = 200 and 30 × 50 / 100 = 15, the values asserted at the end.
        IndicatorsL per100 = new IndicatorsL();
        per100.setPortion(100);
        per100.setPotassium(400);
        per100.setPhosphorus(30);
        FoodL food = new FoodL();
        food.setName("Plátano");
        food.setIndicators100(per100);
        FoodFamilyL family = new FoodFamilyL();
        family.setFoods(new ArrayList<>(Arrays.asList(food)));
        CategoryL category = new CategoryL();
        category.setFoodFamilies(new ArrayList<>(Arrays.asList(family)));
        // Written under the key "categoryList", where the cached catalogue is read from.
        InternalStorage.writeObject(context, "categoryList", new ArrayList<>(Arrays.asList(category)));

        // "HD,DP" fits a Dialysis user and "ERCA" does not, so one of the two recipes is left.
        ArrayList<RecipeL> recipes = new ArrayList<>(Arrays.asList(
                recipe("Batido", "HD,DP", 50), recipe("Compota", "ERCA", 80)));
        NefroRecipeListAdapter adapter = new NefroRecipeListAdapter(context, recipes, new FragmentTabHost(context));
        assertEquals(1, adapter.getCount());

        adapter.parseNefroRecipeAndMoveToCalculate((RecipeL) adapter.getItem(0));

        Diet db = new Diet(context);
        db.open();
        // Only rows of type "calculatePlates" are counted, and exactly one row is expected for the
        // one food.
        ArrayList<Diet> saved = db.getListOfDiet("typeColumn='calculatePlates'");
        db.close();
        assertEquals(1, saved.size());
        assertEquals(50, saved.get(0).getGram(), 1e-9);
        assertEquals(200, saved.get(0).getPotasium(), 1e-9);
        assertEquals(15, saved.get(0).getPhosphorus(), 1e-9);
    }
}
