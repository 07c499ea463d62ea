/*
 * Loads the Technique list from the file named by the "ws-techniques" config parameter under the
 * offline path, running a TechniquesCommand through a NetworkInvoker. execute() also stores the
 * list in the AppModel singleton, and run() reports success or failure to the optional listener.
 */
package com.dorvanex.mvc.commands.fundacion;

import com.dorvanex.mvc.commands.NetworkInvoker;
import com.dorvanex.mvc.events.CallbackListener;
import com.dorvanex.mvc.models.fundacion.AppModel;
import com.dorvanex.mvc.models.fundacion.Technique;

import java.util.List;

public class TechniquesRunnable implements Runnable{

	private CallbackListener listener = null;
	
	public TechniquesRunnable(){
		
	}
	
	public TechniquesRunnable(CallbackListener listener){
		this.listener = listener;
	}
	
	@Override
	public void run() {
		try{
			List<Technique> list = execute();
			if(listener != null) listener.onSuccess(list);
		}catch (Exception e) {
			if(listener != null) listener.onError(e);
		}
	}
	
	public List<Technique> execute() throws Exception {
		String url = AppModel.getInstance().getOfflinePath()+"/"+AppModel.getInstance().getAppConfig().getParameter("ws-techniques");
		TechniquesCommand command = new TechniquesCommand(new TechniquesImpl(url));
		List<Technique> list = (List<Technique>)new NetworkInvoker(command).invoke();
		// The list is stored before run() notifies the listener, so a success callback can already
		// read it from AppModel.
		AppModel.getInstance().setTechniques(list);
		return list;
	}
}
