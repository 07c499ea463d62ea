/*
 * Loads food families from a local file: execute opens the file at the path held in url, reads it
 * whole via getStringFromInputStream, and passes the text to FoodFamilyKXMLParser, returning its
 * List of Category. A missing file fails in the FileInputStream constructor, and the exception is
 * rethrown unchanged.
 */
package com.dorvanex.mvc.commands.fundacion;

import com.dorvanex.mvc.models.fundacion.Category;
import com.dorvanex.mvc.parsers.fundacion.FoodFamilyKXMLParser;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class FoodFamilyImpl {

    /**
     * A file-system path handed to FileInputStream, not a web address.
     */
    private String url;

    public FoodFamilyImpl(String url) {

        this.url = url;
    }

    public Object execute() throws Exception {

        try {
            InputStream is =  new FileInputStream(url);

            String responseText = getStringFromInputStream(is);

            // The parser receives the full document at once, so the whole file is held in memory
            // first.
            List<Category> fc =  FoodFamilyKXMLParser.parseItems(responseText);

            is.close();

            return fc;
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

            // Decoded as UTF-8, with a line break kept after each line.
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

        return sb.toString();

    }
}
