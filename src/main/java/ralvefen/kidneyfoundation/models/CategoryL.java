/*
 * Holds a food category's name, its English name and its list of food families, the top level of
 * the category, family and food tree. The setter keeps the list it is given, not a copy, so later
 * changes to that list show through getFoodFamilies.
 */
package ralvefen.kidneyfoundation.models;

import java.io.Serializable;
import java.util.List;

/**
 * A food category and its families; the list of them is stored as "categoryList".
 */
public class CategoryL implements Serializable {

    /**
     * Java serialization computes a version id from the fields when none is declared, so adding or
     * removing a field here can stop objects written earlier from reading back.
     */
    private String name;
    private String english;
    private List<FoodFamilyL> foodFamilies;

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

    public List<FoodFamilyL> getFoodFamilies() {
        return foodFamilies;
    }

    public void setFoodFamilies(List<FoodFamilyL> foodFamilies) {
        this.foodFamilies = foodFamilies;
    }
}
