package ralvefen.kidneyfoundation.models;

import java.io.Serializable;

/**
 * One ingredient of a recipe: the food's name and its grams.
 */
public class RecipeFoodL implements Serializable {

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
