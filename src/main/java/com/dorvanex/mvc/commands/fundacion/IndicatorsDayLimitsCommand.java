/*
 * Adapts IndicatorsDayLimitsImpl to Command for NetworkInvoker; execute passes on the impl's
 * parsed list as a plain Object.
 */
package com.dorvanex.mvc.commands.fundacion;

import com.dorvanex.mvc.commands.Command;

public class IndicatorsDayLimitsCommand implements Command {

	IndicatorsDayLimitsImpl ws;
	
	public IndicatorsDayLimitsCommand(IndicatorsDayLimitsImpl ws) {
		this.ws = ws;
	}
	
	@Override
	public Object execute() throws Exception {
		return this.ws.execute();
	}

}
