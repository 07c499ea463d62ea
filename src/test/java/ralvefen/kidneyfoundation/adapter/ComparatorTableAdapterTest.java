/*
 * Puts the catalogue's indicator limits into the AppModel singleton before each test and removes
 * them afterwards. The test checks that a comparator row colours each nutrient's per-100 value
 * against that nutrient's own limits, so the same number can get different colours.
 */
package ralvefen.kidneyfoundation.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.dorvanex.mvc.models.fundacion.AppModel;
import com.dorvanex.mvc.parsers.fundacion.IndicatorsKXMLParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import ralvefen.kidneyfoundation.R;
import ralvefen.kidneyfoundation.models.FoodL;
import ralvefen.kidneyfoundation.models.IndicatorsL;
import ralvefen.kidneyfoundation.views.home.tabviews.BuscadorDeAlimentos.ComparatorTableAdapter;

@RunWith(RobolectricTestRunner.class)
public class ComparatorTableAdapterTest {

    @Before
    public void loadLimits() throws Exception {
        // The path is read relative to the working directory the tests run in.
        String xml = new String(Files.readAllBytes(Paths.get("stubs/catalogue/indicators-limits.xml")), StandardCharsets.UTF_8);
        AppModel.getInstance().setIndicators(IndicatorsKXMLParser.parseItems(xml));
    }

    @After
    public void unloadLimits() {
        // AppModel is shared across the whole run, so clearing it keeps these limits out of other
        // tests.
        AppModel.getInstance().setIndicators(null);
    }

    @Test
    public void eachValueIsColouredByItsOwnLimits() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IndicatorsL per100 = new IndicatorsL();
        per100.setPhosphorus(180);   // green for phosphorus (up to 200), yellow for potassium (from 151)
        per100.setPotassium(180);
        // 300 has to fall in the sodium red range of the limits file for the last assertion to
        // hold.
        per100.setSodium(300);
        FoodL food = new FoodL();
        food.setName("Queso");
        food.setEnglish("Cheese");
        food.setIndicators100(per100);

        // Passing no recycled view makes the adapter build a fresh row, with the FrameLayout given
        // as its parent.
        View row = new ComparatorTableAdapter(activity, Arrays.asList(food)).getView(0, null, new FrameLayout(activity));

        // Colours are compared as ARGB ints resolved from the activity's resources.
        assertEquals(ContextCompat.getColor(activity, R.color.green), ((TextView) row.findViewById(R.id.fosforo_value)).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(activity, R.color.yellow), ((TextView) row.findViewById(R.id.potasio_value)).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(activity, R.color.red), ((TextView) row.findViewById(R.id.sodio_value)).getCurrentTextColor());
    }
}
