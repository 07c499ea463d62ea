/*
 * Checks three things on the catalogue an offline start loads before each test. First, the per-100
 * g colour of each indicator (0 green, 1 yellow, 2 red) and its limit. Second, the daily maxima,
 * which depend on height, sex, age, weight and clinical situation. Third, the food search
 * patterns. Every call goes through FundacionRenalControllerTester, which reads the model that
 * setUp fills.
 */
package ralvefen.kidneyfoundation.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dorvanex.mvc.models.fundacion.Food;
import com.dorvanex.mvc.models.fundacion.IndicatorResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Colours, limits and food search over the catalogue that an (offline) start has loaded. */
@RunWith(RobolectricTestRunner.class)
public class IndicatorsAndSearchTest {

    @Before
    public void setUp() throws Exception {
        // The model must be cleared, and the files put in place, before the offline load, or its
        // results would mix with an earlier test's.
        CatalogueStart.newProcess();
        CatalogueStart.catalogueInOfflineFolder(null);
        CatalogueStart.checkOnlineMode(RuntimeEnvironment.getApplication(), false);
    }

    @Test
    public void perHundredGramColourAndLimitOfEachIndicator() {
        // name, highest green, a yellow value, a red value, limit (first red value)
        Object[][] cases = {
                {"potassium", 150, 151, 430, 250}, {"phosphorus", 200, 201, 251, 250}, {"sodium", 40, 41, 491, 199},
                {"water", 40, 41, 88, 65}, {"gc", 10, 11, 25, 19}, {"ig", 55, 56, 73, 69},
                {"ratio-phosphorus-proteins", 15, 16, 18, 17}};
        // For potassium, 150 is still green, 151 turns yellow, 430 is red, and calcIndicator
        // reports 250 as the limit.
        for (Object[] c : cases) {
            String name = (String) c[0];
            assertEquals(name, 0, FundacionRenalControllerTester.getIndicatorLimitColor(name, ((Integer) c[1]).doubleValue()));
            assertEquals(name, 1, FundacionRenalControllerTester.getIndicatorLimitColor(name, ((Integer) c[2]).doubleValue()));
            assertEquals(name, 2, FundacionRenalControllerTester.getIndicatorLimitColor(name, ((Integer) c[3]).doubleValue()));
            // The limit is read from the result for the red value.
            IndicatorResult result = FundacionRenalControllerTester.controller.calcIndicator(name, ((Integer) c[3]).doubleValue());
            assertEquals(name, ((Integer) c[4]).doubleValue(), result.getLimitValue(), 0);
        }
    }

    @Test
    public void dailyLimitsFollowBodyAndClinicalSituation() {
        // energy: ideal weight from height and sex, 30 kcal/kg from 60 years of age, 35 below
        double male172 = ((172 - 152) * 2.3 / 2.54 + 50) * 30;
        assertEquals(male172, FundacionRenalControllerTester.getIndicatorDayMax("energy", 1000.0, 65, 70, 0, 172, true), 1e-9);
        double female160 = ((160 - 152) * 2.3 / 2.54 + 45.5) * 35;
        assertEquals(female160, FundacionRenalControllerTester.getIndicatorDayMax("energy", 1000.0, 40, 60, 1, 160, false), 1e-9);
        // One kcal above the maximum is red and one below is green.
        assertEquals(2, FundacionRenalControllerTester.getTotalsIndicatorDayLimitColor("energy", male172 + 1, 65, 70, 0, 172, true).getColor());
        assertEquals(0, FundacionRenalControllerTester.getTotalsIndicatorDayLimitColor("energy", male172 - 1, 65, 70, 0, 172, true).getColor());

        // protein: grams per kg of weight, by situation (ERCA 0.8, HD 1.2, DP 1.3)
        assertEquals(56, FundacionRenalControllerTester.getIndicatorDayMax("protein", 50.0, 50, 70, 0, 1, false), 1e-9);
        assertEquals(84, FundacionRenalControllerTester.getIndicatorDayMax("protein", 50.0, 50, 70, 1, 1, false), 1e-9);
        assertEquals(91, FundacionRenalControllerTester.getIndicatorDayMax("protein", 50.0, 50, 70, 2, 1, false), 1e-9);
        // 85 g is above the HD maximum of 84, so it is red.
        assertEquals(2, FundacionRenalControllerTester.getTotalsIndicatorDayLimitColor("protein", 85.0, 50, 70, 1, 1, false).getColor());

        // the others: one total, three situations
        int[] colours = new int[3];
        double[] maxima = new double[3];
        // The same potassium total of 2600 against each situation's maximum.
        for (int situation = 0; situation < 3; situation++) {
            IndicatorResult result = FundacionRenalControllerTester.getTotalsIndicatorDayLimitColor("potassium", 2600.0, 50, 70, situation, 1, false);
            colours[situation] = result.getColor();
            maxima[situation] = result.getLimitValue();
        }
        // 2600 is under 3000 but yellow, over 2500 and red, and under 4000 and green.
        assertEquals("[1, 2, 0]", Arrays.toString(colours));
        assertEquals("[3000.0, 2500.0, 4000.0]", Arrays.toString(maxima));
        // The percentage is the total divided by the maximum: 2600 / 2500 = 1.04.
        assertEquals(2600.0 / 2500, FundacionRenalControllerTester.getTotalsIndicatorDayLimitColor("potassium", 2600.0, 50, 70, 1, 1, false).getPercentage(), 1e-9);
    }

    @Test
    public void foodSearchExactContainsAndStartsWith() {
        // Plain text matches a whole name, ignoring case. A leading "*" matches names containing
        // the text, and a trailing "*" matches names starting with it. No match gives null rather
        // than an empty list.
        assertEquals(Arrays.asList("Naranja"), names(FundacionRenalControllerTester.GetFoodListBySearchText("naranja")));
        assertEquals(Arrays.asList("Naranja", "Zumo de naranja"), names(FundacionRenalControllerTester.GetFoodListBySearchText("*NARANJA")));
        assertEquals(Arrays.asList("Pan blanco", "Pasta cocida", "Patata cocida"), names(FundacionRenalControllerTester.GetFoodListBySearchText("pa*")));
        assertNull(FundacionRenalControllerTester.GetFoodListBySearchText("kiwi"));
    }

    private static List<String> names(List<Food> foods) {
        List<String> names = new ArrayList<>();
        for (Food food : foods)
            names.add(food.getName());
        return names;
    }
}
