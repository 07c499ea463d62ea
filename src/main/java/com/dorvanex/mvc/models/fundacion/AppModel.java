/*
 * Keeps a single lazily created model, reached through getInstance(), that holds the paths, the
 * parsed configuration, the language code and the loaded catalogue lists. Setters store the
 * references they are given and getters return them unchanged, so a list fetched here and altered
 * elsewhere is altered for every reader. Techniques.initialize() iterates getTechniques(), so
 * setTechniques must be called with a non-null list before it.
 */
package com.dorvanex.mvc.models.fundacion;

import com.dorvanex.mvc.controllers.fundacion.MainController;

import java.util.List;

/**
 * Process-wide state of the content library: where the configuration and the offline files are,
 * the loaded configuration and the loaded catalogue. A list left null means "not loaded yet".
 */
public class AppModel {

    /**
     * Set on the first getInstance call and not reset afterwards.
     */
    private static AppModel instance = null;

    private boolean onlineMode = false;
    private boolean doOutput = false;
    private String appConfigPath = null;
    private String offlinePath = null;
    /**
     * Stays null until setAppConfig is called, so the configuration must be loaded before anyone
     * calls getAppConfig().getParameter.
     */
    private AppConfig appConfig = null;
    // Nothing calls setLanguage, and the food look-ups need 1 or 2, so Spanish is the default.
    private int language = MainController.LANGUAGE_SPANISH;

    /**
     * A null list means no load has happened yet. A list that came from the parsers can still be
     * empty or partial after a failed parse, because they return whatever they read before the
     * error.
     */
    private List<Place> places = null;
    private List<Technique> techniques = null;
    private List<Indicator> indicators = null;
    private List<IndicatorDay> indicatorsDay = null;
    private List<Category> categories = null;
    private List<Recipe> recipes = null;

    /**
     * Private, so getInstance is the only way to get a model.
     */
    private AppModel() {
    }

    /**
     * Only this method is synchronized, which stops two first callers from creating two models.
     * None of the accessors below are synchronized.
     */
    public static synchronized AppModel getInstance() {
        if (instance == null)
            instance = new AppModel();
        return instance;
    }

    public boolean isOnlineMode() {
        return onlineMode;
    }

    public void setOnlineMode(boolean onlineMode) {
        this.onlineMode = onlineMode;
    }

    public void setDoOutput(boolean doOutput) {
        this.doOutput = doOutput;
    }

    public String getAppConfigPath() {
        return appConfigPath;
    }

    public void setAppConfigPath(String appConfigPath) {
        this.appConfigPath = appConfigPath;
    }

    public String getOfflinePath() {
        return offlinePath;
    }

    public void setOfflinePath(String offlinePath) {
        this.offlinePath = offlinePath;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public void setAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
    }

    public int getLanguage() {
        return language;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public List<Place> getPlaces() {
        return places;
    }

    public void setPlaces(List<Place> places) {
        this.places = places;
    }

    public List<Technique> getTechniques() {
        return techniques;
    }

    public void setTechniques(List<Technique> techniques) {
        this.techniques = techniques;
    }

    public List<Indicator> getIndicators() {
        return indicators;
    }

    public void setIndicators(List<Indicator> indicators) {
        this.indicators = indicators;
    }

    public List<IndicatorDay> getIndicatorsDay() {
        return indicatorsDay;
    }

    public void setIndicatorsDay(List<IndicatorDay> indicatorsDay) {
        this.indicatorsDay = indicatorsDay;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public List<Recipe> getRecipes() {
        return recipes;
    }

    public void setRecipes(List<Recipe> recipes) {
        this.recipes = recipes;
    }
}
