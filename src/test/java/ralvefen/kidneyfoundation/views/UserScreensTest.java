/*
 * Drives registration, the personal and clinical data screens and the database viewer through
 * their real activities and fragments under Robolectric. Screens writes users, loads the catalogue
 * and opens drawer entries. The tests read results back from tbl_users, the diet table and
 * Preferences, so they check what was stored as well as what is shown. passSplash goes through
 * SplashActivity: it waits on the AsyncTask pool for the background load, then advances the main
 * looper past the splash delay and returns the activity the splash started.
 */
package ralvefen.kidneyfoundation.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import ralvefen.kidneyfoundation.R;
import ralvefen.kidneyfoundation.database.Diet;
import ralvefen.kidneyfoundation.database.User;
import ralvefen.kidneyfoundation.utils.AndroidDatabaseManager;
import ralvefen.kidneyfoundation.utils.Preferences;
import ralvefen.kidneyfoundation.views.home.HomeActivity;

/**
 * Registration, the two user-data screens and the database viewer, started as the app starts them.
 */
@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void firstStartRegistersTheUserAndTheDashboardReadsIt() throws Exception {
        // No user is stored yet, so the splash sends this first start to registration.
        Intent next = passSplash();
        assertEquals(RegistrationActivity.class.getName(), next.getComponent().getClassName());
        // Registration is built from the splash's own intent, so it gets whatever extras the
        // splash passed.
        RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class, next).setup().get();

        fillRegistration(registration);
        click(registration, R.id.button_register);

        // Registration opens home and finishes itself, so Back does not return to the form.
        Intent home = shadowOf(registration).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(registration.isFinishing());
        // Registering also records the profile update time, which the home screen's sixty-day
        // reminder reads.
        assertNotEquals("", Preferences.getKEY_ProfileUpdateDateTime(context));
        User user = Screens.readUser(context);
        // The picker was set to month index 5, which counts from zero, so June; the date is stored
        // as dd/MM/yyyy.
        assertEquals("15/06/1970", user.getBirth_date());
        assertEquals("Mujer", user.getSex());
        assertEquals("72", user.getWeight());
        assertEquals("168", user.getHeight());
        // The clinical situation and the diabetic answer are stored as the localized texts of the
        // chosen options.
        assertEquals(context.getString(R.string.Dialysis), user.getClinicalSituation());
        assertEquals(context.getString(R.string.Yes), user.getDiabitic());
        assertEquals("1500", user.getConsumo());

        // Home is built from the intent that registration sent.
        HomeActivity dashboard = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        // Runs the work queued on the main looper, so the dashboard's fragments are attached
        // before its views are looked up.
        Screens.idle();
        View inicio = dashboard.findViewById(R.id.scrollview_kpis);
        // Diabetic: the glycaemic-index circle is shown; the water target is the stored one.
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.frameLayout_kpi_ig).getVisibility());
        // The water target starts with the 1500 typed at registration.
        assertTrue(((TextView) dashboard.findViewById(R.id.textView_aguaMax)).getText().toString().startsWith("1500"));
        assertTrue(inicio.isShown());
    }

    @Test
    public void secondStartGoesStraightHome() throws Exception {
        // A stored user and its id are enough for the splash to skip registration.
        Screens.addUser(context, "Hombre", "80", "180", R.string.Pre_dialysis, "No");

        assertEquals(HomeActivity.class.getName(), passSplash().getComponent().getClassName());
    }

    @Test
    public void editedPersonalAndClinicalDataChangeWhatTheScreensCompute() throws Exception {
        // The catalogue is loaded first, as the splash would load it, because the screens opened
        // later use it.
        Screens.loadCatalogue(context);
        Screens.addUser(context, "Mujer", "60", "165", R.string.Pre_dialysis, "No");
        HomeActivity home = Screens.startHome();
        assertEquals(View.GONE, home.findViewById(R.id.frameLayout_kpi_ig).getVisibility());
        // The energy and phosphorus maxima are kept as text; the test only requires them to change
        // after the edits, not any particular value.
        String energyBefore = text(home, R.id.textView_kcalMax);
        String phosphorusBefore = text(home, R.id.textView_fosforoMax);

        // Drawer position 16 opens the clinical data screen and position 15 opens the personal
        // data screen.
        Screens.openDrawerEntry(home, 16);
        View clinical = Screens.shown(home).getView();
        // The field shows the stored weight, so the screen reads tbl_users.
        assertEquals("60", ((EditText) clinical.findViewById(R.id.editText_weight)).getText().toString());
        ((EditText) clinical.findViewById(R.id.editText_weight)).setText("85");
        ((RadioButton) clinical.findViewById(R.id.radio_dialysis)).setChecked(true);
        ((RadioButton) clinical.findViewById(R.id.radio_diabetic_yes)).setChecked(true);
        // This saves weight 85, dialysis and diabetic; the personal screen then changes the sex.
        // The dashboard is expected to reflect the edits from both screens.
        clinical.findViewById(R.id.button_save_user).performClick();

        Screens.openDrawerEntry(home, 15);
        View personal = Screens.shown(home).getView();
        ((RadioButton) personal.findViewById(R.id.radio_man)).setChecked(true);
        personal.findViewById(R.id.button_save_user).performClick();

        // Position 0 returns to the dashboard, whose figures are rebuilt for the edited user.
        Screens.openDrawerEntry(home, 0);
        // The user is now diabetic, so the glycaemic-index circle that was GONE at the start is
        // shown.
        assertEquals(View.VISIBLE, home.findViewById(R.id.frameLayout_kpi_ig).getVisibility());
        assertNotEquals(energyBefore, text(home, R.id.textView_kcalMax));
        assertNotEquals(phosphorusBefore, text(home, R.id.textView_fosforoMax));

        // The calculator and the daily control show the diabetic rows now.
        Screens.openDrawerEntry(home, 9);
        // Positions 9 and 6 open the two food-finder tab screens; each shows the glycaemic-index
        // row once the user is diabetic.
        assertTrue(home.findViewById(R.id.view_circleIG).isShown());
        Screens.openDrawerEntry(home, 6);
        assertTrue(home.findViewById(R.id.view_circleIG).isShown());
    }

    @Test
    public void registrationWithAnEmptyRequiredFieldIsRefused() {
        // Registration starts with no intent, as an empty form; only the first name is filled in.
        RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        set(registration, R.id.editText_first_name, "Ana");
        // Each click names the first required field still empty, and nothing is written.
        int[] missing = {R.string.user_birth_date, R.string.user_sex, R.string.user_weight, R.string.user_height,
                R.string.user_clinical_situation, R.string.user_diabetic};
        // This array runs parallel to missing: index i holds the field that fills the i-th missing
        // item, in the order the form checks them.
        int[] filled = {R.id.editText_birth_date, R.id.radio_woman, R.id.editText_weight, R.id.editText_height,
                R.id.radio_pre_dialysis, R.id.radio_diabetic_no};
        for (int i = 0; i < missing.length; i++) {
            click(registration, R.id.button_register);
            // The toast ends with the label of the first empty field. For example, after only a
            // name is given, it names the birth date.
            assertTrue(ShadowToast.getTextOfLatestToast().endsWith(context.getString(missing[i])));
            assertNull(shadowOf(registration).getNextStartedActivity());
            // An empty user id in Preferences shows that no row was registered.
            assertEquals("", Preferences.getUserId(context));
            View field = registration.findViewById(filled[i]);
            // Radio buttons are checked. Of the text fields, the birth date (i == 0) gets a date
            // and weight and height get "70".
            if (field instanceof RadioButton) {
                ((RadioButton) field).setChecked(true);
            } else {
                ((EditText) field).setText(i == 0 ? "01/02/1960" : "70");
            }
        }
        // All six fields are now filled, so registration succeeds, with diabetic stored as "No"
        // from radio_diabetic_no.
        click(registration, R.id.button_register);
        assertNotEquals("", Preferences.getUserId(context));
        assertEquals("No", Screens.readUser(context).getDiabitic());
    }

    @Test
    public void clinicalScreenKeepsTheRowWhenARequiredFieldIsCleared() {
        Screens.addUser(context, "Mujer", "60", "165", R.string.Pre_dialysis, "No");
        HomeActivity home = Screens.startHome();
        Screens.openDrawerEntry(home, 16);
        View clinical = Screens.shown(home).getView();
        ((EditText) clinical.findViewById(R.id.editText_height)).setText("");
        ((EditText) clinical.findViewById(R.id.editText_weight)).setText("90");
        // Height is cleared and weight changed in the same save; the refusal must keep both stored
        // values.
        clinical.findViewById(R.id.button_save_user).performClick();

        // The toast names height, the required field that is empty.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(context.getString(R.string.user_height)));
        // The weight is still 60, so none of the edit was written.
        assertEquals("60", Screens.readUser(context).getWeight());
        assertEquals("165", Screens.readUser(context).getHeight());
    }

    @Test
    public void databaseViewerShowsTheRowsOfTheUserAndDietTables() {
        Screens.addUser(context, "Mujer", "60", "165", R.string.Pre_dialysis, "No");
        // The row gets a fixed key set by hand, and the grams are stored as given, not through
        // Utils.saveDiet.
        Diet diet = new Diet(context);
        diet.setPkDietId("20240101120000000");
        diet.setElement("Manzana");
        diet.setGram(150.0);
        diet.open();
        diet.insert(diet);
        diet.close();
        HomeActivity home = Screens.startHome();
        // The viewer is opened from the dbcall button on the screen of drawer entry 9.
        Screens.openDrawerEntry(home, 9);
        Screens.shown(home).getView().findViewById(R.id.dbcall).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // The viewer is built from the intent the button started, so it gets the same extras.
        AndroidDatabaseManager viewer = Robolectric.buildActivity(AndroidDatabaseManager.class, next).setup().get();

        Spinner tables = viewer.findViewById(R.id.spinner_tables);
        // tbl_users is found by name among the spinner's table names; its position is not assumed.
        for (int i = 0; i < tables.getCount(); i++) {
            if ("tbl_users".equals(tables.getItemAtPosition(i))) {
                tables.setSelection(i);
            }
        }
        // Lets the selection's work queued on the main looper run before the grid is read.
        Screens.idle();
        TableLayout grid = viewer.findViewById(R.id.tableLayout_result);
        // The grid holds one header row plus the single user row.
        assertEquals(2, grid.getChildCount());
        // Row 1 is the user, and its column 1 holds the first name written by addUser.
        assertEquals("Ana", cell(grid, 1, 1));

        set(viewer, R.id.editText_query, "SELECT element, gram FROM diet");
        click(viewer, R.id.button_run_query);
        assertEquals("Success", text(viewer, R.id.textView_message));
        // The header row takes its names from the query's columns, so element comes first.
        assertEquals("element", cell(grid, 0, 0));
        assertEquals("Manzana", cell(grid, 1, 0));

        set(viewer, R.id.editText_query, "SELECT * FROM missing_table");
        click(viewer, R.id.button_run_query);
        // A failing query shows SQLite's error text and empties the grid instead of keeping the
        // earlier result.
        assertTrue(text(viewer, R.id.textView_message).contains("no such table"));
        assertEquals(0, grid.getChildCount());
    }

    /**
     * Starts the splash as the launcher does (its catalogue load goes to the stand-in server),
     * waits past its delay and returns the activity it starts.
     */
    private Intent passSplash() throws InterruptedException {
        // Empties the process-wide catalogue and points the app at the local server, so the splash
        // really downloads.
        Screens.freshProcess();
        ThreadPoolExecutor loader = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Completed tasks are counted before the splash starts, so the loop can tell when a new
        // one has finished.
        long done = loader.getCompletedTaskCount();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits up to 600 × 50 ms, 30 s in all, until at least one more task has completed and
        // none is running. On timeout it goes on and leaves the judging to the assertions.
        for (int i = 0; i < 600 && (loader.getCompletedTaskCount() == done || loader.getActiveCount() > 0); i++) {
            Thread.sleep(50);
        }
        // Six seconds of main-looper time run the splash's delayed start without waiting in real
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        return shadowOf(splash).getNextStartedActivity();
    }

    /**
     * Fills every registration field a person fills, using the date picker for the birth date.
     */
    private void fillRegistration(RegistrationActivity registration) {
        set(registration, R.id.editText_first_name, "Ana");
        set(registration, R.id.editText_email, "ana@example.org");
        set(registration, R.id.editText_city, "Madrid");
        // The birth date comes from the date picker.
        click(registration, R.id.editText_birth_date);
        // Clicking the birth-date field opens a DatePickerDialog, which is the latest dialog
        // shown.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months count from zero, so this is 15 June 1970.
        picker.updateDate(1970, 5, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The OK result passes through the main looper before the field shows the date.
        Screens.idle();
        ((RadioButton) registration.findViewById(R.id.radio_woman)).setChecked(true);
        set(registration, R.id.editText_weight, "72");
        set(registration, R.id.editText_height, "168");
        ((RadioButton) registration.findViewById(R.id.radio_dialysis)).setChecked(true);
        ((RadioButton) registration.findViewById(R.id.radio_diabetic_yes)).setChecked(true);
        ((RadioButton) registration.findViewById(R.id.radio_hypertension_no)).setChecked(true);
        set(registration, R.id.editText_water, "1500");
    }

    private static void set(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /**
     * Each click idles the main looper, so posted results, toasts and started activities are
     * visible to the next assertion.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Screens.idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Row and column are zero-based; row 0 is the header.
     */
    private static String cell(TableLayout grid, int row, int column) {
        return ((TextView) ((TableRow) grid.getChildAt(row)).getChildAt(column)).getText().toString();
    }
}
