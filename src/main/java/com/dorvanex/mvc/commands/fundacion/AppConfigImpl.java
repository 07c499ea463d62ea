package com.dorvanex.mvc.commands.fundacion;

import com.dorvanex.mvc.models.fundacion.AppConfig;
import com.dorvanex.mvc.parsers.fundacion.AppConfigKXMLParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the app configuration over HTTP and parses it into an AppConfig.
 */
public class AppConfigImpl {

    private String url;

    public AppConfigImpl(String url) {

        this.url = url;
    }

    public Object execute() throws Exception {

        // A malformed URL throws here, before the try, so there is no connection to release yet.
        HttpURLConnection httpClient = (HttpURLConnection) new URL(url).openConnection();

        // optional default is GET
        httpClient.setRequestMethod("GET");

        //add request header
        httpClient.setRequestProperty("User-Agent", "Mozilla/5.0");

        try {

            // Get Response
            InputStream is = httpClient.getInputStream();

            String responseText = getStringFromInputStream(is);

            AppConfig ac =  AppConfigKXMLParser.parseItems(responseText);

            is.close();

            return ac;
        } catch (Exception e) {

            throw e;
        }  finally {
            // Runs on both success and failure, so the connection is always released.
            httpClient.disconnect();
        }

    }


    // convert InputStream to String
    private static String getStringFromInputStream(InputStream is) throws IOException {

        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();

        String line;
        try {

            // Decoded as UTF-8 whatever the response declares; each line keeps a line break after
            // it, so words and attributes on either side of one stay apart.
            br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            while ((line = br.readLine()) != null) {
                sb.append(line).append("\n");
            }

        } catch (IOException e) {
            // a read cut short is the caller's error, not a shorter configuration
            e.printStackTrace();
            throw e;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return sb.toString();

    }
}
