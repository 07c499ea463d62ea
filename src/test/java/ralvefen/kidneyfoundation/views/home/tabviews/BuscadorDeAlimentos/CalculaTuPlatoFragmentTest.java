/*
 * Exercises the plate calculator reached from drawer entry 9 inside
 * BuscadorDeAlimentosTabFragment, whose static mTabHost tells which tab is showing. Foods reach
 * the plate through their per-100 g detail, and the plate fragment is found by tag "9" among the
 * tab fragment's children. Totals are checked as text after polling, because they are summed off
 * the main thread. Values that must change the totals are entered with an Enter key press after
 * the text. Results are read back from the Recipe table and from Diet rows selected by typeColumn,
 * so each test checks both the screen and the database.
 */
package ralvefen.kidneyfoundation.views.home.tabviews.BuscadorDeAlimentos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

import ralvefen.kidneyfoundation.R;
import ralvefen.kidneyfoundation.database.Diet;
import ralvefen.kidneyfoundation.database.Recipe;
import ralvefen.kidneyfoundation.models.FoodL;
import ralvefen.kidneyfoundation.models.IndicatorsL;
import ralvefen.kidneyfoundation.utils.AndroidDatabaseManager;
import ralvefen.kidneyfoundation.utils.Preferences;
import ralvefen.kidneyfoundation.utils.Utils;
import ralvefen.kidneyfoundation.views.Screens;
import ralvefen.kidneyfoundation.views.home.HomeActivity;

/**
 * Calculate your plate (drawer 9): foods added from their detail, totals per person, the plate
 * saved as a recipe or moved to the daily control.
 */
@RunWith(RobolectricTestRunner.class)
public class CalculaTuPlatoFragmentTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void plateTotalsPerPersonThenSavedAsRecipeWithSteps() throws Exception {
        HomeActivity home = homeWithPlate("Lentejas cocidas", "Naranja");
        // Tab 2 is the plate; after the recipe is saved the host is expected on tab 3.
        assertEquals(2, BuscadorDeAlimentosTabFragment.mTabHost.getCurrentTab());
        View plate = plate(home);
        // Lentils and orange give 194.0 mg of phosphorus for one person; 2 persons halve it to
        // 97.0 mg, and 200 g in the first row lifts it to 187.0 mg, a whole plate of 374.0 mg.
        waitForText(plate, R.id.textView_fosforo_value, "194.0 mg");

        enter(plate.findViewById(R.id.edit_question), "2");
        waitForText(plate, R.id.textView_fosforo_value, "97.0 mg");
        assertEquals("275.0 mg", Screens.text(plate, R.id.textView_potasio_value));
        ListView list = plate.findViewById(R.id.listView);
        EditText grams = list.getAdapter().getView(0, null, list).findViewById(R.id.editText_racion);
        grams.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        enter(grams, "200");
        waitForText(plate, R.id.textView_fosforo_value, "187.0 mg");

        // A plate with no name makes the add button ask for one in a dialog, and its OK copies the
        // name into editext_name.
        plate.findViewById(R.id.button_add).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.editText_name)).setText("Lentejas con naranja");
        name.findViewById(R.id.tv_dialogButtonOk).performClick();
        assertEquals("Lentejas con naranja", Screens.text(plate, R.id.editext_name));
        // linearLayout_add_1 opens the steps panel; its save button keeps the text before the
        // second add press saves the recipe.
        plate.findViewById(R.id.linearLayout_add_1).performClick();
        assertEquals(View.VISIBLE, plate.findViewById(R.id.rlt_recipe_steps).getVisibility());
        ((EditText) plate.findViewById(R.id.edit_steps)).setText("Cocer las lentejas.");
        plate.findViewById(R.id.button_save_steps).performClick();
        plate.findViewById(R.id.button_add).performClick();
        Screens.idle();

        assertEquals(3, BuscadorDeAlimentosTabFragment.mTabHost.getCurrentTab());
        Recipe recipes = new Recipe(context);
        recipes.open();
        // getListOfRecipe("") lists every saved recipe, and this one is the first.
        Recipe saved = recipes.getListOfRecipe("").get(0);
        recipes.close();
        assertEquals("Lentejas con naranja|2|Cocer las lentejas.",
                saved.getRecipeName() + "|" + saved.getRecipeNumberOfPerson() + "|" + saved.getRecipeSteps());
        // Both foods stay as calculatePlates rows tied to the new recipe's key.
        assertEquals(2, Screens.rows(context, "typeColumn='calculatePlates' and fkRecipeId=" + saved.getPkRecipeId()).size());
    }

    @Test
    public void numberOfPersonsAskedThenPlateMovedToDiaryPerPerson() throws Exception {
        HomeActivity home = homeWithPlate("Lentejas cocidas");
        View plate = plate(home);
        // dbcall opens the database browser, and building it checks that it lists at least one
        // table.
        plate.findViewById(R.id.dbcall).performClick();
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(AndroidDatabaseManager.class.getName(), browser.getComponent().getClassName());
        Activity manager = Robolectric.buildActivity(AndroidDatabaseManager.class, browser).setup().get();
        assertTrue(((Spinner) manager.findViewById(R.id.spinner_tables)).getAdapter().getCount() > 0);

        ((EditText) plate.findViewById(R.id.editext_name)).setText("Cena");
        ((EditText) plate.findViewById(R.id.edit_question)).setText("0");
        // With a name but persons set to 0, pressing add asks for the number of persons, and the
        // value entered goes back into edit_question.
        plate.findViewById(R.id.button_add).performClick();
        Dialog number = ShadowDialog.getLatestDialog();
        ((EditText) number.findViewById(R.id.editText_number)).setText("2");
        number.findViewById(R.id.tv_dialogButtonOk).performClick();
        assertEquals("2", Screens.text(plate, R.id.edit_question));

        // Moving the plate to the daily control switches to tab 4, where the day is shown under
        // tag "6".
        plate.findViewById(R.id.button_navigate_to_control_diary).performClick();
        Screens.idle();
        assertEquals(4, BuscadorDeAlimentosTabFragment.mTabHost.getCurrentTab());
        View day = Screens.shown(home).getChildFragmentManager().findFragmentByTag("6").getView();
        waitForText(day, R.id.textView_fosforo_value, "90.0 mg");
        List<Diet> diary = Screens.rows(context, "typeColumn='controlDiary'");
        // The move leaves one diary row of 50 g and no plate rows, so the plate is emptied.
        assertEquals(1, diary.size());
        assertEquals(50, diary.get(0).getGram(), 0);
        assertEquals(0, Screens.rows(context, "typeColumn='calculatePlates'").size());
    }

    @Test
    public void totalsAreDividedByThePersonsAndNoneOrZeroCountsAsOne() throws Exception {
        // The food is built by hand: 300 mg of phosphorus per 100 g and 150 g on the plate give
        // 450.0 mg; 3 persons give 150.0 mg; 0 persons counts as one and gives 450.0 mg again.
        Screens.addUser(context, "Mujer", "60", "165", R.string.Pre_dialysis, "No");
        IndicatorsL per100 = new IndicatorsL();
        per100.setPortion(100);
        per100.setPhosphorus(300);
        FoodL food = new FoodL();
        food.setName("Queso");
        food.setEnglish("Cheese");
        food.setIndicators100(per100);
        Diet onPlate = new Diet(context);
        onPlate.setGram(150.0);
        onPlate.setType("calculatePlates");
        // The row is stored before the home screen opens, so the plate reads it on its first show.
        Utils.saveDiet(context, onPlate, food);
        HomeActivity home = Screens.startHome();
        Screens.openDrawerEntry(home, 9);
        View plate = plate(home);

        waitForText(plate, R.id.textView_fosforo_value, "450.0 mg");
        enter(plate.findViewById(R.id.edit_question), "3");
        waitForText(plate, R.id.textView_fosforo_value, "150.0 mg");
        enter(plate.findViewById(R.id.edit_question), "0");
        waitForText(plate, R.id.textView_fosforo_value, "450.0 mg");
    }

    @Test
    public void newPlatesNamePersonsAndStepsStayWhileAFoodIsAdded() throws Exception {
        HomeActivity home = homeWithPlate("Lentejas cocidas");
        View plate = plate(home);
        ((EditText) plate.findViewById(R.id.editext_name)).setText("Cena");
        ((EditText) plate.findViewById(R.id.edit_question)).setText("2");
        // The steps are opened and saved before leaving the plate, so all three fields must still
        // be there after the detail screen.
        plate.findViewById(R.id.linearLayout_add_1).performClick();
        ((EditText) plate.findViewById(R.id.edit_steps)).setText("Cocer las lentejas.");
        plate.findViewById(R.id.button_save_steps).performClick();

        addFromDetail(home, "Naranja");
        // Fetched again, since the tab's view may be a new one after coming back from the detail.
        plate = plate(home);
        assertEquals(2, ((ListView) plate.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals("Cena|2|Cocer las lentejas.", Screens.text(plate, R.id.editext_name) + "|"
                + Screens.text(plate, R.id.edit_question) + "|" + Screens.text(plate, R.id.edit_steps));
    }

    @Test
    public void foodAddedWhileEditingGoesWithTheRecipeSavedUnderANewName() throws Exception {
        HomeActivity home = homeWithPlate("Lentejas cocidas");
        View plate = plate(home);
        ((EditText) plate.findViewById(R.id.editext_name)).setText("Cena");
        ((EditText) plate.findViewById(R.id.edit_question)).setText("1");
        // Saves "Cena" for 1 person as the first recipe.
        plate.findViewById(R.id.button_add).performClick();
        Screens.idle();
        // Opened again for editing, as the edit button of the recipe list does.
        Preferences.setRecipeId(context, Integer.parseInt(recipes().get(0).getPkRecipeId()));
        Preferences.setRecipeName(context, "Cena");
        Preferences.setRecipeNoOfPerson(context, "1");
        // Going back to tab 2 with these preferences set opens the plate for that recipe.
        BuscadorDeAlimentosTabFragment.mTabHost.setCurrentTab(2);
        Screens.idle();

        addFromDetail(home, "Naranja");
        plate = plate(home);
        ((EditText) plate.findViewById(R.id.editext_name)).setText("Cena con naranja");
        // Renamed, so the save is expected to make a second recipe; index 1 in the list must hold
        // both foods.
        plate.findViewById(R.id.button_add).performClick();
        Screens.idle();

        assertEquals(2, Screens.rows(context, "fkRecipeId=" + recipes().get(1).getPkRecipeId()).size());
        BuscadorDeAlimentosTabFragment.mTabHost.setCurrentTab(2);
        Screens.idle();
        // After that save the plate comes back with no foods.
        assertEquals(0, ((ListView) plate(home).findViewById(R.id.listView)).getAdapter().getCount());
    }

    /**
     * Registers a user, loads the catalogue and adds each food to the plate from its detail, as
     * the per-100 g search does.
     */
    private HomeActivity homeWithPlate(String... foods) throws Exception {
        Screens.addUser(context, "Mujer", "60", "165", R.string.Pre_dialysis, "No");
        return Screens.homeWithFoodsAdded(context, R.id.btn_add_to_calulate_plato, foods);
    }

    /** From the plate: its add button, the food's per-100 g detail and its add-to-plate button. */
    private void addFromDetail(HomeActivity home, String food) throws Exception {
        plate(home).findViewById(R.id.linearLayout_add).performClick();
        Screens.idle();
        Fragment tabs = Screens.shown(home);
        ((Por100GrDeAlimentoFragment) tabs.getChildFragmentManager().findFragmentByTag("2")).switch2ElementDetail(Screens.food(context, food));
        Screens.idle();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        // The add button is taken from the fragment now in tabcontent, the detail, not from the
        // search fragment that opened it.
        tabs.getChildFragmentManager().findFragmentById(android.R.id.tabcontent).getView()
                .findViewById(R.id.btn_add_to_calulate_plato).performClick();
        Screens.idle();
    }

    private List<Recipe> recipes() {
        // Each call opens, reads and closes the helper, so the list is read fresh after every
        // save.
        Recipe recipes = new Recipe(context);
        recipes.open();
        List<Recipe> saved = recipes.getListOfRecipe("");
        recipes.close();
        return saved;
    }

    private View plate(HomeActivity home) {
        return Screens.shown(home).getChildFragmentManager().findFragmentByTag("9").getView();
    }

    private static void enter(EditText field, String value) {
        field.setText(value);
        // Only a key down is sent, with no key up.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /**
     * The totals are summed on a background thread and shown from the main looper.
     */
    private static void waitForText(View screen, int id, String expected) throws InterruptedException {
        // Up to 400 × 25 ms, ten seconds; the assertion after the loop reports the last text seen.
        for (int i = 0; i < 400 && !expected.equals(Screens.text(screen, id)); i++) {
            Thread.sleep(25);
            Screens.idle();
        }
        assertEquals(expected, Screens.text(screen, id));
    }
}
