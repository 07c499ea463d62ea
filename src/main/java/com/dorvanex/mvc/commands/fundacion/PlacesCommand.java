/*
 * Adapts PlacesImpl to Command so NetworkInvoker can run it and receive the parsed places list.
 */
package com.dorvanex.mvc.commands.fundacion;

import com.dorvanex.mvc.commands.Command;

public class PlacesCommand implements Command {

	PlacesImpl ws;
	
	public PlacesCommand(PlacesImpl ws) {
		this.ws = ws;
	}
	
	@Override
	public Object execute() throws Exception {
		return this.ws.execute();
	}

}
