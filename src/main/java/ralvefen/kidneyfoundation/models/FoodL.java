/*
 * Holds one food's current and old names in two languages, its nutrient values and the servings it
 * can be measured in. Every field is null until its setter runs, and lists are kept by reference,
 * not copied.
 */
package ralvefen.kidneyfoundation.models;

import java.io.Serializable;
import java.util.List;

/**
 * A food of the stored catalogue ("categoryList"): names, values per portion and serving types.
 */
public class FoodL implements Serializable {

    private String name;
    private String english;
    private String oldname;
    private String oldenglish;
    /**
     * These are the values for IndicatorsL.getPortion grams, whatever the field name says; each
     * ServingTypeL adds a named gram amount next to them.
     */
    private IndicatorsL indicators100;
    /**
     * A null list and an empty list are both kept as given; nothing here fills in a default.
     */
    private List<ServingTypeL> servingTypes;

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

    public void setOldenglish(String oldenglish) {
        this.oldenglish = oldenglish;
    }

    public IndicatorsL getIndicators100() {
        return indicators100;
    }

    public void setIndicators100(IndicatorsL indicators100) {
        this.indicators100 = indicators100;
    }

    public List<ServingTypeL> getServingTypes() {
        return servingTypes;
    }

    public void setServingTypes(List<ServingTypeL> servingTypes) {
        this.servingTypes = servingTypes;
    }
}
