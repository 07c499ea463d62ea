/*
 * Downloads a URL into a local file: execute adjusts quote characters in the URL, opens a GET
 * connection, streams the body into file through saveFile and returns the Content-Length header as
 * a string. The input stream and connection are released in execute's finally block, and saveFile
 * closes the output file, whether the copy succeeds or throws.
 */
package com.dorvanex.mvc.commands.fundacion;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloadImpl {

    private String url;

    private File file;

    /**
     * -1 means no read timeout is set, leaving the connection's default.
     */
    private int timeout = -1;

    public FileDownloadImpl(String url, File file) {

        this.url = url;
        this.file = file;
    }

    public FileDownloadImpl(String url, File file, int timeout) {

        this.url = url;
        this.file = file;
        this.timeout = timeout;
    }

    public Object execute() throws Exception {

        // Both quote forms become the same percent-encoded sequence before the URL is parsed.
        url = url.replaceAll("´", "%E2%80%99");
        url = url.replaceAll("'", "%E2%80%99");

        HttpURLConnection httpClient = (HttpURLConnection) new URL(url).openConnection();

        // optional default is GET
        httpClient.setRequestMethod("GET");

        //add request header
        httpClient.setRequestProperty("User-Agent", "Mozilla/5.0");

        if (timeout != -1)
            httpClient.setReadTimeout(timeout);

        InputStream is = null;

        try {

            is = new BufferedInputStream(httpClient.getInputStream());

            // Utilizando el InputStream obtenido se puede leer la
            // informacion binaria contenida.
            String contentLength = ""+httpClient.getContentLength();

            saveFile(file, is);

            // The value comes from the response header, not from the bytes saved; when the length
            // is unknown it is "-1".
            return contentLength;
        } catch (Exception e) {
            throw e;
        }  finally {
            if (is != null) {
                is.close();
            }
            httpClient.disconnect();
        }

    }


    public void saveFile(File file, InputStream is) throws Exception {


        OutputStream os = null;

        try {

            os = new FileOutputStream(file);

            byte[] buffer = new byte[1024];
            int n ;

            // Copies up to 1024 bytes per read; with full reads a 2500-byte body is written as
            // 1024, 1024 and 452 bytes.
            while ((n = is.read(buffer)) != -1 ){
                os.write(buffer, 0, n);
            }

            os.flush();


        } catch (Exception e) {
            // a write or read error reaches execute, so a cut-short file is not taken as a download
            throw e;
        } finally {
            try {
                os.close();
            } catch (Exception ee) {
                ;
            }
        }

    }


    native int salvarFichero(String from, String to);

}
