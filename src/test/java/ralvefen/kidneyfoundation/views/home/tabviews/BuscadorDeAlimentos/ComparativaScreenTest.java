/*
 * Checks the food comparator of drawer entry 4, using a catalogue loaded for a registered user.
 * Its add button opens a popup whose nested expandable lists and search box both put foods into
 * the table. Each row shows phosphorus, potassium and sodium with a colour for each value, and a
 * row's remove button drops it from the adapter at once.
 */
package ralvefen.kidneyfoundation.views.home.tabviews.BuscadorDeAlimentos;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ralvefen.kidneyfoundation.R;
import ralvefen.kidneyfoundation.views.Screens;
import ralvefen.kidneyfoundation.views.home.HomeActivity;

/**
 * Drawer 4, the comparator: foods of one category added from the popup (its list and its search
 * box) into the table with coloured P, K and Na, then one removed.
 */
@RunWith(RobolectricTestRunner.class)
public class ComparativaScreenTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void foodsOfOneCategoryAreComparedAndOneRemoved() throws Exception {
        Screens.addUser(context, "Mujer", "60", "165", R.string.Pre_dialysis, "No");
        Screens.loadCatalogue(context);
        HomeActivity home = Screens.startHome();
        Screens.openDrawerEntry(home, 4);
        // The comparator is the child fragment tagged "4".
        View screen = Screens.shown(home).getChildFragmentManager().findFragmentByTag("4").getView();
        screen.findViewById(R.id.btn_add_alimento).performClick();
        Screens.idle();
        Dialog popup = ShadowDialog.getLatestDialog();

        // Category Fruits (sorted sixth), family Pome fruits, food Apple.
        ExpandableListView categories = popup.findViewById(R.id.expandableLVFood);
        // Group 5 is the sixth category once the categories are sorted.
        assertEquals("Fruits", categories.getExpandableListAdapter().getGroup(5));
        categories.expandGroup(5);
        // The child at (5, 1) is itself an ExpandableListView that holds the family's foods.
        ExpandableListView pome = (ExpandableListView) categories.getExpandableListAdapter().getChildView(5, 1, true, null, categories);
        pome.expandGroup(0);
        // With group 0 expanded, flat position 0 is its header and position 1 is its first food.
        pome.performItemClick(null, 1, 0);
        // Banana, of another family of the same category, through the search box.
        AutoCompleteTextView search = popup.findViewById(R.id.editext_search_add);
        search.setText("Banana");
        // Done on the search box adds the typed food without picking a suggestion.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Screens.idle();

        ListView table = screen.findViewById(R.id.list_alimentos);
        assertEquals(2, table.getAdapter().getCount());
        // Apple's 107.0 potassium is green, while Banana's 358.0 is red.
        assertRow(table, 0, "Apple", "11.0", "107.0", R.color.green);
        assertRow(table, 1, "Banana", "22.0", "358.0", R.color.red);

        table.getAdapter().getView(0, null, table).findViewById(R.id.btn_remove_food).performClick();
        // The count drops as soon as the button is clicked, with no looper run needed.
        assertEquals(1, table.getAdapter().getCount());
        assertRow(table, 0, "Banana", "22.0", "358.0", R.color.red);
    }

    private void assertRow(ListView table, int position, String food, String phosphorus, String potassium, int potassiumColour) {
        ListAdapter rows = table.getAdapter();
        View row = rows.getView(position, null, table);
        assertEquals(food, ((TextView) row.findViewById(R.id.name_alimento)).getText().toString());
        TextView p = row.findViewById(R.id.fosforo_value);
        TextView k = row.findViewById(R.id.potasio_value);
        TextView na = row.findViewById(R.id.sodio_value);
        assertEquals(phosphorus, p.getText().toString());
        // Phosphorus and sodium are green in every row checked here, and sodium is 1.0 in each, so
        // only the potassium colour is passed in.
        assertEquals(ContextCompat.getColor(context, R.color.green), p.getCurrentTextColor());
        assertEquals(potassium, k.getText().toString());
        assertEquals(ContextCompat.getColor(context, potassiumColour), k.getCurrentTextColor());
        assertEquals("1.0", na.getText().toString());
        assertEquals(ContextCompat.getColor(context, R.color.green), na.getCurrentTextColor());
    }
}
