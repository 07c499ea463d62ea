/*
 * Declares what a view can ask of its controller: web-service fetches that report back through a
 * CallbackListener, food lookups by name, indicator calculations, and environment, mode and
 * language settings. MainController implements every method.
 */
package com.dorvanex.mvc.controllers.fundacion;

import com.dorvanex.mvc.events.CallbackListener;
import com.dorvanex.mvc.models.fundacion.Food;
import com.dorvanex.mvc.models.fundacion.IndicatorResult;

import java.util.List;

public interface MainViewListener {

	/*******************
	 * WEB SERVICES
	 *******************/
	public void onExecuteWSAppConfig(CallbackListener listener);
	/**
	 * These methods return nothing; each reports its data or failure only through the listener's
	 * onSuccess or onError.
	 */
	public void onExecuteWSPlaces(CallbackListener listener);
	public void onExecuteWSTechniques(CallbackListener listener);
	public void onExecuteWSIndicatorsLimits(CallbackListener listener);
	public void onExecuteWSIndicatorsDayLimits(CallbackListener listener);
	public void onExecuteWSFoodFamilies(CallbackListener callbackListener);
	public void onExecuteWSRecipes(CallbackListener listener);

	/**************
	 * FOOD
	 **************/
	public List<Food> findFoodByName(String name);
	public Food findUniqueFoodByName(String name);

	/*******************
	 * INDICATORS
	 *******************/
	public IndicatorResult calcIndicator(String name, double value);
	public IndicatorResult calcIndicatorDay(String name, double totalValue, int age, int weight, int situation, int height, boolean isMale);
	
	/*******************
	 * Configuration
	 *******************/
	public void setDoOutput();	
	public void setLocalEnvironment();
	public void setDevelopmentEnvironment();
	public void setProductionEnvironment();
	/**
	 * The offline path and online mode are read while the app config is fetched, so set both
	 * before calling onExecuteWSAppConfig.
	 */
	public void setOfflinePath(String path);
	public void setOnlineMode(boolean mode);
	public void setLanguage(int language);
}
