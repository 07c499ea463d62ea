/*
 * Loads the application configuration from the local file system: execute opens the file whose
 * path is held in url, reads it into text through getStringFromInputStream, and hands that text to
 * AppConfigKXMLParser, returning the resulting AppConfig. A missing or unreadable path fails in
 * the FileInputStream constructor, and that exception reaches the caller unchanged.
 */
package com.dorvanex.mvc.commands.fundacion;

import com.dorvanex.mvc.models.fundacion.AppConfig;
import com.dorvanex.mvc.parsers.fundacion.AppConfigKXMLParser;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AppConfigLocalImpl {

    /**
     * A file-system path, not a web address; it is passed straight to FileInputStream.
     */
    private String url;

    public AppConfigLocalImpl(String url) {

        this.url = url;
    }

    public Object execute() throws Exception {

        try {
            InputStream is =  new FileInputStream(url);

            String responseText = getStringFromInputStream(is);

            AppConfig ac =  AppConfigKXMLParser.parseItems(responseText);

            is.close();

            return ac;
        } catch (Exception e) {

            throw e;
        }

    }


    // convert InputStream to String
    private static String getStringFromInputStream(InputStream is) {

        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();

        String line;
        try {

            // Read as UTF-8, with a line break kept after each line.
            br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            while ((line = br.readLine()) != null) {
                sb.append(line).append("\n");
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // An empty file gives an empty string, since the first readLine already returns null.
        return sb.toString();

    }
}
