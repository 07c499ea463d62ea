/*
 * Saves two diary entries of one food through Utils.saveDiet, sums today's rows as the daily
 * control does, and checks the colour GetColor picks for those totals under two clinical
 * situations. The daily limits are parsed from an XML file into the process-wide AppModel before
 * each test and cleared after it.
 */
package ralvefen.kidneyfoundation.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.test.core.app.ApplicationProvider;

import com.dorvanex.mvc.models.fundacion.AppModel;
import com.dorvanex.mvc.parsers.fundacion.IndicatorsDayKXMLParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import ralvefen.kidneyfoundation.R;
import ralvefen.kidneyfoundation.database.Diet;
import ralvefen.kidneyfoundation.database.User;
import ralvefen.kidneyfoundation.models.FoodL;
import ralvefen.kidneyfoundation.models.IndicatorsL;

@RunWith(RobolectricTestRunner.class)
public class DayTotalColourTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void loadDailyLimits() throws Exception {
        // The path is relative to the working directory, so the test must run from the project
        // root, where stubs/ lives.
        String xml = new String(Files.readAllBytes(Paths.get("stubs/catalogue/indicators-day-limits.xml")), StandardCharsets.UTF_8);
        AppModel.getInstance().setIndicatorsDay(IndicatorsDayKXMLParser.parseItems(xml));
    }

    @After
    public void unloadDailyLimits() {
        // AppModel is one instance for the whole JVM; clearing it keeps these limits out of later
        // tests.
        AppModel.getInstance().setIndicatorsDay(null);
    }

    private void eat(FoodL food, double gram) throws InterruptedException {
        Diet entry = new Diet(context);
        entry.setGram(gram);
        entry.setType("controlDiary");
        Utils.saveDiet(context, entry, food);
        // Two entries saved in the same millisecond would get the same key; the short pause keeps
        // both rows.
        Thread.sleep(2); // the diet key is the time in milliseconds
    }

    @Test
    public void todaysDiaryEntriesAreSummedAndColouredForTheUser() throws Exception {
        IndicatorsL per100 = new IndicatorsL();
        per100.setPortion(100);
        per100.setPotassium(400);
        per100.setSodium(10);
        FoodL food = new FoodL();
        food.setName("Plátano");
        food.setIndicators100(per100);
        // With 400 mg potassium per 100 g, 300 g gives 1200 mg and 400 g gives 1600 mg, 2800 mg in
        // all; sodium comes to 30 + 40 = 70 mg.
        eat(food, 300);
        eat(food, 400);

        // Summed as ControlDiarioFragment sums today's diary.
        Diet db = new Diet(context);
        db.open();
        double potassium = 0, sodium = 0;
        // Only rows dated today in the MMddyyyy form and typed controlDiary are summed, so other
        // days or entry types are left out.
        for (Diet d : db.getListOfDiet("dateColumn= '" + DateOprations.getCurrentDate("MMddyyyy") + "' and typeColumn= 'controlDiary'")) {
            potassium += d.getPotasium();
            sodium += d.getSodium();
        }
        db.close();
        assertEquals(2800, potassium, 1e-9);

        User user = new User(context);
        user.setBirth_date("01/01/1970");
        user.setSex("Hombre");
        user.setWeight("70");
        user.setHeight("175");
        user.setClinicalSituation(context.getString(R.string.Dialysis));
        // 2800 mg is over the haemodialysis limit (2500) but only yellow before dialysis (2000-3000).
        assertEquals(ContextCompat.getColor(context, R.color.red), GetColor.getTotalIndicatorLimitColor("potassium", potassium, context, user));
        assertEquals(ContextCompat.getColor(context, R.color.green), GetColor.getTotalIndicatorLimitColor("sodium", sodium, context, user));
        user.setClinicalSituation(context.getString(R.string.Pre_dialysis));
        assertEquals(ContextCompat.getColor(context, R.color.yellow), GetColor.getTotalIndicatorLimitColor("potassium", potassium, context, user));
        // A total of zero gets the neutral circle colour, not green.
        assertEquals(ContextCompat.getColor(context, R.color.defaultCircleColor), GetColor.getTotalIndicatorLimitColor("potassium", 0, context, user));
    }
}
