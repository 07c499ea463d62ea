/*
 * Loads places from the file named by "ws-places" under the offline path via PlacesImpl,
 * PlacesCommand and NetworkInvoker. The list is stored in AppModel, and run reports it or the
 * error to an optional listener.
 */
package com.dorvanex.mvc.commands.fundacion;

import com.dorvanex.mvc.commands.NetworkInvoker;
import com.dorvanex.mvc.events.CallbackListener;
import com.dorvanex.mvc.models.fundacion.AppModel;
import com.dorvanex.mvc.models.fundacion.Place;

import java.util.List;

public class PlacesRunnable implements Runnable {

	private CallbackListener listener;
	
	public PlacesRunnable() {
		this.listener = null;
	}
	
	public PlacesRunnable(CallbackListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {		
		// onSuccess is called after execute has already stored the list in AppModel, so a listener
		// can read it from there.
		try {
			List<Place> list = this.execute();
			if (this.listener != null)
				this.listener.onSuccess(list);
		} catch (Exception e) {
			if (this.listener != null)
				this.listener.onError(e);
		}		
	}
	
	@SuppressWarnings({ "unchecked" })
	public List<Place> execute() throws Exception {
		String file = AppModel.getInstance().getOfflinePath() + "/" + 
				AppModel.getInstance().getAppConfig().getParameter("ws-places");
		PlacesImpl placesImpl = new PlacesImpl(file);
		PlacesCommand command = new PlacesCommand(placesImpl);
		
		NetworkInvoker invoker = new NetworkInvoker(command);			
		List<Place> list = (List<Place>)invoker.invoke();			
		
		AppModel.getInstance().setPlaces(list);
		
		return list;
	}
}
