package com.dorvanex.mvc.models.fundacion;

import java.util.ArrayList;
import java.util.List;

/**
 * Colour limits of one nutrient in a food: a green, a yellow and a red [min, max] range.
 */
public class Indicator {

    public static final int GREEN_COLOR = 0;
    public static final int YELLOW_COLOR = 1;
    public static final int RED_COLOR = 2;

    private String name = null;
    private List<Double> rangeGreen = null;
    private List<Double> rangeYellow = null;
    private List<Double> rangeRed = null;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Double> getRangeRed() {
        return rangeRed;
    }

    /**
     * Replaces the earlier range of that colour with [min, max]. An unknown colour is ignored.
     */
    public void addColor(int color, double minRange, double maxRange) {
        List<Double> range = new ArrayList<Double>();
        range.add(minRange);
        range.add(maxRange);
        switch (color) {
            case GREEN_COLOR:
                rangeGreen = range;
                break;
            case YELLOW_COLOR:
                rangeYellow = range;
                break;
            case RED_COLOR:
                rangeRed = range;
                break;
        }
    }

    /**
     * Green, yellow and red are tried in that order, so on an overlap the milder colour wins.
     * Bounds are inclusive, unset ranges are skipped, and a value in no range is green.
     */
    public int getColor(double value) {
        if (isInRange(rangeGreen, value))
            return GREEN_COLOR;
        if (isInRange(rangeYellow, value))
            return YELLOW_COLOR;
        if (isInRange(rangeRed, value))
            return RED_COLOR;
        return GREEN_COLOR;
    }

    private static boolean isInRange(List<Double> range, double value) {
        return range != null && value >= range.get(0) && value <= range.get(1);
    }
}
