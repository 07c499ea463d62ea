/*
 * Coordinates the app's data loading and lookups: most web-service methods run a command object
 * only while AppModel's matching field is still null, and each one hands its result or exception
 * to the caller's CallbackListener. Fetching the app config in online mode can also mirror the
 * config and seven ws-* resources into the offline folder, rewrite the timestamp file and switch
 * online mode off. Food searches and indicator calculations read categories and indicator lists
 * from the AppModel singleton but take the language from the model field, so the two agree only
 * when that field holds the singleton.
 */
package com.dorvanex.mvc.controllers.fundacion;

import com.dorvanex.mvc.commands.fundacion.AppConfigRunnable;
import com.dorvanex.mvc.commands.fundacion.FileDownloadRunnable;
import com.dorvanex.mvc.commands.fundacion.FoodFamilyRunnable;
import com.dorvanex.mvc.commands.fundacion.IndicatorsDayLimitsRunnable;
import com.dorvanex.mvc.commands.fundacion.IndicatorsLimitsRunnable;
import com.dorvanex.mvc.commands.fundacion.PlacesRunnable;
import com.dorvanex.mvc.commands.fundacion.RecipesRunnable;
import com.dorvanex.mvc.commands.fundacion.ServingTypesRunnable;
import com.dorvanex.mvc.commands.fundacion.TechniquesRunnable;
import com.dorvanex.mvc.events.CallbackListener;
import com.dorvanex.mvc.models.fundacion.AppConfig;
import com.dorvanex.mvc.models.fundacion.AppModel;
import com.dorvanex.mvc.models.fundacion.Category;
import com.dorvanex.mvc.models.fundacion.Food;
import com.dorvanex.mvc.models.fundacion.FoodFamily;
import com.dorvanex.mvc.models.fundacion.Indicator;
import com.dorvanex.mvc.models.fundacion.IndicatorDay;
import com.dorvanex.mvc.models.fundacion.IndicatorResult;
import com.dorvanex.mvc.models.fundacion.Techniques;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class MainController implements MainViewListener{

	/**
	 * Only the language and the doOutput flag go through this field; every other model access here
	 * uses AppModel.getInstance().
	 */
	private AppModel model;
	/**
	 * Set by setDoOutput or setTestingMode and read only by isTestingMode.
	 */
	private boolean testingMode = false;	

	/**
	 * The environment setters store one of these as the AppModel config path.
	 */
	public static final String APP_CONFIG_URL_LOC = "https://local.example/fundacionTest/app-config.xml";
	public static final String APP_CONFIG_URL_DEV = "http://203.0.113.10:11100/content/renal/v3/app-config.xml";
	public static final String APP_CONFIG_URL_PRO = "https://services.example/content/renal/v3/app-config.xml";
	
	/**
	 * The food lookups use Food.getName for 1 and Food.getEnglish for 2.
	 */
	public static final int LANGUAGE_SPANISH = 1;
	public static final int LANGUAGE_ENGLISH = 2;
	
	public MainController(AppModel model){
		this.model = model;
	}
	
	public MainController(){
		this.model = AppModel.getInstance();
	}
	
	/**
	 * @return el model
	 */
	public AppModel getModel() {
		return model;
	}

	/**
	 * Sets both the local flag and the model's output flag; setTestingMode(false) resets only the
	 * local one.
	 */
	public void setDoOutput(){
		testingMode = true;
		model.setDoOutput(true);
	}
	
	public void setLanguage(int language){
		model.setLanguage(language);
	}

	/** 
	 * Obtenemos el estado del envoirement de trabajo
	 */
	public boolean isTestingMode() {
		return testingMode;
	}

	/**
	 * Seteamos el estado del envoirement de trabajo
	 * @param b booleano
	 */
	public void setTestingMode(boolean b) {
		testingMode = b;		
	}
	
	@Override
	public void setLocalEnvironment(){
		AppModel.getInstance().setAppConfigPath(APP_CONFIG_URL_LOC);
	}
	
	@Override
	public void setDevelopmentEnvironment(){
		AppModel.getInstance().setAppConfigPath(APP_CONFIG_URL_DEV);
	}
	
	@Override
	public void setProductionEnvironment(){
		AppModel.getInstance().setAppConfigPath(APP_CONFIG_URL_PRO);
	}

	@Override
	public void setOfflinePath(String path){
		AppModel.getInstance().setOfflinePath(path);
	}
	
	@Override
	public void setOnlineMode(boolean mode){
		AppModel.getInstance().setOnlineMode(mode);
	}
	
	/**
	 * Starts a full download when app-config.xml is missing from the offline folder, when the
	 * timestamp file is missing, or when its contents differ from the config's timestamp
	 * parameter.
	 */
	private void checkFileDownload(AppConfig appConfig) {
		String APP_CONFIG_FILE = "app-config.xml";
		File f = new File(AppModel.getInstance().getOfflinePath() + "/" + APP_CONFIG_FILE);
		
		if (f.exists() == false)
			downloadAllFiles(appConfig);
		else {
			// check timestamp
			File ftimestamp = new File(AppModel.getInstance().getOfflinePath() + "/" + "timestamp");
			
			if (ftimestamp.exists() == false)
				downloadAllFiles(appConfig);
			else {
				try {
					FileInputStream fis = new FileInputStream(ftimestamp); 
		        	// Lines are joined without separators, so only a value stored on one line, as
		        	// saveTextFile writes it, can compare equal.
		        	String timestampCurrent = getStringFromInputStream(fis);
		        			        	
		        	if (timestampCurrent.equals(appConfig.getParameter("timestamp")) == false)
		        		downloadAllFiles(appConfig);
		        	
		        } catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Each resource goes to the same relative name under the offline folder. The timestamp is
	 * rewritten only after all eight downloads return, so a failure part way leaves the previous
	 * timestamp file as it was, and the next check still sees it missing or different.
	 */
	private void downloadAllFiles(AppConfig appConfig) {
		try {
			downloadFile(appConfig.getParameter("base-url") + "app-config.xml", AppModel.getInstance().getOfflinePath() + "/" + "app-config.xml");
			downloadFile(appConfig.getParameter("base-url") + appConfig.getParameter("ws-places"), AppModel.getInstance().getOfflinePath() + "/" + appConfig.getParameter("ws-places"));
			downloadFile(appConfig.getParameter("base-url") + appConfig.getParameter("ws-foods"), AppModel.getInstance().getOfflinePath() + "/" + appConfig.getParameter("ws-foods"));
			downloadFile(appConfig.getParameter("base-url") + appConfig.getParameter("ws-serving-types"), AppModel.getInstance().getOfflinePath() + "/" + appConfig.getParameter("ws-serving-types"));
			downloadFile(appConfig.getParameter("base-url") + appConfig.getParameter("ws-techniques"), AppModel.getInstance().getOfflinePath() + "/" + appConfig.getParameter("ws-techniques"));
			downloadFile(appConfig.getParameter("base-url") + appConfig.getParameter("ws-indicators-limits"), AppModel.getInstance().getOfflinePath() + "/" + appConfig.getParameter("ws-indicators-limits"));
			downloadFile(appConfig.getParameter("base-url") + appConfig.getParameter("ws-indicators-day-limits"), AppModel.getInstance().getOfflinePath() + "/" + appConfig.getParameter("ws-indicators-day-limits"));
			downloadFile(appConfig.getParameter("base-url") + appConfig.getParameter("ws-recipes"), AppModel.getInstance().getOfflinePath() + "/" + appConfig.getParameter("ws-recipes"));
			
			File ftimestamp = new File(AppModel.getInstance().getOfflinePath() + "/" + "timestamp");
			ftimestamp.delete();
			saveTextFile(ftimestamp, appConfig.getParameter("timestamp"));
		
		}catch(Exception ex) {
			ex.printStackTrace();
		}
		
		// Runs whether or not the downloads succeeded, leaving AppModel in offline mode.
		setOnlineMode(false);
	}

	/**
	 * Replaces any existing content of the file. Failures are printed, not thrown, and the writer
	 * is closed whenever it was opened.
	 */
	public void saveTextFile(File file, String contents) {
		BufferedWriter writer = null;
		try {
		    writer = new BufferedWriter( new FileWriter(file));
		    writer.write(contents);
		}
		catch (Exception ex){
			ex.printStackTrace();
		}finally{
		//Close the writer regardless of what happens...
			try {
		if ( writer != null)
		writer.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Checks the destination first. If the first attempt throws, the download is tried once more,
	 * and an exception from that second attempt reaches downloadAllFiles.
	 */
	private void downloadFile(String url, String destinationPath) throws Exception {
		checkInsideOfflinePath(destinationPath);
		FileDownloadRunnable fileDownloadRunnable = new FileDownloadRunnable(url, new File(destinationPath));
		
		try {
			fileDownloadRunnable.execute();
		}catch(Exception e) {
			fileDownloadRunnable.execute();
		}
	}
	
	
	/**
	 * Both paths go through getCanonicalPath, which removes '..' segments, and the target must
	 * start with the folder path plus a trailing separator. With folder /data/off, a ws-* name of
	 * ../x.json resolves to /data/x.json and is rejected; the separator stops a sibling such as
	 * /data/off2 from passing.
	 */
	private void checkInsideOfflinePath(String destinationPath) throws IOException {
		String base = new File(AppModel.getInstance().getOfflinePath() + "/").getCanonicalPath();
		if (!base.endsWith(File.separator))
			base = base + File.separator;
		String target = new File(destinationPath).getCanonicalPath();
		if (!target.startsWith(base))
			throw new IOException("Destination outside offline folder: " + destinationPath);
	}
	
	/**
	 * Reads the stream as UTF-8 and closes it through the reader. On a read error it prints the
	 * trace and returns whatever was read so far.
	 */
	private String getStringFromInputStream(InputStream is) {
		 
		BufferedReader br = null;
		StringBuilder sb = new StringBuilder();
 
		String line;
		try {
 
			br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
 
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
 
		return sb.toString();
 
	}

	/***************
	 * WEB SERVICES
	 ***************/
	
	/**
	 * Ejecutamos la peticion para obtener el archivo de configuracion de la aplicacion
	 */
	@Override
	public void onExecuteWSAppConfig(CallbackListener listener) {
		try{
			AppConfigRunnable appConfigRunnable = new AppConfigRunnable(listener);
			AppConfig appConfig = appConfigRunnable.execute();
			
			// The offline mirror is refreshed before onSuccess runs. Download failures are caught
			// inside downloadAllFiles and never reach onError; only failures of the config fetch
			// itself do.
			if (AppModel.getInstance().isOnlineMode() == true)
				checkFileDownload(appConfig);
			
			listener.onSuccess(appConfig);
		}catch(Exception e){
			listener.onError(e);
		}
	}
	
	@Override
	public void onExecuteWSPlaces(CallbackListener listener) {
		try{
			Object places;
			
			// A request is made only while AppModel has no places. Techniques, indicator limits
			// and day limits below follow the same null check.
			if (AppModel.getInstance().getPlaces() == null){
				PlacesRunnable placesRunnable = new PlacesRunnable(listener);
				places = placesRunnable.execute();
			} else {
				places = AppModel.getInstance().getPlaces();
			}
							
			listener.onSuccess(places);
		}catch(Exception e){
			listener.onError(e);
		}
	}

	@Override
	public void onExecuteWSTechniques(CallbackListener listener) {
		try{
			Object techniques;
			
			if (AppModel.getInstance().getTechniques() == null){
				TechniquesRunnable techniquesRunnable = new TechniquesRunnable(listener);
				techniques = techniquesRunnable.execute();
				// Runs only after a fresh fetch, not when cached techniques are returned.
				Techniques.getInstance().initialize();
			} else {
				techniques = AppModel.getInstance().getTechniques();
			}
			
			listener.onSuccess(techniques);
		}catch(Exception e){
			listener.onError(e);
		}
	}

	@Override
	public void onExecuteWSIndicatorsLimits(CallbackListener listener) {
		try{
			Object indicators;
			
			if (AppModel.getInstance().getIndicators() == null){
				IndicatorsLimitsRunnable indicatorsRunnable = new IndicatorsLimitsRunnable(listener);
				indicators = indicatorsRunnable.execute();
			} else {
				indicators = AppModel.getInstance().getIndicators();
			}
				
			listener.onSuccess(indicators);
		}catch(Exception e){
			listener.onError(e);
		}
	}

	@Override
	public void onExecuteWSIndicatorsDayLimits(CallbackListener listener) {
		try{
			Object indicators;
			
			if (AppModel.getInstance().getIndicatorsDay() == null){
				IndicatorsDayLimitsRunnable indicatorsDayRunnable = new IndicatorsDayLimitsRunnable(listener);
				indicators = indicatorsDayRunnable.execute();
			} else {
				indicators = AppModel.getInstance().getIndicatorsDay();
			}
			
			listener.onSuccess(indicators);
		}catch(Exception e){
			listener.onError(e);
		}
	}

	@Override
	public void onExecuteWSFoodFamilies(CallbackListener listener) {
		try{
			Object foods;
			
			// Once categories are loaded, a later call passes null to onSuccess rather than the
			// cached categories.
			if (AppModel.getInstance().getCategories() == null){
				FoodFamilyRunnable foodFamilyRunnable = new FoodFamilyRunnable(listener);
				foods = foodFamilyRunnable.execute();
				
				// añadimos los servingTypes a los foods que los tengan personalizados
				ServingTypesRunnable servingTypesRunnable = new ServingTypesRunnable(listener);
				// The serving-types feed returns its own category tree. Below, only its foods with
				// non-null serving types are used.
				List<Category> categoriesServingTypes = servingTypesRunnable.execute();
				
				for(Category category : categoriesServingTypes) {
					for (FoodFamily ff : category.getFoodFamilies()){
						if (ff.getFoods() != null){
							for(Food fs : ff.getFoods()){
								if (fs.getServingTypes() != null){
									// puede que la comida no exista pq este borrada el webservice foods.json
									// puede ser que tengamos que indicar que sepuede borrar la comida del foods.json
									Food f = findUniqueFoodByName(fs.getName());
									if (f != null)
										f.setServingTypes(fs.getServingTypes());
								}
							}
						}
					}
				}
			} else {
				foods = null;
			}

			listener.onSuccess(foods);
		}catch(Exception e){
			listener.onError(e);
		}
	}

	@Override
	public void onExecuteWSRecipes(CallbackListener listener) {
		try{
			Object recipes;
			
			// When recipes are already loaded, onSuccess gets null. Otherwise the request runs
			// twice and only the second result is passed on.
			if (AppModel.getInstance().getRecipes() == null){
				RecipesRunnable recipesRunnable = new RecipesRunnable(listener);
				recipesRunnable.execute();
				
				recipesRunnable = new RecipesRunnable(listener);
				recipes = recipesRunnable.execute();
			} else {
				recipes = null;
			}
			
			listener.onSuccess(recipes);
		}catch(Exception ex){
			listener.onError(ex);
		}
	}	
	
	/**
	 * Buscamos los alimentos por nombre: con '*' delante los que lo contienen,
	 * con '*' detras los que empiezan por el, y sin '*' el nombre exacto
	 * @param name nombre de los alimentos
	 * @return lista de alimentos encontrados con el name indicado
	 */
	@Override
	public List<Food> findFoodByName(String name) {
		// Stays null when nothing matches, so callers get null rather than an empty list.
		List<Food> listFood = null;
		boolean isPattern = false;
		boolean isWordContainsName = false;
		
		//si es un patron con '*' delante quiere decir que la palabra la deben tener incluida
		//indicamos que quiere que la palabra este incluida (CONTAINS)
		if (name.endsWith("*") || name.startsWith("*")){
			isPattern = true;
			if (name.startsWith("*")){
				isWordContainsName = true;
				name = name.substring(1, name.length());
			}else if (name.endsWith("*")){
				isWordContainsName = false;
				name = name.substring(0, name.length()-1);
			}
		}
		
		// For example, 'arroz*' becomes 'ARROZ' and matches any food name that starts with it,
		// whatever its case.
		String upperName = name.toUpperCase();
		
		for (Category category : AppModel.getInstance().getCategories()) {
			for (FoodFamily foodFamily : category.getFoodFamilies()) {
				for (Food food : foodFamily.getFoods()) {
					
					String foodName = null;
					
					// Any language other than these two leaves foodName null, and the toUpperCase
					// below then throws NullPointerException.
					switch (model.getLanguage()){
					case LANGUAGE_SPANISH:
						foodName = food.getName();
						break;
					case LANGUAGE_ENGLISH:
						foodName = food.getEnglish();
						break;
					}
					
					if (isPattern) {
						if (isWordContainsName){
							if (foodName.toUpperCase().contains(upperName)) {
								if (listFood == null)
									listFood = new ArrayList<Food>();
								listFood.add(food);
							}
						}else{
							if (foodName.toUpperCase().startsWith(upperName)) {
								if (listFood == null)
									listFood = new ArrayList<Food>();
								listFood.add(food);
							}
						}
					}else {
						if (foodName.toUpperCase().equalsIgnoreCase(upperName)) {
							if (listFood == null)
								listFood = new ArrayList<Food>();
							listFood.add(food);
							// Leaves only the current family's food loop. Each family can add at
							// most one exact match, and later families are still searched.
							break;
						}
					}
				}
			}
		}
		
		return listFood;
	}

	/**
	 * Devuelve el alimento conforme al name indicado
	 * @param name el nombre del alimento
	 * @return foodSelected
	 */
	@Override
	public Food findUniqueFoodByName(String name) {
		// Returns null when no food matches.
		Food foodSelected = null;
		String upperName = name.toUpperCase();
		
		for (Category category : AppModel.getInstance().getCategories()) {
			for (FoodFamily foodFamily : category.getFoodFamilies()) {
				for (Food food : foodFamily.getFoods()) {
					
					String foodName = null;
					
					switch (model.getLanguage()){
					case LANGUAGE_SPANISH:
						foodName = food.getName();
						break;
					case LANGUAGE_ENGLISH:
						foodName = food.getEnglish();
						break;
					}
					if (foodName.toUpperCase().equalsIgnoreCase(upperName)) {
						foodSelected = food;
						// Leaves only the current family's loop, so a match in a later family
						// overwrites this one and the last matching family wins.
						break;
					}
				}
			}
		}
		return foodSelected;
	}
	
	@Override
	public IndicatorResult calcIndicator(String name, double value) {
		IndicatorResult indicatorResult = new IndicatorResult();
		// Every indicator with this name is applied in turn, so with duplicate names the last one
		// wins. An unknown name returns an IndicatorResult with nothing set.
		for (Indicator ind : AppModel.getInstance().getIndicators()){
			if (ind.getName().equals(name) == true){
				int indColor = ind.getColor(value);
				
				// The reported limit is the first value of the red range, whatever color the value
				// falls in.
				indicatorResult.setLimitValue(ind.getRangeRed().get(0));
				indicatorResult.setColor(indColor);
			}
		}

		return indicatorResult;
	}
	
	/**
	 * Energy and protein are colored by their own products of the first green value for the
	 * situation. Any other name uses getColorDay, with its first red value as the limit. The
	 * percentage is always total divided by that limit.
	 */
	public IndicatorResult calcIndicatorDay(String name, double totalValue, int age, int weight, int situation, int height, boolean isMale) {
		IndicatorResult indicatorResult = new IndicatorResult();
		for (IndicatorDay ind : AppModel.getInstance().getIndicatorsDay()){
			if (ind.getName().equals(name) == true){
				
				//Si es el limite de energia: Kcal x peso ideal
				int indColor = IndicatorDay.GREEN_COLOR;
				if (name.equals("energy")) {				
					List<Double> limit = ind.getValuesList(situation, IndicatorDay.GREEN_COLOR);
										
					// For height 172 and male: (172 - 152) * 2.3 = 46, divided by 2.54 gives
					// 18.11, plus 50 gives 68.11.
					double idealWeight = (height - 152) * 2.3/2.54 + (isMale ? 50 : 45.5); 

					double val = 0;
					// The first green value acts as an age threshold: the factor is 30 at or above
					// it and 35 below it. With 68.11 and 30, a total above 2043.3 turns red.
					if (age >= limit.get(0))
						val = 30;
					else
						val = 35;

					if (idealWeight * val < totalValue)
						indColor = IndicatorDay.RED_COLOR;
				}
				else if (name.equals("protein")) {				

					List<Double> limit = ind.getValuesList(situation, IndicatorDay.GREEN_COLOR);
										
					// With weight 70 and a first green value of 0.8, the limit is 56, so a total
					// of 60 is red.
					if (totalValue > weight * limit.get(0))
						indColor = IndicatorDay.RED_COLOR;
				}
				else	
					indColor = ind.getColorDay(situation, totalValue, age, weight);

				List<Double> limit = new ArrayList<Double>();
				
				//Si es el limite de energia: Kcal x peso ideal
				if ("energy".equals(ind.getName()) == true) {
					// Recomputes the same product used for the color, so limit and color agree. A
					// total of 2500 against 2043.3 gives a percentage of about 1.22, a ratio
					// rather than a value out of 100.
					double limitValue = findIndicatorDayLimitValue("energy", totalValue, age, weight, situation, height, isMale);
					limit.add(limitValue);
					
					indicatorResult.setPercentage(totalValue /limitValue);
				}else if ("protein".equals(ind.getName()) == true) {
					double limitValue = findIndicatorDayLimitValue("protein", totalValue, age, weight, situation, height, isMale);
					limit.add(limitValue);
					
					indicatorResult.setPercentage(totalValue /limitValue);
				}else{
					limit = ind.getValuesList(situation, IndicatorDay.RED_COLOR);
					// With a zero limit, this double division gives Infinity or NaN instead of
					// throwing.
					indicatorResult.setPercentage(totalValue / limit.get(0));
				}
				
				indicatorResult.setLimitValue(limit.get(0));
				indicatorResult.setColor(indColor);
			}
		}
		return indicatorResult;
	}
	
	/**
	 * Returns 0 when no indicator has this name or the name is neither energy nor protein.
	 */
	private double findIndicatorDayLimitValue(String name, double totalValue, int age, int weight, int situation, int height, boolean isMale) {
		double val = 0;
		for (IndicatorDay ind : AppModel.getInstance().getIndicatorsDay()){
			if (ind.getName().equals(name) == true){

				//Si es el limite de energia: Kcal x peso ideal
				if (name.equals("energy")) {				
					List<Double> limit = ind.getValuesList(situation, IndicatorDay.GREEN_COLOR);			

					double idealWeight = (height - 152) * 2.3/2.54 + (isMale ? 50 : 45.5); 

					val = 0;
					if (age >= limit.get(0))
						val = 30;
					else
						val = 35;

					val = idealWeight * val;
				}else if (name.equals("protein")) {
					List<Double> limit = ind.getValuesList(situation, IndicatorDay.GREEN_COLOR);
					
					val = weight * limit.get(0);
				}
			}
		}
		return val;
	}
}
