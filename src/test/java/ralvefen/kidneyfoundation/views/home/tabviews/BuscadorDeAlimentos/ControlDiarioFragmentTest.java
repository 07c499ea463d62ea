/*
 * Exercises the daily-control tab of the food finder under Robolectric. The tests reach it through
 * the home screen's drawer entry 6 after foods are added from their detail screens. Each scenario
 * registers a user, fills the diary, then reads totals, indicator colours and the date arrows from
 * the tab's view. Totals arrive from background work, so checks go through waitForText, which
 * keeps idling the main looper until the expected text appears. One scenario holds the pending
 * sums in a list and runs them only after the activity is recreated. Another calls the fragment's
 * date helpers directly, with no screen.
 */
package ralvefen.kidneyfoundation.views.home.tabviews.BuscadorDeAlimentos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ralvefen.kidneyfoundation.R;
import ralvefen.kidneyfoundation.database.Diet;
import ralvefen.kidneyfoundation.utils.GetColor;
import ralvefen.kidneyfoundation.utils.Utils;
import ralvefen.kidneyfoundation.views.Screens;
import ralvefen.kidneyfoundation.views.home.HomeActivity;

/**
 * Daily control (drawer 6): the day's foods, added from a food's detail, with their totals.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlDiarioFragmentTest {

    /**
     * Application context used for the user, catalogue and diet-table calls.
     */
    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void dayOfFoodsEditedBrowsedAndSaved() throws Exception {
        // The last argument "No" here, against R.string.Yes in the diabetic test, goes with the
        // glycaemic row being present but GONE rather than missing from the layout.
        Screens.addUser(context, "Mujer", "60", "165", R.string.Pre_dialysis, "No");
        HomeActivity home = homeWithDiary("Lentejas cocidas", "Naranja");
        View day = diary(home);
        assertEquals(View.GONE, day.findViewById(R.id.lnr_g_i).getVisibility());
        // Lentils and orange together. The later checks show that lentils alone give 180 mg of
        // phosphorus and 369 mg of potassium at their default grams, so the orange adds 14 mg and
        // 181 mg.
        waitForText(day, R.id.textView_fosforo_value, "194.0 mg");
        assertEquals("550.0 mg", Screens.text(day, R.id.textView_potasio_value));
        assertEquals("20.0", Screens.text(day, R.id.textView_ratio_value));

        // Position 0 is the lentils, the first food added; the row view comes from the adapter,
        // not from the on-screen list.
        View lentils = row(day, 0);
        EditText grams = lentils.findViewById(R.id.editText_racion);
        // The touch, the new text and the Enter key come in that order, as a user enters grams;
        // the wait below expects the totals to change after Enter.
        grams.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        grams.setText("200");
        grams.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // With lentils doubled to 200 g, phosphorus is 2 × 180 + 14 = 374 mg and potassium 2 × 369
        // + 181 = 919 mg, the figure passed to GetColor below.
        waitForText(day, R.id.textView_fosforo_value, "374.0 mg");
        // The expected circle colour comes from GetColor's potassium limit colour for 919 mg and
        // the stored user, so the check follows whatever limits that helper applies.
        int potassiumColour = GetColor.getTotalIndicatorLimitColor("potassium", 919, context, Screens.readUser(context));
        assertEquals(potassiumColour, ((GradientDrawable) day.findViewById(R.id.view_circlePotasio).getBackground()).getColor().getDefaultColor());

        // The date label is kept to prove that the next arrow returns to the same day.
        String today = Screens.text(day, R.id.textView_date);
        // The previous day has no foods, so its totals read 0.0 mg, and the next arrow is visible
        // while the shown day is before today.
        day.findViewById(R.id.imageView_previous_date).performClick();
        waitForText(day, R.id.textView_fosforo_value, "0.0 mg");
        assertEquals(View.VISIBLE, day.findViewById(R.id.imageView_next_date).getVisibility());
        day.findViewById(R.id.imageView_next_date).performClick();
        waitForText(day, R.id.textView_fosforo_value, "374.0 mg");
        assertEquals(today, Screens.text(day, R.id.textView_date));
        // Back on today there is no next arrow.
        assertEquals(View.GONE, day.findViewById(R.id.imageView_next_date).getVisibility());

        // Saving starts the home screen exactly once: the second read of started activities is
        // null.
        day.findViewById(R.id.save_daily_control).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(home).getNextStartedActivity());
        // Two rows, one per food; the filter needs both the controlDiary type and isSave=1.
        assertEquals(2, Screens.rows(context, "typeColumn='controlDiary' and isSave=1").size());
    }

    @Test
    public void diabeticDayShowsTenIndicatorsAFoodRemovedAndDayCleaned() throws Exception {
        // A diabetic man on dialysis. R.string.Yes goes with the glycaemic index and load being
        // shown and the hidden row being absent from the layout.
        Screens.addUser(context, "Hombre", "80", "175", R.string.Dialysis, context.getString(R.string.Yes));
        HomeActivity home = homeWithDiary("Lentejas cocidas", "Naranja");
        View day = diary(home);
        assertNull(day.findViewById(R.id.lnr_g_i));
        // Glycaemic index 43.0 and load 6.4 for lentils plus orange.
        waitForText(day, R.id.textView_ig_value, "43.0");
        assertEquals("6.4", Screens.text(day, R.id.textView_cg_value));

        // The shadow clock moves on six seconds so the delete tap comes well after the taps that
        // added the foods.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(6));
        // Row 1 is the orange, the second food added; once it is gone the index falls to 32.0.
        row(day, 1).findViewById(R.id.button_delete).performClick();
        waitForText(day, R.id.textView_ig_value, "32.0");
        // With only lentils left, phosphorus is 180.0 mg, the same lentil share worked out in the
        // first test.
        assertEquals("180.0 mg", Screens.text(day, R.id.textView_fosforo_value));

        // Cleaning asks for confirmation; the accept button of the latest dialog carries it out.
        day.findViewById(R.id.clean_daily_control).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_accept).performClick();
        waitForText(day, R.id.textView_fosforo_value, "0.0 mg");
        assertEquals(0, ((ListView) day.findViewById(R.id.listView)).getAdapter().getCount());
        // "1=1" matches every row, so the clean leaves no diet row at all.
        assertEquals(0, Screens.rows(context, "1=1").size());
        // An empty day leaves the clean button at half opacity.
        assertEquals(.5f, day.findViewById(R.id.clean_daily_control).getAlpha(), 0);
    }

    @Test
    public void phoneTurnedBeforeTheDaysTotalsAreSummed() throws Exception {
        Screens.addUser(context, "Mujer", "60", "165", R.string.Pre_dialysis, "No");
        // Here the lentils go straight into the diet table as a 100 g controlDiary row, instead of
        // through a food detail.
        Screens.loadCatalogue(context);
        Diet lentils = new Diet(context);
        lentils.setGram(100.0);
        lentils.setType("controlDiary");
        Utils.saveDiet(context, lentils, Screens.food(context, "Lentejas cocidas"));
        // setup() takes the activity through create, start and resume.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        Screens.idle();
        List<Runnable> waiting = new ArrayList<>();
        // From here on, each AsyncTask is put into the list instead of being run, so the day's sum
        // started by opening the diary stays pending.
        ShadowPausedAsyncTask.overrideExecutor(waiting::add);
        diary(home.get());

        // The turn ends the day's screen; its sum, still waiting, runs after that and must not
        // throw.
        home.recreate();
        // Idling after recreate lets the old screen be torn down before the held tasks run.
        Screens.idle();
        // The held tasks are run by hand after the recreate. There is no assert, so any exception
        // they throw fails the test.
        for (Runnable sum : waiting) {
            sum.run();
        }
        // The final idle delivers whatever the tasks posted back to the main looper.
        Screens.idle();
    }

    @Test
    public void previousAndNextDayCrossMonthAndYearBoundaries() {
        // The fragment's date helpers take strings in this month-day-year form, and formatting
        // their result the same way makes them comparable.
        SimpleDateFormat storage = new SimpleDateFormat("MMddyyyy", Locale.getDefault());
        // A bare fragment that is never attached is enough, because the date helpers are called
        // directly.
        ControlDiarioFragment control = new ControlDiarioFragment();

        // 2024 is a leap year, so the day before 1 March is 29 February; 2023 is not, so the day
        // after 28 February is 1 March. The middle two checks cross the year end in both
        // directions.
        assertEquals("02292024", storage.format(control.getPreviousDate("03012024")));
        assertEquals("12312023", storage.format(control.getPreviousDate("01012024")));
        assertEquals("01012024", storage.format(control.getNextDate("12312023")));
        assertEquals("03012023", storage.format(control.getNextDate("02282023")));
    }

    /**
     * Loads the catalogue, opens the home screen and adds each food to the diary from its detail,
     * as the per-100 g search does.
     */
    private HomeActivity homeWithDiary(String... foods) throws Exception {
        // R.id.btn_add_to_control_diary is the detail's add-to-diary button that Screens presses
        // for each named food.
        return Screens.homeWithFoodsAdded(context, R.id.btn_add_to_control_diary, foods);
    }

    private View diary(HomeActivity home) {
        // Drawer entry 6 shows the finder tabs, and the tabs' child fragment tagged "6" is the
        // daily control.
        Screens.openDrawerEntry(home, 6);
        return Screens.shown(home).getChildFragmentManager().findFragmentByTag("6").getView();
    }

    private static View row(View screen, int position) {
        ListView list = screen.findViewById(R.id.listView);
        // A null convertView makes the adapter inflate a new row for that position instead of
        // reusing one.
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * The totals are summed on a background thread and shown from the main looper.
     */
    private static void waitForText(View screen, int id, String expected) throws InterruptedException {
        // The loop runs at most 400 rounds of 25 ms, about ten seconds, idling the main looper
        // each time so posted results reach the view. If the text never matches, the assert after
        // the loop reports the last text seen.
        for (int i = 0; i < 400 && !expected.equals(Screens.text(screen, id)); i++) {
            Thread.sleep(25);
            Screens.idle();
        }
        assertEquals(expected, Screens.text(screen, id));
    }
}
