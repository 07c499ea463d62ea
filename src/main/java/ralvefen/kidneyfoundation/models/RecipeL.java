/*
 * Holds a recipe's names and descriptions in two languages, the clinical situations it suits, its
 * number of diners, whether it is new, and its ingredient list. The fields are plain values and
 * shared references with no checks. Unset strings and the list stay null, diners stays 0 and isNew
 * stays false.
 */
package ralvefen.kidneyfoundation.models;

import java.io.Serializable;
import java.util.List;

/**
 * A recipe of the catalogue, stored in "nefroRecipeList". clinicalSituation is the recipes file's text,
 * e.g. "ERCA,HD".
 */
public class RecipeL implements Serializable {

    private String name;
    private String english;
    private String description;
    private String engDescription;
    /**
     * Kept as one text and never split here, so splitting "ERCA,HD" on commas gives the two codes
     * ERCA and HD.
     */
    private String clinicalSituation;
    /**
     * An int with no lower bound; a recipe that never sets it has 0 diners.
     */
    private int diners;
    private boolean isNew;
    /**
     * The ingredient list is stored by reference, and each RecipeFoodL holds whole grams only.
     */
    private List<RecipeFoodL> foods;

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

    public String getClinicalSituation() {
        return clinicalSituation;
    }

    public void setClinicalSituation(String clinicalSituation) {
        this.clinicalSituation = clinicalSituation;
    }

    public int getDiners() {
        return diners;
    }

    public void setDiners(int diners) {
        this.diners = diners;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public List<RecipeFoodL> getFoods() {
        return foods;
    }

    public void setFoods(List<RecipeFoodL> foods) {
        this.foods = foods;
    }
}
