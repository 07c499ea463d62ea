/*
 * Command that forwards execute to a held AppConfigImpl, returning its result and passing on its
 * exceptions unchanged.
 */
package com.dorvanex.mvc.commands.fundacion;

import com.dorvanex.mvc.commands.Command;

public class AppConfigCommand implements Command {
    AppConfigImpl ws;

    public AppConfigCommand(AppConfigImpl ws){
        this.ws = ws;
    }

    @Override
    public Object execute() throws Exception{
        return ws.execute();
    }
}
