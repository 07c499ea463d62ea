/*
 * Holds a cooking technique's id, names and formula number exactly as set. It is Serializable so
 * that the list of techniques can be stored as one object. Fields never set stay 0, 0.0 or null.
 */
package ralvefen.kidneyfoundation.models;

import java.io.Serializable;

/**
 * A cooking technique, stored in "techniqueList".
 */
public class TechniqueL implements Serializable {

    private int id;
    private String name;
    private String english;
    private double formula;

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

    public void setFormula(double formula) {
        this.formula = formula;
    }
}
