/*
 * Robolectric tests of the history page, which is reached through drawer entry 14 of HomeActivity.
 * Each test inserts diary rows directly with saveDay. It then starts HomeActivity via Screens and
 * reads the page from the HomeFragment child fragment tagged "14". The first test checks three
 * things: only saved days are listed, they are grouped by month, and a day appears once however
 * many rows it has. It also checks that a day's PDF icon starts a viewer whose file holds that
 * day's rows and its potassium total. The second test walks the year arrows back and forth across
 * the new year.
 */
package ralvefen.kidneyfoundation.views.home.tabviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import ralvefen.kidneyfoundation.R;
import ralvefen.kidneyfoundation.database.Diet;
import ralvefen.kidneyfoundation.views.Screens;
import ralvefen.kidneyfoundation.views.home.HomeActivity;

/**
 * The history (drawer 14): the saved diary days of a year by month, the year arrows and a day's PDF.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoricalFragmentTest {

    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * Taken from the clock so the inserted dates fall in the year the page shows when it opens;
     * the arrow test also uses year - 1.
     */
    private final int year = Calendar.getInstance().get(Calendar.YEAR);
    /**
     * Running key for saveDay: each inserted row gets the next id (1, 2, 3 ...), so rows within
     * one test never share a primary key.
     */
    private int rows;

    /**
     * Runs before each test, so a user is registered before any test starts the home screen.
     */
    @Before
    public void registeredUser() {
        Screens.addUser(context, "Mujer", "60", "165", R.string.Pre_dialysis, "No");
    }

    @Test
    public void savedDaysAreListedByMonthAndADaysPdfGoesToAViewer() throws Exception {
        Screens.loadCatalogue(context);
        // Dates are MMddyyyy: saved rows on 5 March, twice on 17 March and on 2 November, plus a
        // 20 March row with saved = 0.
        saveDay("0305" + year, 1, 91);
        saveDay("0317" + year, 1, 137);
        saveDay("0317" + year, 1, 43);
        saveDay("0320" + year, 0, 100);   // not saved
        saveDay("1102" + year, 1, 100);
        HomeActivity home = Screens.startHome();
        View page = openHistory(home);
        // March holds 05/03 and 17/03, the latter once despite its two rows, and the unsaved 20/03
        // is absent; November holds 02/11.
        assertEquals(Arrays.asList(context.getString(R.string.march) + " 05/03/" + year, context.getString(R.string.march) + " 17/03/" + year,
                context.getString(R.string.november) + " 02/11/" + year), days(page));

        ExpandableListView list = page.findViewById(R.id.expandableListView);
        list.expandGroup(0);
        // Measuring and laying out the list creates its row views; getChildAt only sees views that
        // have been laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // With group 0 expanded, the laid-out children are the March header (0), 05/03 (1) and
        // 17/03 (2).
        View day = list.getChildAt(2);
        assertEquals("17/03/" + year, ((TextView) day.findViewById(R.id.lblListItem)).getText().toString());
        day.findViewById(R.id.imageView_pdf).performClick();

        Intent viewer = null;
        // Polls up to 200 rounds of 50 ms (about 10 s), idling the main looper each round so that
        // work queued by the click can run. If no activity starts, viewer stays null and the next
        // assertion throws.
        for (int i = 0; i < 200 && viewer == null; i++) {
            Thread.sleep(50);
            Screens.idle();
            viewer = shadowOf(home).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        assertEquals("ralvefen.kidneyfoundation.fileprovider", viewer.getData().getAuthority());
        // The file is looked up in the cache directory by the URI's last segment, so this holds
        // only while the PDF is written directly there.
        File pdf = new File(context.getCacheDir(), viewer.getData().getLastPathSegment());
        String text = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getPath()), 1);
        assertTrue(text, text.contains("17/03/" + year));
        // Only the 17 March rows belong in the report: the 137 g and 43 g rows, not the 91 g row
        // of 5 March.
        assertTrue(text, text.contains("137.0") && text.contains("43.0") && !text.contains("91.0"));
        // Each row carries 120 of potassium, so the day's two rows total 2 x 120 = 240.0.
        assertTrue(text, text.contains(String.format("%.1f", 2 * 120.0)));
    }

    @Test
    public void theYearArrowsStepAcrossTheNewYear() {
        // One saved day on each side of the new year, so each year's list has exactly one entry.
        saveDay("1231" + (year - 1), 1, 100);
        saveDay("0101" + year, 1, 100);
        HomeActivity home = Screens.startHome();
        View page = openHistory(home);
        View next = page.findViewById(R.id.imageView_next_date);
        assertEquals(String.valueOf(year), ((TextView) page.findViewById(R.id.textView_date)).getText().toString());
        assertEquals(Arrays.asList(context.getString(R.string.january) + " 01/01/" + year), days(page));
        // In the current year the next arrow is hidden; it becomes visible once an earlier year is
        // displayed.
        assertEquals(View.GONE, next.getVisibility());

        page.findViewById(R.id.imageView_previous_date).performClick();
        assertEquals(String.valueOf(year - 1), ((TextView) page.findViewById(R.id.textView_date)).getText().toString());
        assertEquals(Arrays.asList(context.getString(R.string.december) + " 31/12/" + (year - 1)), days(page));
        assertEquals(View.VISIBLE, next.getVisibility());

        next.performClick();
        assertEquals(String.valueOf(year), ((TextView) page.findViewById(R.id.textView_date)).getText().toString());
        assertEquals(Arrays.asList(context.getString(R.string.january) + " 01/01/" + year), days(page));
        assertEquals(View.GONE, next.getVisibility());
    }

    /**
     * Opens drawer entry 14 and returns the view of the HomeFragment child tagged "14". If no
     * fragment carries that tag, findFragmentByTag gives null and getView throws.
     */
    private View openHistory(HomeActivity home) {
        Screens.openDrawerEntry(home, 14);
        return ((HomeFragment) Screens.shown(home)).getChildFragmentManager().findFragmentByTag("14").getView();
    }

    /** Each listed day as "month dd/MM/yyyy". */
    private static List<String> days(View page) {
        // Walks every group and its children in adapter order, joining the group label and the
        // child text with one space, e.g. the March label and "05/03/<year>".
        ExpandableListAdapter adapter = ((ExpandableListView) page.findViewById(R.id.expandableListView)).getExpandableListAdapter();
        List<String> days = new ArrayList<>();
        for (int group = 0; group < adapter.getGroupCount(); group++) {
            for (int child = 0; child < adapter.getChildrenCount(group); child++) {
                days.add(adapter.getGroup(group) + " " + adapter.getChild(group, child));
            }
        }
        return days;
    }

    /** A diary row of the day (MMddyyyy) as the daily control stores it; saved = 1 once the day is saved. */
    private void saveDay(String date, int saved, double grams) {
        Diet row = new Diet(context);
        // Ids are strings built from the running counter.
        row.setPkDietId(String.valueOf(++rows));
        row.setElement("Manzana");
        row.setElementEnglish("Apple");
        row.setTechnique("Crudo");
        row.setTechniqueEnglish("Raw");
        row.setGram(grams);
        // Potassium is fixed at 120 per row; the PDF test sums it for one day.
        row.setPotasium(120.0);
        row.setPhosphorus(11.0);
        row.setSodium(2.0);
        row.setCg(0.0);
        row.setIg(0.0);
        row.setHydrates(12.0);
        row.setWater(85.0);
        row.setProtein(0.3);
        row.setKcal(52.0);
        row.setRatioppro(0.0);
        // Rows with saved = 0 are expected to be left out of the history list.
        row.setIsSave(saved);
        row.setDate(date);
        row.setType("controlDiary");
        // The row is opened, inserts itself and is closed again, so each call leaves no open
        // handle.
        row.open();
        row.insert(row);
        row.close();
    }
}
