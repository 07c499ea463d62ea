/*
 * Sets up the app's shared service controller and uses it to download configuration and catalogue
 * data into local storage. At start the Android runtime builds this Application, and the
 * constructor installs a static controller. onCreate then records the instance and gives the
 * controller an offline folder. checkOnlineMode runs inItSDK on a background AsyncTask; inItSDK
 * sets the online mode and requests the app config, whose success callback decides whether places,
 * recipes, techniques and foods must be fetched again by comparing server and local timestamps.
 * Each catalogue callback converts service models into local model objects, sorts them by the
 * display language and writes them to internal storage. Static helpers let screens turn intake
 * values into indicator colours or day limits, and search foods by name through the same static
 * controller.
 */
package ralvefen.kidneyfoundation.sdk;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dorvanex.mvc.controllers.fundacion.MainController;
import com.dorvanex.mvc.controllers.fundacion.MainViewListener;
import com.dorvanex.mvc.events.CallbackListener;
import com.dorvanex.mvc.models.fundacion.AppConfig;
import com.dorvanex.mvc.models.fundacion.AppModel;
import com.dorvanex.mvc.models.fundacion.Category;
import com.dorvanex.mvc.models.fundacion.Food;
import com.dorvanex.mvc.models.fundacion.FoodFamily;
import com.dorvanex.mvc.models.fundacion.IndicatorResult;
import com.dorvanex.mvc.models.fundacion.Place;
import com.dorvanex.mvc.models.fundacion.Recipe;
import com.dorvanex.mvc.models.fundacion.RecipeFood;
import com.dorvanex.mvc.models.fundacion.Technique;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ralvefen.kidneyfoundation.AnalyticsTrackers;
import ralvefen.kidneyfoundation.models.AppConfigL;
import ralvefen.kidneyfoundation.models.CategoryL;
import ralvefen.kidneyfoundation.models.FoodFamilyL;
import ralvefen.kidneyfoundation.models.FoodL;
import ralvefen.kidneyfoundation.models.IndicatorsL;
import ralvefen.kidneyfoundation.models.PlaceL;
import ralvefen.kidneyfoundation.models.RecipeFoodL;
import ralvefen.kidneyfoundation.models.RecipeL;
import ralvefen.kidneyfoundation.models.ServingTypeL;
import ralvefen.kidneyfoundation.models.TechniqueL;
import ralvefen.kidneyfoundation.utils.CheckSystemLanguage;
import ralvefen.kidneyfoundation.utils.InternalStorage;
import ralvefen.kidneyfoundation.utils.Preferences;

/**
 * Runs as the process Application and also as a helper object: inItSDK creates extra instances
 * only to run initialize and reach the private loaders.
 */
public class FundacionRenalControllerTester extends Application {

    /**
     * Set only by checkOnlineMode, and read by every service callback that writes storage or
     * preferences. A load started without checkOnlineMode would hand those calls a null context.
     */
    private static Context mContext;
    /**
     * Assigned in onCreate, not in the constructor, so the extra instances made by inItSDK never
     * replace it. getInstance returns null until the runtime has called onCreate.
     */
    private static FundacionRenalControllerTester mInstance;

    /**
     * Read and written only through getGlobalArrayList and setGlobalArrayList; nothing here fills
     * it.
     */
    private List<FoodL> globalListComparator;

    /**
     * Returns whatever onCreate stored. Being synchronized orders the read with other calls to
     * this method, but not with the plain write in onCreate.
     */
    public static synchronized FundacionRenalControllerTester getInstance() {
        return mInstance;
    }
    /**
     * A plain per-instance flag, false until setDiabetic is called. The copies made by inItSDK
     * have their own value.
     */
    private boolean diabetic;
    /**
     * Constante de preferencias
     */
    public static final String APP_PREF = "KidneyFoundationAppPreferences";

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before the folder is resolved because the next lines reach the Context through
        // mInstance.
        mInstance = this;

        // Initialize analytics trackers
        AnalyticsTrackers.initialize(this);
        // The folder sits under the app's external files directory. The runtime ran the
        // constructor before onCreate, so the static controller already exists when the path is
        // handed to it below.
        File folder = new File(mInstance.getExternalFilesDir(null), "KidneyAppFiles");
        // mkdir creates only this last directory and is skipped when the folder is already there
        // from an earlier launch.
        if(!folder.exists())
        {
            folder.mkdir();
        }

        // Offline data path
        controller.setOfflinePath(folder.getPath());
    }

    public boolean isDiabetic() {
        return diabetic;
    }

    public void setDiabetic(boolean diabetic) {
        this.diabetic = diabetic;
    }


    /***
     * La instancia del modelo
     */
    public AppModel model;
    /**
     * Static and shared by every instance and static helper. Each construction of this class
     * replaces it with a new MainController, so callers that hold the old one keep using the old
     * one.
     */
    public static MainViewListener controller;
    /**
     * Used both by the Android runtime when the process starts and by inItSDK, so every call to
     * inItSDK resets the controller set-up below.
     */
    public FundacionRenalControllerTester() {
        initialize();
    }

    /***
     * Inicializamos variables globales
     */
    private void initialize() {
        // Order matters: the controller is created, switched to output and to the production
        // environment, and only then may the system property override the app-config address.
        controller	= new MainController();
        controller.setDoOutput();
        controller.setProductionEnvironment();
        // The system property kidney.appconfig.url points the app-config at another server, such
        // as the stand-in in stubs/ on this machine; without it production stays selected.
        if (System.getProperty("kidney.appconfig.url") != null)
            AppModel.getInstance().setAppConfigPath(System.getProperty("kidney.appconfig.url"));
        // Prints on every construction, so it shows once at start and once per inItSDK call.
        System.out.println("Called initialize");
    }

    /**
     * The Boolean parameter carries the online flag into the background thread. The task reports
     * no progress and always returns null; cancellation is ignored.
     */
    public static class AsyncRequest extends AsyncTask<Boolean, Integer, String> {
        @Override
        protected void onCancelled(String s) {
        }

        @Override
        public String doInBackground(Boolean... onlineMode) {
            // Reads only the first argument. checkOnlineMode always passes exactly one value,
            // while an empty argument list would throw.
            inItSDK(onlineMode[0]);
            return null;
        }

    }

    /**
     * The context must be stored before the task starts, because the callbacks of the requests it
     * starts read mContext. AsyncTask.execute is meant to be called from the main thread.
     */
    public static void checkOnlineMode(Context context, boolean isOnlineMode) {
        mContext = context;
        System.out.println("checkOnlineMode ");
        AsyncRequest request = new AsyncRequest();
        request.execute(isOnlineMode);
    }

    /**
     * For WebServices Service Initialization
     */
    public static void inItSDK(Boolean isOnlineMode) {
        try {
            // Constructing an instance runs initialize(), so this line swaps the shared static
            // controller for a fresh MainController. The offline path set in onCreate is kept:
            // it lives in the process-wide AppModel, which the new controller uses too.
            FundacionRenalControllerTester tester = new FundacionRenalControllerTester();
            // Applies the flag to the controller that the constructor on the line above has just
            // installed, not to the one created at start.
            controller.setOnlineMode(isOnlineMode);
            tester.loadAppConfig();

        } catch (Exception e) {
            // Only the message is printed; the caller gets no signal that initialisation failed.
            System.out.println("color sdk Error=" + e.getMessage());
        }

    }


    //0 = green or unknown
    //1 = yellow
    //2 = red
    public static int getIndicatorLimitColor(String indicator_type, Double intake_value) {
        int color_id = 0;

        if (controller != null) {
            IndicatorResult result = controller.calcIndicator(indicator_type, intake_value);
            if (result != null) {
                if (result.getColor() == 1) {
                    color_id = 1;
                } else if (result.getColor() == 2) {
                    color_id = 2;
                }
            }
        }
        return color_id;
    }

    /**
     * Passes the person's data straight to calcIndicatorDay and returns its result unchanged. The
     * result is null when there is no controller or when the calculation throws; the stack trace
     * is printed.
     */
    public static IndicatorResult getTotalsIndicatorDayLimitColor(String indicator_type, Double usedValue, int age, int weight,
                                                                  int situation, int height, Boolean isMale) {
        IndicatorResult result = null;
        if (controller != null) {
            try {
                result = controller.calcIndicatorDay(indicator_type, usedValue, age, weight, situation, height, isMale);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return result;
    }




    /**
     * Uses the same calculation as getTotalsIndicatorDayLimitColor but returns only the limit
     * value. It returns 0 when the controller is missing, the result is null or an exception is
     * thrown, and such exceptions are dropped without any log.
     */
    public static double getIndicatorDayMax(String indicator_type, Double usedValue, int age, int weight,
                                            int situation, int height, Boolean isMale) {
        IndicatorResult result;
        double limitValue = 0;
        if (controller != null) {
            try {
                result = controller.calcIndicatorDay(indicator_type, usedValue, age, weight, situation, height, isMale);
                if (result != null) {
                    limitValue = result.getLimitValue();
                }
            } catch (Exception e) {
            }
        }
        return limitValue;
    }


    //Service: Get Parameters
    private void loadAppConfig() {
        // The service answer arrives through the callback. Everything below, including the
        // catalogue downloads, runs only after a successful config response.
        controller.onExecuteWSAppConfig(new CallbackListener() {

            @Override
            public void onSuccess(Object response) {

                // The response is cast without a check, so the controller must deliver an
                // AppConfig here.
                AppConfig param = (AppConfig) response;
                // Only the server timestamp is copied into the stored config. The other parameters
                // are read from param directly and are not saved under "appconfig".
                AppConfigL appConfig = new AppConfigL();
                appConfig.addParameter("timestamp", param.getParameter("timestamp"));
                try {
                    InternalStorage.writeObject(mContext, "appconfig", appConfig);
                    // The config status becomes true only after the write succeeds. After an
                    // IOException it keeps its earlier value, which the timestamp check below
                    // depends on.
                    Preferences.saveloadConfigStatus(mContext, true);

                } catch (IOException e) {
                    e.printStackTrace();
                }
                System.out.println(param.getParameter("base-url"));
                System.out.println("OK ");
                // The video address is replaced only by a non-empty value; a missing or empty one
                // keeps the address saved earlier.
                if(param.getParameter("ws-video")!=null &&!param.getParameter("ws-video").equals(""))
                {
                    Preferences.setVideo_Url(mContext, param.getParameter("ws-video"));
                }

                // An empty string here means nothing to refresh. It takes the server value only
                // when the config status is true and the local timestamp is blank or different.
                // Example: local "" gives the server value; local equal to the server value leaves
                // "", which leads to "No update".
                String timestamp = "";
                if (Preferences.getloadConfigStatus(mContext)) {
                    if(Preferences.getTimeStampLocal(mContext).equals("")||!Preferences.getTimeStampLocal(mContext).equals(appConfig.getParameter("timestamp")))
                    {
                        timestamp = appConfig.getParameter("timestamp");
                    }

                }

                // These three steps run on every successful config load, whether or not the
                // catalogues are refreshed, and they write no timestamp.
                listIndicatorLimits();
                listIndicatorDayLimits();
                getIndicatorColor();
                // When the shared model is missing, the local timestamp is blanked so that the
                // next config load counts as a mismatch and requests the catalogues.
                if (AppModel.getInstance() != null) {
                    if (!timestamp.equals("")) {
                        // The first of these four services stores the server timestamp when it
                        // writes its own file, and each blanks it when it fails; the later ones
                        // keep a blank left by an earlier failure. Blanking the timestamp makes
                        // the next config load see a mismatch and request the catalogues again.
                        listPlaces(mContext, timestamp);
                        listRecipes(mContext, timestamp);
                        listTechniques(mContext, timestamp);
                        listFoodAndFamilies(mContext, timestamp);
                    } else {
                        System.out.println("No update");
                        Log.d("Nefro", "loadAppConfig, No update available");
                    }
                } else {
                    System.out.println("app model is null");
                    Preferences.setTimeStampLocal(mContext, "");
                    Log.d("Nefro", "loadAppConfig, app model is null");
                }

            }

            @Override
            public void onError(Exception e) {
                // Blanking the local timestamp on a failed config read makes the next successful
                // load fetch every catalogue again.
                System.out.println("Error reading app-config:" + e.getMessage());
                Preferences.setTimeStampLocal(mContext, "");
            }
        });
    }

    /**
     * Service :listPlaces
     */

    private void listPlaces(Context context, final String timestamp) {
        // Converts each service Place into a local PlaceL with name, coordinates, description and
        // phone, then stores the list under "placeList".
        controller.onExecuteWSPlaces(new CallbackListener() {

            @Override
            public void onSuccess(Object response) {
                List<Place> placeList = (List<Place>) response;
                PlaceL place = null;
                List<PlaceL> places = new ArrayList<>();
                // A null response is not an error here: an empty list is written and the timestamp
                // is still stored.
                if (placeList != null) {
                    for (Place obj : placeList) {
                        System.out.println("places " + obj);
                        place = new PlaceL();
                        place.setName(obj.getName());
                        place.setLatitude(obj.getLatitude());
                        place.setLongitude(obj.getLongitude());
                        place.setDescription(obj.getDescription());
                        place.setPhoneNumber(obj.getPhone());
                        places.add(place);
                    }
                }
                try {
                    InternalStorage.writeObject(mContext, "placeList", places);
                    // Unlike the other three loaders, this one writes the timestamp without first
                    // checking for a blank, so it is the call that sets it.
                    Preferences.setTimeStampLocal(mContext, timestamp);

                } catch (Exception e) {
                    // A failed write blanks the timestamp, so the next config load fetches the
                    // catalogues again.
                    Preferences.setTimeStampLocal(mContext, "");
                    e.printStackTrace();
                }
                System.out.println("OK");
            }

            @Override
            public void onError(Exception e) {
                Preferences.setTimeStampLocal(mContext, "");
                System.out.println("Error executing service:" + e.getMessage());
            }
        });
    }

    /**
     * Service :listRecipes
     */

    private void listRecipes(Context context, final String timestamp) {
        // Copies each recipe with its texts, clinical situation, diner count and new flag, plus
        // one RecipeFoodL per ingredient, and stores the result under "nefroRecipeList".
        controller.onExecuteWSRecipes(new CallbackListener() {

            @Override
            public void onSuccess(Object response) {

                List<Recipe> recipeList = (List<Recipe>) response;
                RecipeL recipe = null;
                List<RecipeL> recipes = new ArrayList<>();
                if (recipeList != null) {
                    for (Recipe obj : recipeList) {
                        System.out.println("recipes " + obj);
                        recipe = new RecipeL();
                        recipe.setName(obj.getName());
                        recipe.setEnglish(obj.getEnglish());
                        recipe.setDescription(obj.getDescription());
                        recipe.setClinicalSituation(obj.getClinicalSituation());
                        recipe.setEngDescription(obj.getEngDescription());
                        recipe.setDiners(obj.getDiners());
                        recipe.setNew(obj.isNew());
                        List<RecipeFoodL> foods = new ArrayList<>();
                        for (RecipeFood foodObj : obj.getFoods()) {
                            RecipeFoodL food = new RecipeFoodL();
                            food.setName(foodObj.getName());
                            food.setValue(foodObj.getValue());
                            foods.add(food);
                        }
                        recipe.setFoods(foods);
                        recipes.add(recipe);
                    }
                }
                try {
                    InternalStorage.writeObject(mContext, "nefroRecipeList", recipes);
                    // The server timestamp is written only while the local one is non-blank, so a
                    // blank left by a failure earlier in the refresh survives this success.
                    if (!Preferences.getTimeStampLocal(mContext).equals(""))
                        Preferences.setTimeStampLocal(mContext, timestamp);

                } catch (Exception e) {
                    Preferences.setTimeStampLocal(mContext, "");
                    e.printStackTrace();
                }
                System.out.println("OK");
            }

            @Override
            public void onError(Exception e) {
                // Any service error blanks the timestamp so that this catalogue is requested on
                // the next config load.
                Preferences.setTimeStampLocal(mContext, "");
                System.out.println("Error executing service:" + e.getMessage());
            }
        });
    }


    /**
     * Service :listFoodAndFamilies
     */
    private void listFoodAndFamilies(Context context, final String timestamp) {
        // Builds a three-level tree of categories, food families and foods. Each level is sorted
        // by English or local name according to the system language, and the whole tree is stored
        // under "categoryList".
        controller.onExecuteWSFoodFamilies(new CallbackListener() {

            @Override
            public void onSuccess(Object response) {
                List<Category> responseList = (List<Category>) response;
                CategoryL category = null;
                List<CategoryL> categories = new ArrayList<>();
                // The response is walked without a null check, unlike the place, recipe and
                // technique responses.
                for (Category obj : responseList) {
                    category = new CategoryL();
                    category.setEnglish(obj.getEnglish());
                    category.setName(obj.getName());
                    List<FoodFamilyL> foodFamilyList = new ArrayList<>();
                    List<FoodFamily> foodFamiliesObject = obj.getFoodFamilies();
                    if (foodFamiliesObject != null) {
                        FoodFamilyL foodFamilyL;
                        for (FoodFamily objFamily : foodFamiliesObject) {
                            foodFamilyL = new FoodFamilyL();
                            foodFamilyL.setEnglish(objFamily.getEnglish());
                            foodFamilyL.setName(objFamily.getName());
                            List<FoodL> foodObjectList = new ArrayList<>();
                            FoodL food;
                            for (Food foodObj : objFamily.getFoods()) {
                                food = new FoodL();

                                if (foodObj.getEnglish().equals("Sole")) {
                                    food.setEnglish(foodObj.getEnglish().trim().substring(0, 1).toUpperCase()
                                            + foodObj.getEnglish().trim().substring(1).toLowerCase());
                                }

                                // An empty English name becomes "No value". Any other value is
                                // trimmed, its first letter upper-cased and the rest lower-cased;
                                // for example " SOLE " becomes "Sole".
                                if (foodObj.getEnglish().equals("")) {
                                    food.setEnglish("No value");
                                } else {
                                    food.setEnglish(foodObj.getEnglish().trim().substring(0, 1).toUpperCase()
                                            + foodObj.getEnglish().trim().substring(1).toLowerCase());
                                }


                                // The local name gets the same casing rule as the English one but
                                // has no empty-value branch.
                                food.setName(foodObj.getName().trim().substring(0, 1).toUpperCase()
                                        + foodObj.getName().trim().substring(1).toLowerCase());

                                // Old names are copied only when non-empty; otherwise FoodL keeps
                                // whatever default it has.
                                if (!foodObj.getOldname().equals("")) {
                                    food.setOldname(foodObj.getOldname().trim().substring(0, 1).toUpperCase()
                                            + foodObj.getOldname().trim().substring(1).toLowerCase());
                                }

                                if (!foodObj.getOldenglish().equals("")) {
                                    food.setOldenglish(foodObj.getOldenglish().trim().substring(0, 1).toUpperCase()
                                            + foodObj.getOldenglish().trim().substring(1).toLowerCase());

                                }

                                // The per-100 values are copied one field at a time into the local
                                // indicator object.
                                IndicatorsL indicators100 = new IndicatorsL();
                                indicators100.setCg(foodObj.getIndicators100().getCg());
                                indicators100.setHydrates(foodObj.getIndicators100().getHydrates());
                                indicators100.setIg(foodObj.getIndicators100().getIg());
                                indicators100.setKcalories(foodObj.getIndicators100().getKcalories());
                                indicators100.setPhosphorus(foodObj.getIndicators100().getPhosphorus());
                                indicators100.setPotassium(foodObj.getIndicators100().getPotassium());
                                indicators100.setProteins(foodObj.getIndicators100().getProteins());
                                indicators100.setPortion(foodObj.getIndicators100().getPortion());

                                // The ratio is forced to 0 whenever proteins are zero, whatever
                                // the service sent.
                                if (foodObj.getIndicators100().getProteins() == 0 || foodObj.getIndicators100().getProteins() == 0.0) {
                                    indicators100.setRatioPPro(0);
                                } else {
                                    indicators100.setRatioPPro(foodObj.getIndicators100().getRatioPPro());
                                }
                                indicators100.setSodium(foodObj.getIndicators100().getSodium());
                                indicators100.setWater(foodObj.getIndicators100().getWater());
                                List<ServingTypeL> servingTypeList = new ArrayList<>();
                                servingTypeList.clear();
                                // Serving types are optional: a null list gives the food an empty
                                // list.
                                if (foodObj.getServingTypes() != null) {
                                    for (int i = 0; i < foodObj.getServingTypes().size(); i++) {
                                        Log.d("Serving type: ", foodObj.getServingTypes().get(i).getName());
                                        ServingTypeL servingType = new ServingTypeL();
                                        servingType.setEnglish(foodObj.getServingTypes().get(i).getEnglish());
                                        servingType.setName(foodObj.getServingTypes().get(i).getName());
                                        servingType.setValue(foodObj.getServingTypes().get(i).getValue());
                                        servingTypeList.add(servingType);
                                    }
                                }
                                // The comparator checks the system language on each comparison, so
                                // English names decide the order on an English system and local
                                // names decide it on any other system.
                                Collections.sort(servingTypeList, new Comparator<ServingTypeL>() {
                                    @Override
                                    public int compare(ServingTypeL s1, ServingTypeL s2) {
                                        if (CheckSystemLanguage.isSystemLanguageEnglish()) {
                                            return s1.getEnglish().compareTo(s2.getEnglish());
                                        } else {
                                            return s1.getName().compareTo(s2.getName());
                                        }
                                    }
                                });

                                food.setIndicators100(indicators100);
                                food.setServingTypes(servingTypeList);
                                foodObjectList.add(food);

                            }// food

                            // Foods inside each family are sorted with the same language rule
                            // before the family is attached.
                            Collections.sort(foodObjectList, new Comparator<FoodL>() {
                                @Override
                                public int compare(FoodL food1, FoodL food2) {
                                    if (CheckSystemLanguage.isSystemLanguageEnglish()) {
                                        return food1.getEnglish().compareTo(food2.getEnglish());
                                    } else {
                                        return food1.getName().compareTo(food2.getName());
                                    }
                                }
                            });
                            foodFamilyL.setFoods(foodObjectList);
                            foodFamilyList.add(foodFamilyL);
                        } // family
                    }
                    // If sorting the families throws, the exception is printed and this category
                    // is left out of the stored list, while the loop carries on with the next
                    // category.
                    try {
                        Collections.sort(foodFamilyList, new Comparator<FoodFamilyL>() {
                            @Override
                            public int compare(FoodFamilyL familyL1, FoodFamilyL familyL2) {
                                if (CheckSystemLanguage.isSystemLanguageEnglish()) {
                                    return familyL1.getEnglish().compareTo(familyL2.getEnglish());
                                } else {
                                    return familyL1.getName().compareTo(familyL2.getName());
                                }
                            }
                        });
                        category.setFoodFamilies(foodFamilyList);
                        categories.add(category);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    System.out.println("Food and families OK");
                }// category
                // Sorting, writing and both preference updates share one try block, so a failure
                // anywhere blanks the timestamp and leaves the XML status unchanged.
                try {
                    Collections.sort(categories, new Comparator<CategoryL>() {
                        @Override
                        public int compare(CategoryL s1, CategoryL s2) {
                            if (CheckSystemLanguage.isSystemLanguageEnglish()) {
                                return s1.getEnglish().compareTo(s2.getEnglish());
                            } else {
                                return s1.getName().compareTo(s2.getName());
                            }
                        }
                    });
                    InternalStorage.writeObject(mContext, "categoryList", categories);
                    // The XML status is set only after the category tree has been written.
                    Preferences.saveloadXMLStatus(mContext, true);
                    // As in the recipe loader, the server timestamp is written only if no earlier
                    // failure blanked it.
                    if (!Preferences.getTimeStampLocal(mContext).equals(""))
                        Preferences.setTimeStampLocal(mContext, timestamp);

                } catch (Exception e) {
                    Preferences.setTimeStampLocal(mContext, "");
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Exception e) {
                System.out.println("Error executing service:" + e.getMessage());
                Preferences.setTimeStampLocal(mContext, "");
            }
        });
    }

    /**
     * Service :listTechniques
     */
    private void listTechniques(Context context, final String timestamp) {
        // Copies each technique's names, formula and id, sorts the techniques by the display
        // language and stores them under "techniqueList".
        controller.onExecuteWSTechniques(new CallbackListener() {
            @Override
            public void onSuccess(Object response) {
                List<Technique> techniqueList = (List<Technique>) response;
                TechniqueL techniqueORM = null;
                List<TechniqueL> techniques = new ArrayList<>();
                // With a null response nothing is written and the timestamp is not touched, so the
                // other loaders alone decide whether a refresh is repeated.
                if (techniqueList != null) {
                    for (Technique obj : techniqueList) {
                        techniqueORM = new TechniqueL();
                        System.out.println("Technique OK " + obj.getName());
                        techniqueORM.setEnglish(obj.getEnglish());
                        techniqueORM.setName(obj.getName());
                        techniqueORM.setFormula(obj.getFormula());
                        techniqueORM.setId(obj.getId());
                        techniques.add(techniqueORM);

                    }
                    Collections.sort(techniques, new Comparator<TechniqueL>() {
                        @Override
                        public int compare(TechniqueL technique, TechniqueL technique1) {
                            if (CheckSystemLanguage.isSystemLanguageEnglish()) {
                                return technique.getEnglish().compareTo(technique1.getEnglish());
                            } else {
                                return technique.getName().compareTo(technique1.getName());
                            }
                        }
                    });
                    try {
                        InternalStorage.writeObject(mContext, "techniqueList", techniques);
                        // The existing timestamp is replaced only when it is non-blank, which
                        // keeps a blank from an earlier failure.
                        if (!Preferences.getTimeStampLocal(mContext).equals(""))
                            Preferences.setTimeStampLocal(mContext, timestamp);
                    } catch (Exception e) {
                        Preferences.setTimeStampLocal(mContext, "");
                        e.printStackTrace();
                    }

                }
                System.out.println("Technique OK");
            }

            @Override
            public void onError(Exception e) {
                System.out.println("Error executing service:" + e.getMessage());
                Preferences.setTimeStampLocal(mContext, "");
            }
        });
    }


    /**
     * Service :listIndicatorLimits
     */
    private void listIndicatorLimits() {
        // The success handler only logs. Neither handler touches the local timestamp, so a failure
        // here does not cause the catalogues to be fetched again.
        controller.onExecuteWSIndicatorsLimits(new CallbackListener() {
            @Override
            public void onSuccess(Object response) {
                List indicatorLimits = (List) response;
                System.out.println("OK");
            }

            @Override
            public void onError(Exception e) {
                System.out.println("Error executing service:" + e.getMessage());
            }
        });
    }

    private void listIndicatorDayLimits() {
        // Follows the same pattern as listIndicatorLimits for the daily limits: log on success or
        // error, with no storage or preference changes.
        controller.onExecuteWSIndicatorsDayLimits(new CallbackListener() {
            @Override
            public void onSuccess(Object response) {
                List indicatorLimits = (List) response;
                System.out.println("OK");
            }

            @Override
            public void onError(Exception e) {
                System.out.println("Error executing service:" + e.getMessage());
            }
        });
    }

    /**
     * Runs a fixed set of sample calculations through the controller and prints each colour,
     * percentage and limit to standard output. It stores and returns nothing.
     */
    private void getIndicatorColor() {
        IndicatorResult result;
        result = controller.calcIndicator("potassium", 150);
        printColorName(result);
        result = controller.calcIndicator("potassium", 151);
        printColorName(result);
        result = controller.calcIndicator("potassium", 430);
        printColorName(result);
        result = controller.calcIndicator("gc", 25);
        printColorName(result);
        result = controller.calcIndicator("phosphorus", 1);
        printColorName(result);

        //in case of ratios
        result = controller.calcIndicator("ratio-phosphorus-proteins", 17);
        printColorName(result);
    }

    /**
     * Prints the colour name with the result's percentage and limit value. A colour code outside 0
     * to 2 leaves the name null, and the line then starts with "null".
     */
    private void printColorName(IndicatorResult result) {
        String colorName = null;

        switch (result.getColor()) {
            case 0:
                colorName = "green";
                break;
            case 1:
                colorName = "yellow";
                break;
            case 2:
                colorName = "red";
                break;
        }
        System.out.println(colorName + " - " + result.getPercentage() + " - " +
                result.getLimitValue());
    }

    /**
     * Returns the stored list as it is, or null if setGlobalArrayList has never been called.
     */
    public List<FoodL> getGlobalArrayList() {
        return globalListComparator;
    }

    public void setGlobalArrayList(List<FoodL> globalListComparator) {
        this.globalListComparator = globalListComparator;
    }


    /**
     * Returns null when no controller is set or no food matches.
     */
    public static List<Food> GetFoodListBySearchText(String  foodText) {
        // Stays null when no controller exists. Otherwise the controller's answer is returned as
        // it is.
        List<Food> foodList=null;
        if (controller != null) {
            System.out.println("Search Text"+foodText);
         foodList=   controller.findFoodByName(foodText);
            // A null answer is logged as size 0 instead of being dereferenced.
            System.out.println("Search Size"+(foodList == null ? 0 : foodList.size()));
        }
    return foodList;
    }
}
