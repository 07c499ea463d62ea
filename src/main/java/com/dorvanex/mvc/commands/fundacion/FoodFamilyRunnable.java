/*
 * Loads food categories from a local file named by the config key "ws-foods", passing
 * FoodFamilyImpl through FoodFamilyCommand and NetworkInvoker. execute stores the list in the
 * AppModel singleton and returns it, while run wraps execute and reports to an optional
 * CallbackListener.
 */
package com.dorvanex.mvc.commands.fundacion;

import com.dorvanex.mvc.commands.NetworkInvoker;
import com.dorvanex.mvc.events.CallbackListener;
import com.dorvanex.mvc.models.fundacion.AppModel;
import com.dorvanex.mvc.models.fundacion.Category;

import java.util.List;

public class FoodFamilyRunnable implements Runnable {

	/**
	 * Stays null with the no-arg constructor, so run then only updates AppModel and drops any
	 * failure.
	 */
	private CallbackListener listener;
	
	public FoodFamilyRunnable() {
		this.listener = null;
	}
	
	public FoodFamilyRunnable(CallbackListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {		
		// Any Exception from building the path, reading or parsing lands in the catch and goes to
		// onError instead of onSuccess.
		try {
			List<Category> list = this.execute();
			if (this.listener != null)
				this.listener.onSuccess(list);
		} catch (Exception e) {
			if (this.listener != null)
				this.listener.onError(e);
		}		
	}
	
	@SuppressWarnings({ "unchecked" })
	public List<Category> execute() throws Exception {
		String file = AppModel.getInstance().getOfflinePath() + "/" + 
				AppModel.getInstance().getAppConfig().getParameter("ws-foods");
		FoodFamilyImpl foodFamilyImpl = new FoodFamilyImpl(file);
		FoodFamilyCommand command = new FoodFamilyCommand(foodFamilyImpl);
		
		NetworkInvoker invoker = new NetworkInvoker(command);			
		List<Category> list = (List<Category>)invoker.invoke();			
		
		AppModel.getInstance().setCategories(list);
		
		return list;
	}
}
