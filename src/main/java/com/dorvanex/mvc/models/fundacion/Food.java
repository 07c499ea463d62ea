/*
 * Filled by FoodFamilyKXMLParser.parseFood from the name, eng, oldname, oldeng, indicators and
 * serving-types elements, with each setter replacing that field's default.
 */
package com.dorvanex.mvc.models.fundacion;

import java.util.List;

/**
 * One food of the catalogue. The names are "" when absent; servingTypes stays null for a food
 * without its own serving types.
 */
public class Food {

    private String name = "";
    private String english = "";
    private String oldname = "";
    private String oldenglish = "";
    /**
     * Starts as an Indicators object with every value 0 rather than as null, so a food whose XML
     * has no indicators element can still be read for its figures.
     */
    private Indicators indicators100 = new Indicators();
    /**
     * Null rather than an empty list, so code that lists a food's servings must check for null
     * before iterating.
     */
    private List<ServingType> servingTypes = null;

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

    public String getOldname() {
        return oldname;
    }

    public void setOldname(String oldname) {
        this.oldname = oldname;
    }

    public String getOldenglish() {
        return oldenglish;
    }

    public void setOldenglish(String oldenglish) {
        this.oldenglish = oldenglish;
    }

    public Indicators getIndicators100() {
        return indicators100;
    }

    public void setIndicators100(Indicators indicators100) {
        this.indicators100 = indicators100;
    }

    public List<ServingType> getServingTypes() {
        return servingTypes;
    }

    public void setServingTypes(List<ServingType> servingTypes) {
        this.servingTypes = servingTypes;
    }
}
