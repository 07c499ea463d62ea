/*
 * Holds app-wide constants and small helpers: key strings, threshold numbers paired by name with
 * those keys, Spanish and English category labels, photo-picker labels and the YouTube API base
 * URL. SCREEN_WIDTH and SCREEN_HEIGHT are mutable statics that start at 0. They must be assigned
 * before getPercentX and getPercentY can give nonzero results. closeKeyboard is the only method
 * that needs a Context.
 */
package ralvefen.kidneyfoundation.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class Constants {
    public static final String KEY_TIMESTAMP = "timestamp";
    public static final String KEY_DEFAULT_TECHNIQUE = "Crudo";

    public static final String KEY_POTASIUM = "potassium";
    public static final String KEY_SODIUM = "sodium";
    public static final String KEY_WATER = "water";
    public static final String KEY_CONTROL_DIARY = "controlDiary";
    public static final String KEY_INDICATORS = "indicators";
    public static final String KEY_INDICATORS_DAY = "indicatorsDay";
    public static final String KEY_CALCULATE_PLATES = "calculatePlates";
    public static final String KEY_PHOSPHORUS = "phosphorus";
    public static final String KEY_RATIOPPRO = "ratio-phosphorus-proteins";
    public static final String KEY_CG = "gc";
    public static final String KEY_PROTEINS = "protein";
    public static final String KEY_IG = "ig";
    public static final String KEY_KCAL = "energy";
    /**
     * The kMin lower values are all final ints, paired by name with the KEY_ strings above.
     */
    public static final int kMinSodium = 41;
    public static final int kMinWater = 41;
    public static final int kMinPotassium = 151;
    public static final int kMinPhosphorus = 201;
    public static final int kMinCG = 11;
    public static final int kMinProtien = 800;
    public static final int kMinIG = 56;
    public static final int kMinRatioPPro = 16;
    public static final double kMaxWater = 65;
    /**
     * Unlike kMaxWater, these kMax values are not final, so any code can reassign them at run time
     * and every later reader sees the new value.
     */
    public static double kMaxPotassium = 250;
    public static double kMaxPhosphorus = 250;
    public static double kMaxSodium = 199;
    public static double kMaxCG = 19;
    public static double kMaxProtien = 1300;
    public static double kMaxIG = 69;
    public static double kMaxRatioPPro = 17;
    public static double kMaxKCal = 69;


    /**
     * Key strings for lists; each value in this group differs from the others.
     */
    public static final String KEY_CATEGORY = "categoryList";
    public static final String KEY_NEFRO_RECIPE = "nefroRecipeList";
    public static final String KEY_PLACE = "placeList";
    public static final String KEY_RECIPE = "recipeList";
    public static final String KEY_PDF = "recipeToPDF";
    /**
     * Categories come in pairs, a Spanish label and its _ENGLISH twin, so matching text against
     * one language's constant will not match the other language's label.
     */
    public static final String KEY_CATEGORY_CEREALS = "Cereales y derivados";
    public static final String KEY_CATEGORY_CEREALS_ENGLISH = "Cereal and cereal product";
    public static final String KEY_CATEGORY_LEGUMES = "Legumbres";
    public static final String KEY_CATEGORY_LEGUMES_ENGLISH = "Legumes";
    public static final String KEY_CATEGORY_DRINKS = "Bebidas";
    public static final String KEY_CATEGORY_DRINKS_ENGLISH = "Drinks";
    public static final String KEY_CATEGORY_DRIED_FRUITS = "Frutos secos y semillas";
    public static final String KEY_CATEGORY_DRIED_FRUITS_ENGLISH = "Dried fruit and seeds";
    public static final String KEY_CATEGORY_SAUCES = "Salsas, condimentos y especias";
    public static final String KEY_CATEGORY_SAUCES_ENGLISH = "Sauces condiments and spices";
    public static final String KEY_CATEGORY_DAIRY = "Leche y derivados";
    public static final String KEY_CATEGORY_DAIRY_ENGLISH = "Milk and dairy products";
    public static final String KEY_CATEGORY_EGGS = "Huevos";
    public static final String KEY_CATEGORY_EGGS_ENGLISH = "Eggs";
    public static final String KEY_CATEGORY_FRUITS = "Frutas";
    public static final String KEY_CATEGORY_FRUITS_ENGLISH = "Fruits";
    public static final String KEY_CATEGORY_MEAT = "Carne y derivados";
    public static final String KEY_CATEGORY_MEAT_ENGLISH = "Meat and meat products";
    public static final String KEY_CATEGORY_VEGETABLES = "Verduras y hortalizas";
    public static final String KEY_CATEGORY_VEGETABLES_ENGLISH = "Vegetables";
    public static final String KEY_CATEGORY_FISH = "Pescados, moluscos y mariscos";
    public static final String KEY_CATEGORY_FISH_ENGLISH = "Fishes, molluscus and seafood";
    public static final String KEY_CATEGORY_OILS = "Aceites y grasas";
    public static final String KEY_CATEGORY_OILS_ENGLISH = "Fats and oils";
    public static final String KEY_CATEGORY_SUGARS = "Azúcares y dulces";
    public static final String KEY_CATEGORY_SUGARS_ENGLISH = "Sugars and sweets";
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;

    public static final String VersionUpdateToCategories = "1.7";

    /**
     * A boxed Double, so it is unboxed wherever a primitive double is needed.
     */
    public static final Double KEY_DEFAULT_GRAM = 100.0;
    public static final String KEY_ISRECIPELISTPARSED = "false";
    public static final String KEY_ISDAILYCONTROLPARSED = "false";
    public static final String KEY_ISCALCULATEPLATEPARSED = "false";
    public static final String KEY_FOODFAMILY = "foodFamilyList";
    public static final String KEY_TECHNIQUE = "techniqueList";
    public static final String KEY_APPCONFIG = "appconfig";
    public static final String KEY_URL_RECO = "https://nutrition-guide.example/contenido/tu-alimentacion/";


    /**
     * Extra keys and action strings for passing an image path and the chosen image source.
     * Interface fields are implicitly public static final.
     */
    public interface IntentExtras {
        String IMAGE_PATH = "image-path";
        String ACTION_CAMERA = "action-camera";
        String ACTION_GALLERY = "action-gallery";
    }

    /**
     * Spanish picker labels; PicModesEnglish carries the same two entries in English.
     */
    public interface PicModes {
        String CAMERA = "Hacer foto";
        String GALLERY = "Eligir de la galería";
    }
    public interface PicModesEnglish {
        String CAMERA = "Take a photo";
        String GALLERY = "Choose from gallery";
    }


    /**
     * Ends with a slash, so Retrofit resolves APIInterface's relative paths, such as playlistItems
     * and videos, beneath v3/.
     */
    public static final String YOUTUBE_BASE_URL = "https://www.googleapis.com/youtube/v3/";

    /**
     * Multiplies before dividing to keep precision, and integer division then truncates. With
     * SCREEN_WIDTH 1080 and percent 15, 1080*15 = 16200 and 16200/100 = 162. With percent 33,
     * 35640/100 = 356.
     */
    public static int getPercentX(int percent) {
        return Constants.SCREEN_WIDTH * percent / 100;
    }

    /**
     * Uses the same truncating formula on SCREEN_HEIGHT: with a height of 1920 and 5 percent,
     * 9600/100 = 96. It returns 0 while SCREEN_HEIGHT is still unset.
     */
    public static int getPercentY(int percent) {
        return Constants.SCREEN_HEIGHT * percent / 100;
    }

    /**
     * Hides the keyboard from the activity's window, and never opens it. A context that is not an
     * activity has no window to hide it from.
     */
    public static void closeKeyboard(Context ctx) {
        InputMethodManager inputMethodManager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A flags value of 0 hides the keyboard whether it was shown implicitly or explicitly.
        if (ctx instanceof Activity)
            inputMethodManager.hideSoftInputFromWindow(((Activity) ctx).getWindow().getDecorView().getWindowToken(), 0);
    }


}
