/*
 * A family of foods within a Category, filled by FoodFamilyKXMLParser.parseFamily from the name,
 * eng and food elements. The foods list starts empty so the parser can append to it through
 * getFoods().
 */
package com.dorvanex.mvc.models.fundacion;

import java.util.ArrayList;
import java.util.List;

public class FoodFamily {

    private String name = "";
    private String english = "";
    private List<Food> foods = new ArrayList<Food>();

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

    public List<Food> getFoods() {
        return foods;
    }

    public void setFoods(List<Food> foods) {
        this.foods = foods;
    }
}
