package com.dorvanex.mvc.models.fundacion;

import java.util.ArrayList;
import java.util.List;

/**
 * Daily limits of one nutrient: a green, a yellow and a red [min, max] range for each clinical
 * situation (0 ERCA, 1 HD, 2 DP).
 */
public class IndicatorDay {

    public static final int GREEN_COLOR = 0;
    public static final int YELLOW_COLOR = 1;
    public static final int RED_COLOR = 2;

    public static final int TYPE_ERCA = 0;
    public static final int TYPE_HD = 1;
    public static final int TYPE_DP = 2;

    private String name = null;
    // ranges[situation][colour]; a range never added stays null
    @SuppressWarnings({"unchecked", "rawtypes"})
    private List<Double>[][] ranges = new List[TYPE_DP + 1][RED_COLOR + 1];

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Maps the situation element names of the day-limits file: "hd" and "dp" select their
     * situations, any other name ERCA.
     */
    public static int getIndicatorType(String type) {
        if (type.equals("hd"))
            return TYPE_HD;
        else if (type.equals("dp"))
            return TYPE_DP;
        else
            return TYPE_ERCA;
    }

    /**
     * Replaces the earlier range of that situation and colour with [min, max]. An unknown
     * situation or colour is ignored.
     */
    public void addColor(int type, int color, double minRange, double maxRange) {
        if (type < TYPE_ERCA || type > TYPE_DP || color < GREEN_COLOR || color > RED_COLOR)
            return;
        List<Double> range = new ArrayList<Double>();
        range.add(minRange);
        range.add(maxRange);
        ranges[type][color] = range;
    }

    /**
     * Returns the [min, max] list itself, or null for a range never added and for an unknown
     * situation or colour.
     */
    public List<Double> getValuesList(int type, int color) {
        if (type < TYPE_ERCA || type > TYPE_DP || color < GREEN_COLOR || color > RED_COLOR)
            return null;
        return ranges[type][color];
    }

    /**
     * Red if the value is inside the red range, else yellow if inside the yellow one, else green:
     * the green range does not decide. Bounds are inclusive. age and weight are not read.
     */
    public int getColorDay(int type, double value, int age, int weight) {
        if (isInRange(getValuesList(type, RED_COLOR), value))
            return RED_COLOR;
        if (isInRange(getValuesList(type, YELLOW_COLOR), value))
            return YELLOW_COLOR;
        return GREEN_COLOR;
    }

    private static boolean isInRange(List<Double> range, double value) {
        return range != null && value >= range.get(0) && value <= range.get(1);
    }
}
