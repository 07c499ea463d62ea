package com.dorvanex.mvc.models.fundacion;

/**
 * A named serving of a food, e.g. "Pieza"/"Piece", and the grams it weighs.
 */
public class ServingType {

    private String name;
    private String english;
    private double value;

    public ServingType(String name, String english, double value) {
        this.name = name;
        this.english = english;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getEnglish() {
        return english;
    }

    public double getValue() {
        return value;
    }
}
