/*
 * A cooking technique with Spanish and English names and a numeric factor in formula.
 * Techniques.initialize indexes techniques by id, so if two share an id only the later one stays
 * in that index.
 */
package com.dorvanex.mvc.models.fundacion;

/**
 * A cooking technique and the factor it applies to the nutrient values.
 */
public class Technique {

    private int id;
    private String name;
    private String english;
    private double formula;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public double getFormula() {
        return formula;
    }

    public void setFormula(double formula) {
        this.formula = formula;
    }
}
