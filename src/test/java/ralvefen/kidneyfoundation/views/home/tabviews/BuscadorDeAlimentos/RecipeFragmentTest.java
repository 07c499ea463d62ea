/*
 * Exercises the recipe tab of the food finder through drawer entries 7 and 8 of the home screen,
 * both of which show the child fragment tagged "8". preDialysisUser runs before every test: it
 * registers the user, clears FileProvider's cached paths, loads the catalogue and starts the home
 * screen. Recipe rows send their ingredients to the daily control or to the plate calculator (tag
 * "9"), or export a PDF that assertPdfHandedToViewer waits for. They can also be deleted after
 * confirmation. Diet rows are read back by grams, sorted by element, and one scenario goes through
 * the chooser reached from the food menu.
 */
package ralvefen.kidneyfoundation.views.home.tabviews.BuscadorDeAlimentos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import ralvefen.kidneyfoundation.R;
import ralvefen.kidneyfoundation.database.Diet;
import ralvefen.kidneyfoundation.database.Recipe;
import ralvefen.kidneyfoundation.views.Screens;
import ralvefen.kidneyfoundation.views.home.HomeActivity;

/**
 * The recipe tab: the foundation's recipes (drawer 7), the user's own recipes (drawer 8) and the
 * chooser between them, on the stand-in catalogue.
 */
@RunWith(RobolectricTestRunner.class)
public class RecipeFragmentTest {

    private final Context context = ApplicationProvider.getApplicationContext();
    private HomeActivity home;

    @Before
    public void preDialysisUser() throws Exception {
        Screens.addUser(context, "Mujer", "60", "165", R.string.Pre_dialysis, "No");
        freshFileProvider();
        Screens.loadCatalogue(context);
        home = Screens.startHome();
    }

    @Test
    public void foundationRecipesOfTheUsersSituationGoToDiaryCalculatorAndPdf() throws Exception {
        ListView list = openList(7);
        // ERCA (pre-dialysis): three of the six stand-in recipes, named in the device language.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Lettuce and tomato salad", name(row(list, 0)));
        assertEquals("Pasta with tomato", name(row(list, 1)));

        // For two diners: 100 g lettuce, 150 g tomato, 10 g oil, one person's share in the diary.
        row(list, 0).findViewById(R.id.button_add_control_diary).performClick();
        Screens.idle();
        assertEquals(4, BuscadorDeAlimentosTabFragment.mTabHost.getCurrentTab());
        // Each value is half the recipe's amount, and grams() sorts by element, so the oil comes
        // first.
        assertEquals("Aceite de oliva=5.0 Lechuga=50.0 Tomate=75.0 ", grams("typeColumn='controlDiary'"));

        // Each action starts from a freshly opened list, since the earlier add moved the tab host
        // to the diary.
        row(openList(7), 1).findViewById(R.id.button_add_calculate).performClick();
        Screens.idle();
        assertEquals(2, BuscadorDeAlimentosTabFragment.mTabHost.getCurrentTab());
        // The calculator tab gets the recipe's name, its two diners and three ingredient rows.
        View plate = tab("9").getView();
        assertEquals("Pasta with tomato", ((EditText) plate.findViewById(R.id.editext_name)).getText().toString());
        assertEquals("2", ((EditText) plate.findViewById(R.id.edit_question)).getText().toString());
        assertEquals(3, ((ListView) plate.findViewById(R.id.listView)).getAdapter().getCount());

        // Row 2's button exports a foundation recipe; the user's recipes below use
        // button_pdf_recipe.
        row(openList(7), 2).findViewById(R.id.button_pdf_nefro_recipe).performClick();
        assertPdfHandedToViewer();
    }

    @Test
    public void savedRecipeIsListedEditedCopiedToTheDiaryExportedAndDeleted() throws Exception {
        // Saved from the calculator: the salad for two, loaded from the foundation's list.
        saveFromCalculator(0);

        ListView list = openList(8);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Lettuce and tomato salad", name(row(list, 0)));

        // Editing sends the saved recipe back to the calculator tab, with its name and three
        // ingredients.
        row(list, 0).findViewById(R.id.button_edit_recipe).performClick();
        Screens.idle();
        assertEquals(2, BuscadorDeAlimentosTabFragment.mTabHost.getCurrentTab());
        View plate = tab("9").getView();
        assertEquals("Lettuce and tomato salad", ((EditText) plate.findViewById(R.id.editext_name)).getText().toString());
        assertEquals(3, ((ListView) plate.findViewById(R.id.listView)).getAdapter().getCount());

        row(openList(8), 0).findViewById(R.id.button_add_control_diary).performClick();
        Screens.idle();
        assertEquals(4, BuscadorDeAlimentosTabFragment.mTabHost.getCurrentTab());
        // The saved copy adds the same halved grams as the foundation recipe did.
        assertEquals("Aceite de oliva=5.0 Lechuga=50.0 Tomate=75.0 ", grams("typeColumn='controlDiary'"));

        row(openList(8), 0).findViewById(R.id.button_pdf_recipe).performClick();
        assertPdfHandedToViewer();

        // A second saved recipe, the pasta: the first one's delete leaves its on-screen row to the
        // pasta, and that row's delete removes the pasta.
        saveFromCalculator(1);
        list = openList(8);
        // Both recipe ids are kept to check that each delete also removes that recipe's diet rows.
        String id = ((Recipe) list.getAdapter().getItem(0)).getPkRecipeId();
        String pasta = ((Recipe) list.getAdapter().getItem(1)).getPkRecipeId();
        // getChildAt(0), unlike row(), is the row the list has laid out on screen, so the second
        // delete goes through the same view after the list refreshes.
        deleteWithOk(list.getChildAt(0));
        assertEquals(1, list.getAdapter().getCount());
        // No diet row remains for the deleted recipe.
        assertEquals("", grams("fkRecipeId=" + id));
        assertEquals("Pasta with tomato", name(list.getChildAt(0)));
        deleteWithOk(list.getChildAt(0));
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("", grams("fkRecipeId=" + pasta));
        openList(8);
        // With no saved recipes left, the empty-list message is shown.
        assertEquals(View.VISIBLE, tab("8").getView().findViewById(R.id.norecord).getVisibility());
    }

    @Test
    public void shortNameIsExportedAndAnExportWithNoCacheFolderReportsTheFailure() throws Exception {
        // The recipe is saved under a two-letter name with an accented letter.
        saveFromCalculator(0, "Té");
        row(openList(8), 0).findViewById(R.id.button_pdf_recipe).performClick();
        assertPdfHandedToViewer();

        // A file where the cache folder should be: the PDF has nowhere to go.
        File cache = context.getCacheDir();
        // The cache folder is emptied so that it can be deleted, and then a plain file takes its
        // name.
        for (File pdf : cache.listFiles()) {
            pdf.delete();
        }
        // Both steps must succeed, or the setup itself has failed.
        assertTrue(cache.delete() && cache.createNewFile());
        row(openList(8), 0).findViewById(R.id.button_pdf_recipe).performClick();
        // Up to 200 rounds of 50 ms wait for a toast, idling the main looper each time.
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            Screens.idle();
        }
        assertEquals(context.getString(R.string.failedtocreatepdf), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chooserFromTheFoodMenuOpensTheChosenList() {
        // Drawer entry 1 is the finder's food menu, which has a recipe button.
        Screens.openDrawerEntry(home, 1);
        Screens.shown(home).getView().findViewById(R.id.imageButton_recipe).performClick();
        Screens.idle();
        // The recipe button switches to tab 3, which hosts the fragment tagged "8" with the
        // chooser.
        assertEquals(3, BuscadorDeAlimentosTabFragment.mTabHost.getCurrentTab());
        tab("8").getView().findViewById(R.id.btn_nefro_recipes).performClick();
        Screens.idle();
        // Choosing the foundation recipes lists the same three recipes as drawer entry 7.
        assertEquals(3, ((ListView) tab("8").getView().findViewById(R.id.listView)).getAdapter().getCount());
    }

    private void assertPdfHandedToViewer() throws InterruptedException {
        // Polls up to 200 × 50 ms for the started viewer, idling the main looper each round,
        // because the intent appears only once the export has finished.
        Intent viewer = null;
        for (int i = 0; i < 200 && viewer == null; i++) {
            Thread.sleep(50);
            Screens.idle();
            viewer = shadowOf(home).getNextStartedActivity();
        }
        // The intent is a view of a PDF, with a content URI under the app's FileProvider
        // authority.
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        assertEquals("content", viewer.getData().getScheme());
        assertEquals("ralvefen.kidneyfoundation.fileprovider", viewer.getData().getAuthority());
        // The URI's last segment names the file in the cache folder, and that file must not be
        // empty.
        File pdf = new File(context.getCacheDir(), viewer.getData().getLastPathSegment());
        assertTrue(pdf.length() > 0);
    }

    /**
     * Each test is a new start of the app: FileProvider keeps, per process, the folders it read for
     * its authority, and each test has its own cache folder.
     */
    private static void freshFileProvider() throws Exception {
        Field paths = FileProvider.class.getDeclaredField("sCache");
        // get(null) reads the field as a static one, and its map is emptied in place.
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
    }

    /** Loads the foundation's recipe at that row into the calculator and saves the plate. */
    private void saveFromCalculator(int nefroRow) {
        // Loads the recipe into tab "9"; button_add there saves it as a user recipe, which drawer
        // entry 8 then lists.
        row(openList(7), nefroRow).findViewById(R.id.button_add_calculate).performClick();
        Screens.idle();
        tab("9").getView().findViewById(R.id.button_add).performClick();
        Screens.idle();
    }

    /** As above, with the plate saved under another name. */
    private void saveFromCalculator(int nefroRow, String name) {
        row(openList(7), nefroRow).findViewById(R.id.button_add_calculate).performClick();
        Screens.idle();
        ((EditText) tab("9").getView().findViewById(R.id.editext_name)).setText(name);
        tab("9").getView().findViewById(R.id.button_add).performClick();
        Screens.idle();
    }

    private static void deleteWithOk(View row) {
        // The delete asks first, and the positive button of the latest AlertDialog confirms it.
        row.findViewById(R.id.button_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle();
    }

    private ListView openList(int drawerEntry) {
        Screens.openDrawerEntry(home, drawerEntry);
        // Drawer entries 7 and 8 both show their list inside the child fragment tagged "8".
        return tab("8").getView().findViewById(R.id.listView);
    }

    private Fragment tab(String tag) {
        return Screens.shown(home).getChildFragmentManager().findFragmentByTag(tag);
    }

    private static View row(ListView list, int position) {
        // With a null convertView the adapter builds a new row, not the one on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.textViewRecipeName)).getText().toString();
    }

    private String grams(String where) {
        Diet db = new Diet(context);
        db.open();
        // "order by element" is appended to the where text, so rows come out sorted by food name.
        ArrayList<Diet> rows = db.getListOfDiet(where + " order by element");
        db.close();
        StringBuilder text = new StringBuilder();
        for (Diet row : rows) {
            text.append(row.getElement()).append('=').append(row.getGram()).append(' ');
        }
        // Each row becomes "name=grams " with a trailing space, and no rows give an empty string.
        return text.toString();
    }
}
