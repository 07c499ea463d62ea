/*
 * A top-level group of the food catalogue, filled by FoodFamilyKXMLParser.parseCategory from the
 * name, eng and family elements.
 */
package com.dorvanex.mvc.models.fundacion;

import java.util.ArrayList;
import java.util.List;

public class Category {

    private String name = "";
    private String english = "";
    /**
     * Starts empty so the parser can append through getFoodFamilies(), while setFoodFamilies
     * replaces the whole list.
     */
    private List<FoodFamily> foodFamilies = new ArrayList<FoodFamily>();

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

    public List<FoodFamily> getFoodFamilies() {
        return foodFamilies;
    }

    public void setFoodFamilies(List<FoodFamily> foodFamilies) {
        this.foodFamilies = foodFamilies;
    }
}
