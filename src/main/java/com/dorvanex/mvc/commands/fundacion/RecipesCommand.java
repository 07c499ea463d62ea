/*
 * Adapts RecipesImpl to Command for NetworkInvoker; execute returns the impl's recipe list as an
 * Object.
 */
package com.dorvanex.mvc.commands.fundacion;

import com.dorvanex.mvc.commands.Command;

public class RecipesCommand implements Command {

	RecipesImpl ws;
	
	public RecipesCommand(RecipesImpl ws) {
		this.ws = ws;
	}
	
	@Override
	public Object execute() throws Exception {
		return this.ws.execute();
	}

}
