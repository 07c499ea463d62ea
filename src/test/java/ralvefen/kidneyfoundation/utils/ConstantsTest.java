/*
 * Checks Constants.closeKeyboard in both keyboard states, reading the state from Robolectric's
 * shadow of InputMethodManager.
 */
package ralvefen.kidneyfoundation.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConstantsTest {

    @Test
    public void closeKeyboardKeepsAClosedKeyboardClosedAndClosesAnOpenOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InputMethodManager keyboard = activity.getSystemService(InputMethodManager.class);
        // The first call has nothing focused and no keyboard shown; it must leave the keyboard
        // hidden without failing.
        Constants.closeKeyboard(activity);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());

        // A focused field in the activity gives the keyboard a view to open for; the assertion
        // below confirms it is open before the second close.
        EditText field = new EditText(activity);
        activity.setContentView(field);
        field.requestFocus();
        keyboard.showSoftInput(field, 0);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        Constants.closeKeyboard(activity);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }
}
