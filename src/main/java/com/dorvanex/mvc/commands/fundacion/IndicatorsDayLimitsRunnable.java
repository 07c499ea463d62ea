/*
 * Loads the IndicatorDay list from the file named by "ws-indicators-day-limits" through
 * IndicatorsDayLimitsImpl, IndicatorsDayLimitsCommand and NetworkInvoker. execute stores it with
 * AppModel.setIndicatorsDay, and run reports the list or the failure to an optional
 * CallbackListener.
 */
package com.dorvanex.mvc.commands.fundacion;

import com.dorvanex.mvc.commands.NetworkInvoker;
import com.dorvanex.mvc.events.CallbackListener;
import com.dorvanex.mvc.models.fundacion.AppModel;
import com.dorvanex.mvc.models.fundacion.IndicatorDay;

import java.util.List;

public class IndicatorsDayLimitsRunnable implements Runnable {

	private CallbackListener listener;
	
	public IndicatorsDayLimitsRunnable() {
		this.listener = null;
	}
	
	public IndicatorsDayLimitsRunnable(CallbackListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {		
		try {
			List<IndicatorDay> list = this.execute();
			if (this.listener != null)
				this.listener.onSuccess(list);
		} catch (Exception e) {
			if (this.listener != null)
				this.listener.onError(e);
		}		
	}
	
	@SuppressWarnings({ "unchecked" })
	public List<IndicatorDay> execute() throws Exception {
		// The path is the offline folder plus "/" plus the configured file name, e.g. "/off" and
		// "limits.xml" give "/off/limits.xml".
		String file = AppModel.getInstance().getOfflinePath() + "/" + 
				AppModel.getInstance().getAppConfig().getParameter("ws-indicators-day-limits");
		IndicatorsDayLimitsImpl indicatorsImpl = new IndicatorsDayLimitsImpl(file);
		IndicatorsDayLimitsCommand command = new IndicatorsDayLimitsCommand(indicatorsImpl);
		
		NetworkInvoker invoker = new NetworkInvoker(command);			
		List<IndicatorDay> list = (List<IndicatorDay>)invoker.invoke();			
		
		// Reached only after invoke returns, so when loading throws, this method does not touch
		// the model.
		AppModel.getInstance().setIndicatorsDay(list);
		
		return list;
	}
}
