/*
 * Adapts ServingTypesImpl to the Command interface; execute returns its parsed Category list as an
 * Object.
 */
package com.dorvanex.mvc.commands.fundacion;

import com.dorvanex.mvc.commands.Command;

public class ServingTypesCommand implements Command {

	ServingTypesImpl ws;
	
	public ServingTypesCommand(ServingTypesImpl ws) {
		this.ws = ws;
	}
	
	@Override
	public Object execute() throws Exception {
		return this.ws.execute();
	}

}
