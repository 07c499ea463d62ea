/*
 * Command adapter: execute delegates to the held AppConfigLocalImpl, which reads and parses a
 * local configuration file.
 */
package com.dorvanex.mvc.commands.fundacion;

import com.dorvanex.mvc.commands.Command;

public class AppConfigLocalCommand implements Command {
    AppConfigLocalImpl ws;

    public AppConfigLocalCommand(AppConfigLocalImpl ws){
        this.ws = ws;
    }

    @Override
    public Object execute() throws Exception{
        return ws.execute();
    }
}
