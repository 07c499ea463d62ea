/*
 * Holds a named serving of a food in two languages, with the grams of that serving.
 */
package ralvefen.kidneyfoundation.models;

import java.io.Serializable;

/**
 * A named serving of a food and its grams.
 */
public class ServingTypeL implements Serializable {

    private String name;
    private String english;
    /**
     * A double, so a serving such as 12.5 grams keeps its fraction, unlike the int grams in
     * RecipeFoodL.
     */
    private double value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnglish() {
        return english;
    }

    public void setEnglish(String english) {
        this.english = english;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
