/*
 * Robolectric tests of the Inicio page, the HomeFragment child fragment tagged "0". The first test
 * registers a user, loads the catalogue and inserts diet rows with eat. It then checks today's
 * date label, each nutrient total with its colour and limit, the enlarge popup and where the two
 * buttons lead. The second test starts with only a stored user id and checks that the page still
 * shows today's date. assertKpi reads from any view, so the page and the popup share it.
 */
package ralvefen.kidneyfoundation.views.home.tabviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ralvefen.kidneyfoundation.R;
import ralvefen.kidneyfoundation.database.Diet;
import ralvefen.kidneyfoundation.utils.DateOprations;
import ralvefen.kidneyfoundation.utils.Preferences;
import ralvefen.kidneyfoundation.views.Screens;
import ralvefen.kidneyfoundation.views.home.HomeActivity;
import ralvefen.kidneyfoundation.views.home.tabviews.BuscadorDeAlimentos.BuscadorDealimentosMenuFragment;

/**
 * The Inicio dashboard (drawer 0): today's diary totals against the user's daily limits, the
 * enlarge popup and the two buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class InicioFragmentTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void todaysTotalsAgainstTheDailyLimitsWithThePopupAndTheTwoButtons() throws Exception {
        // 60 kg, pre-dialysis: the daily limits of the stand-in catalogue.
        Screens.addUser(context, "Mujer", "60", "165", R.string.Pre_dialysis, "No");
        Screens.loadCatalogue(context);
        // Only rows 1 and 2 count: row 3 is dated 2000 and row 4 is of type calculatePlates, so
        // phosphorus totals 500 + 250 = 750 mg.
        eat("1", DateOprations.getCurrentDate("MMddyyyy"), "controlDiary", 500);
        eat("2", DateOprations.getCurrentDate("MMddyyyy"), "controlDiary", 250);
        eat("3", "01012000", "controlDiary", 900);
        eat("4", DateOprations.getCurrentDate("MMddyyyy"), "calculatePlates", 900);
        HomeActivity home = Screens.startHome();
        Screens.openDrawerEntry(home, 0);
        View page = inicio(home);

        assertEquals(DateOprations.getCurrentDate("dd/MM/yyyy"), Screens.text(page, R.id.textView_date));
        // Phosphorus 750 of 800 mg, 93.75% of the limit, is yellow.
        assertKpi(page, R.id.textView_fosforoValue, "%.1f mg", 750, R.color.yellow, R.id.textView_fosforoMax, 800);
        // Potassium 750 x 4.4 = 3300 mg exceeds 3000 and is red.
        assertKpi(page, R.id.textView_potasioValue, "%.1f mg", 3300, R.color.red, R.id.textView_potasioMax, 3000);
        // Sodium 750 x 1.6 = 1200 of 2000 mg is green.
        assertKpi(page, R.id.textView_sodioValue, "%.1f mg", 1200, R.color.green, R.id.textView_sodioMax, 2000);
        // Protein 750 / 12.5 = 60 g exceeds 48 g and is red.
        assertKpi(page, R.id.textView_proteinaValue, "%.1f g", 60, R.color.red, R.id.textView_proteinaMax, 48);
        // The kpi_cg frame stays hidden for this user.
        assertEquals(View.GONE, page.findViewById(R.id.frameLayout_kpi_cg).getVisibility());

        page.findViewById(R.id.button_amply).performClick();
        // The popup is taken from the application shadow as the latest one shown; its own content
        // view repeats the potassium figure.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertKpi(popup.getContentView(), R.id.textView_potasioValue, "%.1f mg", 3300, R.color.red, R.id.textView_potasioMax, 3000);
        popup.getContentView().findViewById(R.id.btn_close_popup).performClick();
        assertFalse(popup.isShowing());

        // Each button must open BuscadorDealimentosMenuFragment, and back must return to
        // HomeFragment. The page is looked up again each round instead of reusing page.
        for (int button : new int[]{R.id.button_food_consult, R.id.button_diary_contorl}) {
            inicio(home).findViewById(button).performClick();
            // Idling lets the pending fragment transaction run before the shown fragment is
            // checked.
            Screens.idle();
            assertTrue(Screens.shown(home) instanceof BuscadorDealimentosMenuFragment);
            home.onBackPressed();
            Screens.idle();
            assertTrue(Screens.shown(home) instanceof HomeFragment);
        }
    }

    @Test
    public void aStoredIdWithoutItsUserRowStillOpensTheDay() {
        // A stored id that no tbl_users row has.
        Preferences.saveUserId(context, "1");
        // No user is added, no catalogue is loaded and no diet rows are inserted before the home
        // screen starts.
        HomeActivity home = Screens.startHome();

        // Only the date label is checked: opening the day must not fail when the user row is
        // missing.
        assertEquals(DateOprations.getCurrentDate("dd/MM/yyyy"), Screens.text(inicio(home), R.id.textView_date));
    }

    /**
     * Compares the formatted total, the text colour resolved through ContextCompat, and the limit
     * formatted as "%.1f". For example, 3300 with "%.1f mg" expects "3300.0 mg" under a locale
     * with a dot decimal separator.
     */
    private void assertKpi(View page, int value, String format, double total, int colour, int max, double limit) {
        TextView text = page.findViewById(value);
        assertEquals(String.format(format, total), text.getText().toString());
        assertEquals(ContextCompat.getColor(context, colour), text.getCurrentTextColor());
        assertEquals(String.format("%.1f", limit), Screens.text(page, max));
    }

    /**
     * Returns the view of the HomeFragment child tagged "0"; the cast throws if the shown fragment
     * is not a HomeFragment.
     */
    private static View inicio(HomeActivity home) {
        return ((HomeFragment) Screens.shown(home)).getChildFragmentManager().findFragmentByTag("0").getView();
    }

    /** A diary row whose values are those of the given phosphorus (mg) scaled: K x4.4, Na x1.6, protein /12.5. */
    private void eat(String id, String date, String type, double phosphorus) {
        Diet row = new Diet(context);
        row.setPkDietId(id);
        row.setElement("Lentejas");
        row.setElementEnglish("Lentils");
        row.setTechnique("Cocido");
        row.setTechniqueEnglish("Boiled");
        row.setGram(100.0);
        row.setPhosphorus(phosphorus);
        row.setPotasium(phosphorus * 4.4);
        row.setSodium(phosphorus * 1.6);
        // For a 750 mg phosphorus total these scales give 3300 potassium, 1200 sodium and 60 g
        // protein, the figures the test asserts.
        row.setProtein(phosphorus / 12.5);
        row.setKcal(phosphorus * 1.6);
        row.setCg(0.0);
        row.setIg(0.0);
        row.setHydrates(20.0);
        row.setWater(60.0);
        row.setRatioppro(0.0);
        // Rows stay unsaved (0); the dashboard totals are still expected to include them.
        row.setIsSave(0);
        row.setDate(date);
        row.setType(type);
        row.open();
        row.insert(row);
        row.close();
    }
}
