package com.dorvanex.mvc.models.fundacion;

import java.util.HashMap;

/**
 * The app configuration: each parameter name of app-config.xml mapped to its text.
 */
public class AppConfig {

    private HashMap<String, String> parameters = new HashMap<String, String>();

    public void addParameter(String name, String value) {
        parameters.put(name, value);
    }

    /**
     * Returns null for a parameter the configuration does not hold.
     */
    public String getParameter(String name) {
        return parameters.get(name);
    }
}
