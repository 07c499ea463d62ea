/*
 * A recipe with Spanish and English names and descriptions, the number of diners, and its
 * ingredients as RecipeFood name and grams pairs. Ingredients point to foods by name rather than
 * by object, so a caller finds each Food by matching names. clinicalSituation is checked against a
 * user by User.isClinicalSituationIncluded, where null or blank text suits every user.
 */
package com.dorvanex.mvc.models.fundacion;

import java.util.List;

/**
 * A recipe of the catalogue. clinicalSituation holds the situations it suits as the recipes file
 * writes them, e.g. "ERCA,HD".
 */
public class Recipe {

    private String name;
    private String english;
    private int diners;
    private String clinicalSituation;
    private String description;
    private String engDescription;
    private boolean isNew;
    /**
     * Stays null until set, unlike the lists in Category and FoodFamily, so callers must check for
     * null before iterating the ingredients.
     */
    private List<RecipeFood> foods;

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

    public int getDiners() {
        return diners;
    }

    public void setDiners(int diners) {
        this.diners = diners;
    }

    public String getClinicalSituation() {
        return clinicalSituation;
    }

    public void setClinicalSituation(String clinicalSituation) {
        this.clinicalSituation = clinicalSituation;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEngDescription() {
        return engDescription;
    }

    public void setEngDescription(String engDescription) {
        this.engDescription = engDescription;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public List<RecipeFood> getFoods() {
        return foods;
    }

    public void setFoods(List<RecipeFood> foods) {
        this.foods = foods;
    }
}
