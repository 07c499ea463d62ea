/*
 * Tests User against the database as the screens use it. The test inserts a row, keeps its id in
 * Preferences, reads it back by that id and updates the returned object, then reads it again
 * through a fresh User. An unknown id must give null. The user's clinical situation is also
 * matched against a recipe's situation string, which may hold codes or labels in any case and with
 * several separators.
 */
package ralvefen.kidneyfoundation.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ralvefen.kidneyfoundation.R;
import ralvefen.kidneyfoundation.utils.GetAge;
import ralvefen.kidneyfoundation.utils.Preferences;

@RunWith(RobolectricTestRunner.class)
public class UserTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void userRowIsWrittenUpdatedAndReadBackAsTheScreensReadIt() {
        User user = new User(context);
        user.setFirstName("Ana");
        user.setBirth_date("15/06/1990");
        user.setSex("Mujer");
        user.setWeight("60");
        user.setHeight("165");
        user.setClinicalSituation(context.getString(R.string.Dialysis));
        user.setDiabitic("No");
        // An empty value, which must come back as an empty string, not null.
        user.setConsumo("");
        user.open();
        long id = user.insert(user);
        user.close();
        Preferences.saveUserId(context, String.valueOf(id));

        // As the screens do: open, read by the stored id, close the returned object.
        User reader = new User(context);
        reader.open();
        // The lookup returns a new User holding the row; the update and the close are done on that
        // object.
        User row = reader.getUserInfoById(Preferences.getUserId(context));
        row.setWeight("62");
        assertTrue(row.update(row));
        row.close();

        User again = new User(context);
        again.open();
        User stored = again.getUserInfoById(String.valueOf(id));
        again.close();
        assertEquals("Ana", stored.getFirstName());
        assertEquals("62", stored.getWeight());
        assertEquals("No", stored.getDiabitic());
        assertEquals("", stored.getConsumo());
        assertEquals(context.getString(R.string.Dialysis), stored.getClinicalSituation());
        // The user turns 33 on 15/06/2023, so this lower bound holds on any run date after that.
        assertTrue(GetAge.getAgeFromDOB(context, stored) >= 33);
    }

    @Test
    public void unknownIdGivesNull() {
        User user = new User(context);
        user.open();
        assertNull(user.getUserInfoById("42"));
        user.close();
    }

    @Test
    public void clinicalSituationMatchesCodesOrLabelsOfTheRecipe() {
        User user = new User(context);
        // A recipe with no situation, null or empty, is open to every user.
        assertTrue(user.isClinicalSituationIncluded(null));
        assertTrue(user.isClinicalSituationIncluded(""));

        user.setClinicalSituation(context.getString(R.string.Dialysis));
        // Matching ignores case and accepts comma, semicolon and space between entries: "hd" and
        // the upper-cased Dialysis label both match a Dialysis user.
        assertTrue(user.isClinicalSituationIncluded("ERCA, hd"));
        assertTrue(user.isClinicalSituationIncluded("DP;" + context.getString(R.string.Dialysis).toUpperCase()));
        // "|" and "/" split the entries too, and none of ERCA, DP or Trasplante fits Dialysis, so
        // DP is not read as Dialysis here.
        assertFalse(user.isClinicalSituationIncluded("ERCA|DP/Trasplante"));

        user.setClinicalSituation(context.getString(R.string.transplantado));
        // The transplant label matches the code "Trasplante", and peritoneal dialysis matches
        // "dp".
        assertTrue(user.isClinicalSituationIncluded("HD,Trasplante"));
        user.setClinicalSituation(context.getString(R.string.Peritoneal_dialysis));
        assertTrue(user.isClinicalSituationIncluded("dp"));
        user.setClinicalSituation(context.getString(R.string.Pre_dialysis));
        // Pre-dialysis does not match HD.
        assertFalse(user.isClinicalSituationIncluded("HD"));
    }
}
