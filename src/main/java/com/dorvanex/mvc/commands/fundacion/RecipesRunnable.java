/*
 * Loads recipes from the file named by the "ws-recipes" config key inside the offline path,
 * running RecipesImpl through RecipesCommand and NetworkInvoker. execute puts the list in AppModel
 * and returns it; run calls execute and notifies a CallbackListener if one was given.
 */
package com.dorvanex.mvc.commands.fundacion;

import com.dorvanex.mvc.commands.NetworkInvoker;
import com.dorvanex.mvc.events.CallbackListener;
import com.dorvanex.mvc.models.fundacion.AppModel;
import com.dorvanex.mvc.models.fundacion.Recipe;

import java.util.List;

public class RecipesRunnable implements Runnable {

	private CallbackListener listener;
	
	/**
	 * Without a listener, run only updates AppModel and any error is swallowed.
	 */
	public RecipesRunnable() {
		this.listener = null;
	}
	
	public RecipesRunnable(CallbackListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {		
		try {
			List<Recipe> list = this.execute();
			if (this.listener != null)
				this.listener.onSuccess(list);
		} catch (Exception e) {
			if (this.listener != null)
				this.listener.onError(e);
		}		
	}
	
	@SuppressWarnings({ "unchecked" })
	public List<Recipe> execute() throws Exception {
		String file = AppModel.getInstance().getOfflinePath() + "/" + 
				AppModel.getInstance().getAppConfig().getParameter("ws-recipes");
		RecipesImpl recipesImpl = new RecipesImpl(file);
		RecipesCommand command = new RecipesCommand(recipesImpl);
		
		NetworkInvoker invoker = new NetworkInvoker(command);			
		List<Recipe> list = (List<Recipe>)invoker.invoke();			
		
		AppModel.getInstance().setRecipes(list);
		
		return list;
	}
}
