/*
 * Adapts IndicatorsLimitsImpl to the Command interface so NetworkInvoker can run it; the parsed
 * list is returned unchanged.
 */
package com.dorvanex.mvc.commands.fundacion;

import com.dorvanex.mvc.commands.Command;

public class IndicatorsLimitsCommand implements Command {

	IndicatorsLimitsImpl ws;
	
	public IndicatorsLimitsCommand(IndicatorsLimitsImpl ws) {
		this.ws = ws;
	}
	
	@Override
	public Object execute() throws Exception {
		return this.ws.execute();
	}

}
