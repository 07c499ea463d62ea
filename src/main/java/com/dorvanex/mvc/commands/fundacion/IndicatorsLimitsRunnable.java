/*
 * Fetches the Indicator list from the file named by "ws-indicators-limits" under the offline path,
 * using IndicatorsLimitsImpl wrapped in a command for NetworkInvoker. execute saves the list in
 * AppModel and returns it; run calls execute and notifies the listener.
 */
package com.dorvanex.mvc.commands.fundacion;

import com.dorvanex.mvc.commands.NetworkInvoker;
import com.dorvanex.mvc.events.CallbackListener;
import com.dorvanex.mvc.models.fundacion.AppModel;
import com.dorvanex.mvc.models.fundacion.Indicator;

import java.util.List;

public class IndicatorsLimitsRunnable implements Runnable {

	private CallbackListener listener;
	
	public IndicatorsLimitsRunnable() {
		this.listener = null;
	}
	
	public IndicatorsLimitsRunnable(CallbackListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {		
		// Only Exception is caught; an Error thrown during loading escapes run and the listener
		// hears nothing.
		try {
			List<Indicator> list = this.execute();
			if (this.listener != null)
				this.listener.onSuccess(list);
		} catch (Exception e) {
			if (this.listener != null)
				this.listener.onError(e);
		}		
	}
	
	@SuppressWarnings({ "unchecked" })
	public List<Indicator> execute() throws Exception {
		String file = AppModel.getInstance().getOfflinePath() + "/" + 
				AppModel.getInstance().getAppConfig().getParameter("ws-indicators-limits");
		IndicatorsLimitsImpl indicatorsImpl = new IndicatorsLimitsImpl(file);
		IndicatorsLimitsCommand command = new IndicatorsLimitsCommand(indicatorsImpl);
		
		NetworkInvoker invoker = new NetworkInvoker(command);			
		// Unchecked cast: invoke returns Object, and IndicatorsLimitsImpl returns the parser's
		// List<Indicator>.
		List<Indicator> list = (List<Indicator>)invoker.invoke();			
		
		AppModel.getInstance().setIndicators(list);
		
		return list;
	}
}
