/*
 * Wraps a TechniquesImpl as a Command; execute() delegates, passing its result and exceptions
 * through.
 */
package com.dorvanex.mvc.commands.fundacion;

import com.dorvanex.mvc.commands.Command;

public class TechniquesCommand implements Command{
	TechniquesImpl ws;
	public TechniquesCommand(TechniquesImpl ws) {
		this.ws = ws;
	}

	@Override
	public Object execute() throws Exception{
		return ws.execute();
	}
}
