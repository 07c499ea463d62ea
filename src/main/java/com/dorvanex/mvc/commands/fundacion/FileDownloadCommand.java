package com.dorvanex.mvc.commands.fundacion;

import com.dorvanex.mvc.commands.Command;

/**
 * indicamos qué comando concreto vamos a utilizar y los parámetros del mismo.
 */

public class FileDownloadCommand implements Command{
    /**
     * The result is the content length as a String, as returned by FileDownloadImpl.
     */
    FileDownloadImpl ws;

    public FileDownloadCommand(FileDownloadImpl ws){
        this.ws = ws;
    }

    @Override
    public Object execute() throws Exception{
        return ws.execute();
    }
}
