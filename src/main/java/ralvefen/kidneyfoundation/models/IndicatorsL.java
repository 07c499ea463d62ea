/*
 * Holds a food's nutrient figures and the portion, in grams, that they refer to, each stored
 * exactly as set. Every field is a primitive double, so a value never set reads as 0.0 rather than
 * null, and a missing nutrient cannot be told apart from a true zero.
 */
package ralvefen.kidneyfoundation.models;

import java.io.Serializable;

/**
 * Nutrient values of a food for "portion" grams, copied from the content library.
 */
public class IndicatorsL implements Serializable {

    private double potassium;
    private double phosphorus;
    private double sodium;
    private double ig;
    private double cg;
    private double hydrates;
    private double water;
    private double proteins;
    private double kcalories;
    /**
     * The grams that the other figures refer to. If it is never set it stays 0.0, and nothing here
     * checks that it is positive.
     */
    private double portion;
    /**
     * Stored as set: changing phosphorus or proteins through their setters does not recompute it,
     * so it must be set along with them.
     */
    private double ratioPPro;

    public double getPotassium() {
        return potassium;
    }

    public void setPotassium(double potassium) {
        this.potassium = potassium;
    }

    public double getPhosphorus() {
        return phosphorus;
    }

    public void setPhosphorus(double phosphorus) {
        this.phosphorus = phosphorus;
    }

    public double getSodium() {
        return sodium;
    }

    public void setSodium(double sodium) {
        this.sodium = sodium;
    }

    public double getIg() {
        return ig;
    }

    public void setIg(double ig) {
        this.ig = ig;
    }

    public double getCg() {
        return cg;
    }

    public void setCg(double cg) {
        this.cg = cg;
    }

    public double getHydrates() {
        return hydrates;
    }

    public void setHydrates(double hydrates) {
        this.hydrates = hydrates;
    }

    public double getWater() {
        return water;
    }

    public void setWater(double water) {
        this.water = water;
    }

    public double getProteins() {
        return proteins;
    }

    public void setProteins(double proteins) {
        this.proteins = proteins;
    }

    public double getKcalories() {
        return kcalories;
    }

    public void setKcalories(double kcalories) {
        this.kcalories = kcalories;
    }

    public double getPortion() {
        return portion;
    }

    public void setPortion(double portion) {
        this.portion = portion;
    }

    public double getRatioPPro() {
        return ratioPPro;
    }

    public void setRatioPPro(double ratioPPro) {
        this.ratioPPro = ratioPPro;
    }
}
