package ralvefen.kidneyfoundation.models;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The app's copy of configuration parameters, stored as "appconfig".
 */
public class AppConfigL implements Serializable {

    private HashMap<String, String> parameters = new HashMap<String, String>();

    public void addParameter(String key, String value) {
        parameters.put(key, value);
    }

    /**
     * Returns null for a parameter not added.
     */
    public String getParameter(String key) {
        return parameters.get(key);
    }
}
