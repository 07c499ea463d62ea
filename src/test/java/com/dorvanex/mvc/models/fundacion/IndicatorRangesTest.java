/*
 * Checks how colour indices are picked from ranges in three places: Indicator ranges per food,
 * IndicatorDay ranges per clinical situation, and the day-limits XML parsed into IndicatorDay
 * objects. The asserts tie the erca, hd and dp elements to situations 0, 1 and 2.
 */
package com.dorvanex.mvc.models.fundacion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dorvanex.mvc.parsers.fundacion.IndicatorsDayKXMLParser;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** The range rules under the colours: bounds, overlaps, gaps, unset ranges. */
public class IndicatorRangesTest {

    @Test
    public void perFoodRangesAreInclusiveAndTheMilderColourWinsOnASharedBound() {
        Indicator potassium = new Indicator();
        potassium.addColor(0, 0, 150);
        potassium.addColor(1, 150, 250);
        potassium.addColor(2, 250, 100000);
        potassium.addColor(7, 0, 1);

        // 150 is both the top of colour 0 and the bottom of colour 1; both match and 0 comes back,
        // and 250 on the 1/2 bound likewise gives 1.
        assertEquals(0, potassium.getColor(150));
        assertEquals(1, potassium.getColor(150.5));
        assertEquals(1, potassium.getColor(250));
        assertEquals(2, potassium.getColor(250.5));
        // 100001 and -1 lie outside every range and fall back to 0.
        assertEquals(0, potassium.getColor(100001));
        assertEquals(0, potassium.getColor(-1));
        assertEquals(Arrays.asList(250.0, 100000.0), potassium.getRangeRed());
    }

    @Test
    public void dailyRangesLetRedWinAndGreenNeverDecides() {
        IndicatorDay sodium = new IndicatorDay();
        sodium.addColor(1, 0, 0, 1500);
        sodium.addColor(1, 1, 1500, 2000);
        sodium.addColor(1, 2, 2000, 100000);

        assertEquals(0, sodium.getColorDay(1, 1499, 50, 70));
        // Daily ranges break ties the other way: 1500 on the green/yellow bound gives 1, and 2000
        // on the yellow/red bound gives 2.
        assertEquals(1, sodium.getColorDay(1, 1500, 50, 70));
        assertEquals(2, sodium.getColorDay(1, 2000, 50, 70));
        // Situation 0 has no ranges at all, so even 5000 yields 0.
        assertEquals(0, sodium.getColorDay(0, 5000, 50, 70));
        // getValuesList takes situation, then colour, and returns null for a colour never set or a
        // situation never filled.
        assertNull(sodium.getValuesList(2, 2));
        assertNull(sodium.getValuesList(3, 0));
    }

    @Test
    public void dayLimitsFileGivesEachSituationItsRangesAndASingleNumberAsBothBounds() throws Exception {
        List<IndicatorDay> indicators = IndicatorsDayKXMLParser.parseItems("<indicators>"
                + "<indicator><name>protein</name><erca><rangeGreen> 0.8 </rangeGreen></erca><hd><rangeGreen>1.2</rangeGreen></hd></indicator>"
                + "<indicator><name>phosphorus</name><dp><rangeYellow>800,1000</rangeYellow><rangeRed>1000, 100000</rangeRed></dp></indicator>"
                + "</indicators>");

        assertEquals(2, indicators.size());
        // The padded single number " 0.8 " is trimmed and stored as both the low and the high
        // bound.
        assertEquals(Arrays.asList(0.8, 0.8), indicators.get(0).getValuesList(0, 0));
        assertEquals(Arrays.asList(1.2, 1.2), indicators.get(0).getValuesList(1, 0));
        // "1000, 100000" is split at the comma even with the space after it.
        assertEquals(Arrays.asList(1000.0, 100000.0), indicators.get(1).getValuesList(2, 2));
        assertNull(indicators.get(1).getValuesList(0, 2));
    }
}
