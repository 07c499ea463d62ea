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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

import ralvefen.kidneyfoundation.R;
import ralvefen.kidneyfoundation.database.Diet;
import ralvefen.kidneyfoundation.views.RealTabHost;
import ralvefen.kidneyfoundation.views.Screens;
import ralvefen.kidneyfoundation.views.home.HomeActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class HistoricalFragmentTest {

    private final Context context = ApplicationProvider.getApplicationContext();
    private final int year = Calendar.getInstance().get(Calendar.YEAR);

    @Before
    public void registeredUser() {
        Screens.addUser(context, "Mujer", "60", "165", R.string.Pre_dialysis, "No");
    }

    @Test
    public void explore() throws Exception {
        //Screens.loadCatalogue(context);
        saveDay("0312" + year, 1);
        saveDay("1231" + (year - 1), 1);
        HomeActivity home = Screens.startHome();
        Screens.openDrawerEntry(home, 14);
        HomeFragment tabs = (HomeFragment) Screens.shown(home);
        View page = tabs.getChildFragmentManager().findFragmentByTag("14").getView();
        ExpandableListView list = page.findViewById(R.id.expandableListView);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        System.out.println("groups " + adapter.getGroupCount() + " " + adapter.getGroup(0));
        list.expandGroup(0);
        View day = adapter.getChildView(0, 0, true, null, list);
        System.out.println("day " + ((TextView) day.findViewById(R.id.lblListItem)).getText());
        day.findViewById(R.id.imageView_pdf).performClick();
        for (int i = 0; i < 100; i++) { Thread.sleep(50); Screens.idle(); }
        Intent viewer = shadowOf(home).getNextStartedActivity();
        System.out.println("viewer " + viewer);
        page.findViewById(R.id.imageView_previous_date).performClick();
        System.out.println("year " + ((TextView) page.findViewById(R.id.textView_date)).getText() + " next " + page.findViewById(R.id.imageView_next_date).getVisibility());
        adapter = list.getExpandableListAdapter();
        System.out.println("groups " + adapter.getGroupCount() + " " + adapter.getGroup(0));
    }

    private void saveDay(String date, int saved) {
        Diet row = new Diet(context);
        row.setPkDietId(date + saved);
        row.setElement("Manzana");
        row.setElementEnglish("Apple");
        row.setTechnique("Crudo");
        row.setTechniqueEnglish("Raw");
        row.setGram(100.0);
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
        row.setIsSave(saved);
        row.setDate(date);
        row.setType("controlDiary");
        row.open();
        row.insert(row);
        row.close();
    }
}
