/*
 * Tests two Diet queries on a Robolectric database: the yearly history of saved diary days grouped
 * by month, and the update of a single diary row. Rows are inserted through save(), which numbers
 * them 1, 2, 3… in insertion order. Dates are stored as MMddyyyy text and shown in the history as
 * dd/MM/yyyy.
 */
package ralvefen.kidneyfoundation.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ralvefen.kidneyfoundation.R;
import ralvefen.kidneyfoundation.models.HistoryModel;
import ralvefen.kidneyfoundation.models.HistoryModelChild;

@RunWith(RobolectricTestRunner.class)
public class DietHistoryTest {

    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * JUnit builds a new instance for each test method, so ids restart at 1 in every test; the
     * update test relies on its first row having id "1".
     */
    private int nextId;

    private void save(Diet db, String date, String type, int isSave) {
        Diet row = new Diet(context);
        row.setPkDietId(String.valueOf(++nextId));
        row.setElement("Manzana");
        row.setTechnique("Crudo");
        row.setGram(100.0);
        row.setDate(date);
        row.setType(type);
        row.setIsSave(isSave);
        db.insert(row);
    }

    @Test
    public void savedDiaryDaysOfTheYearAreGroupedByMonth() {
        Diet db = new Diet(context);
        db.open();
        // "03052024" is 5 March 2024. Only the rows that are saved (isSave 1), of type
        // controlDiary and in 2024 should reach the history.
        save(db, "03052024", "controlDiary", 1);
        save(db, "03172024", "controlDiary", 1);
        // A second row on the same day, which must give only one history entry for 17 March.
        save(db, "03172024", "controlDiary", 1);
        save(db, "11012024", "controlDiary", 1);
        save(db, "01102024", "controlDiary", 0);      // not saved
        save(db, "04042024", "calculatePlates", 1);   // not a diary entry
        save(db, "02022023", "controlDiary", 1);      // another year

        ArrayList<HistoryModel> history = db.getDietHistory("2024");
        db.close();

        // Only March and November have qualifying rows, in calendar order.
        assertEquals(2, history.size());
        assertEquals(context.getString(R.string.march), history.get(0).getMonth());
        assertEquals(Arrays.asList("05/03/2024", "17/03/2024"), dates(history.get(0).getChildList()));
        // The child keeps the raw MMddyyyy value alongside the formatted date, so the day's rows
        // can be found again by that value.
        assertEquals("03172024", history.get(0).getChildList().get(1).getDateColumn());
        assertEquals(context.getString(R.string.november), history.get(1).getMonth());
        assertEquals(Arrays.asList("01/11/2024"), dates(history.get(1).getChildList()));
    }

    @Test
    public void updatingOneDiaryEntryLeavesTheOtherEntries() {
        Diet db = new Diet(context);
        db.open();
        save(db, "03052024", "controlDiary", 1);
        save(db, "03052024", "controlDiary", 1);
        Diet entry = new Diet(context);
        entry.setPkDietId("1");
        entry.setGram(250.0);
        entry.setTechnique("Hervido");
        // Only pkDietId 1 is targeted, and its gram and technique are replaced.
        assertTrue(db.updateControlDiariesList(entry));

        // Reads the table directly through the open database, ordered by id, so the check does not
        // depend on Diet's own read methods.
        Cursor rows = db.db.rawQuery("SELECT gram, technique FROM diet ORDER BY pkDietId", null);
        List<String> stored = new ArrayList<>();
        while (rows.moveToNext())
            stored.add(rows.getDouble(0) + " " + rows.getString(1));
        rows.close();
        db.close();
        // The second row, with the same date and type, must keep its original 100 g and "Crudo".
        assertEquals(Arrays.asList("250.0 Hervido", "100.0 Crudo"), stored);
    }

    private static List<String> dates(List<HistoryModelChild> children) {
        List<String> list = new ArrayList<>();
        for (HistoryModelChild child : children) {
            list.add(child.getDateString());
        }
        return list;
    }
}
