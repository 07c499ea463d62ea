/*
 * Holds a family's name, its English name and its FoodL list, the middle level between CategoryL
 * and FoodL. The list is kept by reference, so callers that change it change the family.
 */
package ralvefen.kidneyfoundation.models;

import java.io.Serializable;
import java.util.List;

/**
 * A family of foods inside a category.
 */
public class FoodFamilyL implements Serializable {

    private String name;
    private String english;
    private List<FoodL> foods;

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

    public List<FoodL> getFoods() {
        return foods;
    }

    public void setFoods(List<FoodL> foods) {
        this.foods = foods;
    }
}
