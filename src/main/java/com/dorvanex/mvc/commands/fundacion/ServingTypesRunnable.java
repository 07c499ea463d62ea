/*
 * Builds a location from the offline path plus the "ws-serving-types" config parameter, runs a
 * ServingTypesCommand over a ServingTypesImpl through a NetworkInvoker, and returns the resulting
 * Category list. run() passes that list, or any exception, to the optional listener.
 */
package com.dorvanex.mvc.commands.fundacion;

import com.dorvanex.mvc.commands.NetworkInvoker;
import com.dorvanex.mvc.events.CallbackListener;
import com.dorvanex.mvc.models.fundacion.AppModel;
import com.dorvanex.mvc.models.fundacion.Category;

import java.util.List;

public class ServingTypesRunnable implements Runnable{
	private CallbackListener listener = null;
	
	public ServingTypesRunnable(){
		
	}
	
	public ServingTypesRunnable(CallbackListener listener){
		this.listener = listener;
	}
	
	@Override
	public void run() {
		try{
			List<Category> list = execute();
			// With no listener set, both the result and any error are silently dropped.
			if(listener != null) listener.onSuccess(list);
		}catch (Exception e) {
			if(listener != null) listener.onError(e);
		}
	}
	
	public List<Category> execute() throws Exception {
		String url = AppModel.getInstance().getOfflinePath()+"/"+AppModel.getInstance().getAppConfig().getParameter("ws-serving-types");
		ServingTypesCommand command = new ServingTypesCommand(new ServingTypesImpl(url));
		return (List<Category>)new NetworkInvoker(command).invoke();
	}
}
