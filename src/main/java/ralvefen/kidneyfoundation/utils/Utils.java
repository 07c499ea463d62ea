/*
 * Helpers that move stored diet entries onto the current food catalogue and classify foods by
 * category. parseOldDietToNewest looks up each old entry by its old name in the catalogue kept
 * under "categoryList" in InternalStorage, writes a recalculated entry through saveDiet, and then
 * deletes the old row. getCategoryForFamilyFood walks the same catalogue to find a food's category
 * name in the system language. The checkCategories methods compare such names against fixed lists
 * in Spanish and English. The other methods read a stored flag, build a file Uri, or fetch a map
 * entry by position.
 */
package ralvefen.kidneyfoundation.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ralvefen.kidneyfoundation.database.Diet;
import ralvefen.kidneyfoundation.models.CategoryL;
import ralvefen.kidneyfoundation.models.FoodFamilyL;
import ralvefen.kidneyfoundation.models.FoodL;
import ralvefen.kidneyfoundation.models.IndicatorsL;

public class Utils {
    public static Uri getImageUri(String path) {
        return Uri.fromFile(new File(path));
    }

    /**
     * Steps through the entry set in the map's iteration order, which for a HashMap is not
     * insertion order. Returns null when the position is negative or not less than the map size.
     */
    public static Map.Entry getEntry(HashMap hm, int position) {

        int i = 0;
        for (Map.Entry me : (Set<Map.Entry>) hm.entrySet()) {
            if (i == position) {
                return me;
            } else i++;
        }
        return null;
    }

    /**
     * Entries whose name matches no catalogue food are left untouched. For matched ones the new
     * row is inserted before the old row is deleted.
     */
    public static void parseOldDietToNewest(Context context, ArrayList<Diet> olderAliments) {
        Diet dietDb = new Diet(context);
        dietDb.open();
        for (Diet aliment : olderAliments) {
            FoodL node = getNewFoodFromOldName(context, aliment.getElement());
            if (node != null) {
                // Built from the old entry's id before saveDiet runs; saveDiet inserts its row
                // under a new id, so only the old row matches this clause.
                String where = "pkDietId=" + aliment.getPkDietId();
                saveDiet(context, aliment, node);
                dietDb.delete(where);
            }
        }
        dietDb.close();
    }

    /**
     * Parses the text of the object stored under the key shown; read errors and any text other
     * than "true", in any case, give false.
     */
    public static boolean isRecipeListParsed(Activity context) {
        try {
            Object flag = InternalStorage.readObject(context, "false");
            return Boolean.parseBoolean(flag.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Each nutrient is the catalogue value scaled by amount over portion. With an amount of 150,
     * sodium 20 and portion 100, sodium is 150 × 20 / 100 = 30.
     */
    public static void saveDiet(Context context, Diet dt, FoodL node) {
        double cantidad = dt.getGram();
        IndicatorsL indicator = node.getIndicators100();
        double cg = 0, ratio = 0;
        String unidad = "Crudo";
        // Ratio stays 0 when proteins are 0, which avoids dividing by zero; otherwise it is
        // phosphorus over proteins, so 200 and 20 give 10.
        if (indicator.getProteins() != 0 && indicator.getProteins() != 0) {
            ratio = indicator.getPhosphorus() / indicator.getProteins();
        }
        double hidratos_cantidad = cantidad
                * indicator.getHydrates()
                / indicator.getPortion();
        // A timestamp down to milliseconds becomes the new row's id.
        String miliseg = DateOprations.getCurrentDate("yyyyMMddHHmmssSSS");
        // The saved date is today's date in MMddyyyy form, not the old entry's date.
        String dateDiet = DateOprations.getCurrentDate("MMddyyyy");
        Diet temporalDs = new Diet(context);
        temporalDs.setPkDietId(miliseg);
        temporalDs.setElementEnglish(node.getEnglish());
        temporalDs.setElement(node.getName());
        temporalDs.setTechnique(unidad);
        temporalDs.setGram(cantidad);
        temporalDs.setPotasium((cantidad * indicator.getPotassium() / indicator
                .getPortion()) * 1);
        temporalDs.setPhosphorus(cantidad * indicator.getPhosphorus()
                / indicator.getPortion());
        temporalDs
                .setSodium(cantidad * indicator.getSodium() / indicator.getPortion());
        temporalDs.setIg(indicator.getIg());
        temporalDs.setHydrates(hidratos_cantidad);
        // cg is ig times hydrates over 100, scaled by amount over portion: ig 50, hydrates 20,
        // amount 150, portion 100 gives 50 × 20 / 100 × 150 / 100 = 15.
        cg = indicator.getIg() * indicator.getHydrates() / 100 * cantidad
                / indicator.getPortion();
        temporalDs.setCg(cg);
        temporalDs.setWater(cantidad * indicator.getWater() / indicator.getPortion());
        temporalDs.setProtein(cantidad * indicator.getProteins() / indicator.getPortion());
        temporalDs.setKcal(cantidad * indicator.getKcalories() / indicator.getPortion());
        temporalDs.setRatioppro(ratio);
        temporalDs.setIsSave(0);
        temporalDs.setDate(dateDiet);
        temporalDs.setType(dt.getType());
        // The Master fields keep the unscaled catalogue values beside the scaled ones. The cg
        // master copies the catalogue's own cg, not the value computed above.
        temporalDs.setPotasioMaster(indicator.getPotassium());
        temporalDs.setPhosphoroMaster(indicator.getPhosphorus());
        temporalDs.setSodioMaster(indicator.getSodium());
        temporalDs.setWaterMaster(indicator.getWater());
        temporalDs.setRatioPProMaster(ratio);
        temporalDs.setCgMaster(indicator.getCg());
        temporalDs.setIgMaster(indicator.getIg());
        temporalDs.setProteinMaster(indicator.getProteins());
        temporalDs.setHydratosMaster(indicator.getHydrates());
        temporalDs.setkCalMaster(indicator.getKcalories());
        temporalDs.setFkRecipeId(dt.getFkRecipeId());
        temporalDs.setPortion(indicator.getPortion());
        // The same Diet object carries the values and also opens the database connection used for
        // the insert.
        temporalDs.open();
        temporalDs.insert(temporalDs);
        temporalDs.close();
    }

    /**
     * Returns the first food, across all categories and families, whose old name equals the given
     * name. An exception inside a category, including one from a null name, ends the search with
     * null instead of moving to the next category.
     */
    public static FoodL getNewFoodFromOldName(Context context, String name) {
        try {
            // If the catalogue cannot be read, the catch blocks below log the error and the method
            // returns null.
            List<CategoryL> list = (List<CategoryL>) InternalStorage.readObject(context, "categoryList");
            for (CategoryL categoryL : list) {
                try {
                    List<FoodFamilyL> families = categoryL.getFoodFamilies();
                    for (FoodFamilyL family : families) {
                        List<FoodL> foods = family.getFoods();
                        for (FoodL food : foods) {
                            if (name.equals(food.getOldname())) {
                                return food;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Compares against each food's English or local name, depending on the system language, and
     * returns the matching category's name in that same language. No match or any read error gives
     * an empty string.
     */
    public static String getCategoryForFamilyFood(Context context, String valName) {
        try {
            List<CategoryL> list = (List<CategoryL>) InternalStorage.readObject(context, "categoryList");
            for (CategoryL categoryL : list) {
                try {
                    List<FoodFamilyL> families = categoryL.getFoodFamilies();
                    for (FoodFamilyL family : families) {
                        List<FoodL> foods = family.getFoods();
                        for (FoodL food : foods) {
                            if (CheckSystemLanguage.isSystemLanguageEnglish()) {
                                if (food.getEnglish().equals(valName)) {
                                    return categoryL.getEnglish();
                                }
                            } else {
                                if (food.getName().equals(valName)) {
                                    return categoryL.getName();
                                }
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Matches exact category names in both languages, so a name from getCategoryForFamilyFood in
     * either language works; any other spelling or case gives false.
     */
    public static boolean checkCategoriesForIG(String foodCategory) {
        if ("Frutas".equals(foodCategory) ||
                "Fruits".equals(foodCategory) ||
                "Verduras y hortalizas".equals(foodCategory) ||
                "Vegetables".equals(foodCategory) ||
                "Cereales y derivados".equals(foodCategory) ||
                "Cereal and cereal product".equals(foodCategory)) {
            return true;
        }
        return false;
    }

    /**
     * Accepts ten categories, each under both its Spanish and English name, with an exact,
     * case-sensitive match.
     */
    public static boolean checkCategoriesForRatioProtein(String foodCategory) {
        if ("Leche y derivados".equals(foodCategory) ||
                "Milk and dairy products".equals(foodCategory) ||
                "Pescados, moluscos y mariscos".equals(foodCategory) ||
                "Fishes, molluscus and seafood".equals(foodCategory) ||
                "Eggs".equals(foodCategory) ||
                "Huevos".equals(foodCategory) ||
                "Meat and meat products".equals(foodCategory) ||
                "Carne y derivados".equals(foodCategory) ||
                "Salsas, condimentos y especias".equals(foodCategory) ||
                "Sauces condiments and spices".equals(foodCategory) ||
                "Bebidas".equals(foodCategory) ||
                "Drinks".equals(foodCategory) ||
                "Cereales y derivados".equals(foodCategory) ||
                "Cereal and cereal product".equals(foodCategory) ||
                "Frutos secos y semillas".equals(foodCategory) ||
                "Dried fruit and seeds".equals(foodCategory) ||
                "Az\u00facares y dulces".equals(foodCategory) ||
                "Sugars and sweets".equals(foodCategory) ||
                "Legumbres".equals(foodCategory) ||
                "Legumes".equals(foodCategory)) {
            return true;
        }
        return false;
    }

    /**
     * Reads the same stored key with the same parsing as isRecipeListParsed and
     * isDailyControlParsed, so all three return the same value.
     */
    public static boolean isCalculatePlateListParsed(FragmentActivity activity) {
        try {
            Object flag = InternalStorage.readObject(activity, "false");
            return Boolean.parseBoolean(flag.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isDailyControlParsed(FragmentActivity activity) {
        try {
            Object flag = InternalStorage.readObject(activity, "false");
            return Boolean.parseBoolean(flag.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }
}
