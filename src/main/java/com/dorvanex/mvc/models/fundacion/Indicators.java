/*
 * A mutable holder for one food's nutrient figures, each kept in its own double field and set
 * through a plain setter, with getters for some of them. Nothing here checks or derives values, so
 * negative or inconsistent numbers are kept exactly as given. Each Food holds one of these, and
 * the whole object is replaced when the foods XML carries an indicators element.
 */
package com.dorvanex.mvc.models.fundacion;

/**
 * Nutrient values of one food for "portion" grams (normally 100): mg of potassium, phosphorus and
 * sodium, g of hydrates and proteins, ml of water, kcal, glycaemic index and load, and the
 * phosphorus/protein ratio in mg/g.
 */
public class Indicators {

    /**
     * Doubles default to 0, so a figure the source never sets reads as 0 and cannot be told apart
     * from a true zero.
     */
    private double potassium;
    private double phosphorus;
    private double sodium;
    private double ig;
    /**
     * cg is stored on its own and is not derived here from ig and hydrates.
     */
    private double cg;
    private double hydrates;
    private double water;
    private double proteins;
    private double kcalories;
    /**
     * portion is stored like the other figures. Changing it does not rescale the nutrient values,
     * which stay tied to whatever portion the source used.
     */
    private double portion;
    private double fats;
    private double iron;
    private double folate;
    private double b12vitamin;
    private double cvitamin;
    private double dvitamin;
    private double b6vitamin;
    /**
     * Stored as given, not computed. With 200 mg of phosphorus and 10 g of proteins the ratio
     * would be 20 mg/g, but setting either of those leaves this field unchanged.
     */
    private double ratioPPro;
    private double calcium;
    private double magnesium;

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

    public void setFats(double fats) {
        this.fats = fats;
    }

    public void setIron(double iron) {
        this.iron = iron;
    }

    public void setFolate(double folate) {
        this.folate = folate;
    }

    public void setB12vitamin(double b12vitamin) {
        this.b12vitamin = b12vitamin;
    }

    public void setCvitamin(double cvitamin) {
        this.cvitamin = cvitamin;
    }

    public void setDvitamin(double dvitamin) {
        this.dvitamin = dvitamin;
    }

    public void setB6vitamin(double b6vitamin) {
        this.b6vitamin = b6vitamin;
    }

    public double getRatioPPro() {
        return ratioPPro;
    }

    public void setRatioPPro(double ratioPPro) {
        this.ratioPPro = ratioPPro;
    }

    public void setCalcium(double calcium) {
        this.calcium = calcium;
    }

    public void setMagnesium(double magnesium) {
        this.magnesium = magnesium;
    }
}
