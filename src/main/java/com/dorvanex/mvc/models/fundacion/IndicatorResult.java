package com.dorvanex.mvc.models.fundacion;

/**
 * Result of an indicator calculation: the colour (0 green, 1 yellow, 2 red), the limit it was
 * measured against and the value as a fraction of that limit.
 */
public class IndicatorResult {

    private int color = 0;
    private double limitValue = 0;
    private double percentage = 0;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public double getLimitValue() {
        return limitValue;
    }

    public void setLimitValue(double limitValue) {
        this.limitValue = limitValue;
    }

    public double getPercentage() {
        return percentage;
    }

    public void setPercentage(double percentage) {
        this.percentage = percentage;
    }
}
