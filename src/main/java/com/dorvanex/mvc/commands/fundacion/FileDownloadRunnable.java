/*
 * Runs a single download through FileDownloadImpl via the Command and NetworkInvoker chain; run
 * retries once and ignores a second failure.
 */
package com.dorvanex.mvc.commands.fundacion;

import com.dorvanex.mvc.commands.Command;
import com.dorvanex.mvc.commands.NetworkInvoker;

import java.io.File;

/**
 * indicamos qué comando concreto vamos a utilizar y los parámetros del mismo.
 */

public class FileDownloadRunnable implements Runnable {

    private String url;

    private File file;

    /**
     * -1 leaves the read timeout unset in FileDownloadImpl.
     */
    private int timeout = -1;

    public FileDownloadRunnable(String url, File file) {

        this.url = url;

        this.file = file;
    }

    public FileDownloadRunnable(String url, File file, int timeout) {

        this.url = url;
        this.file = file;
        this.timeout = timeout;
    }

    public void run() {

        try {
            execute();
        }
        catch (Exception e) {
            try {
                // The retry builds a fresh connection and reopens the file from the start,
                // replacing any partial content.
                execute();
            } catch (Exception e2) {

            }
        }
    }

    public String execute() throws Exception {


        FileDownloadImpl ws = new FileDownloadImpl(url, file, timeout);

        Command command = new FileDownloadCommand(ws);

        NetworkInvoker invoker = new NetworkInvoker(command);

        // The result is the Content-Length header as text.
        return (String) invoker.invoke();
    }

}
