package com.dorvanex.mvc.models.fundacion;

/**
 * One ingredient of a recipe: the food's Spanish name and its grams.
 */
public class RecipeFood {

    private String name;
    private int value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
