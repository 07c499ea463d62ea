package com.dorvanex.mvc.models.fundacion;

import java.util.HashMap;

/**
 * Index of the techniques held by AppModel, by id. initialize() rebuilds it after a technique
 * load.
 */
public class Techniques {

    private static Techniques instance = null;

    private HashMap<Integer, Technique> techniquesById = new HashMap<Integer, Technique>();

    private Techniques() {
    }

    public static synchronized Techniques getInstance() {
        if (instance == null)
            instance = new Techniques();
        return instance;
    }

    public void initialize() {
        techniquesById = new HashMap<Integer, Technique>();
        for (Technique technique : AppModel.getInstance().getTechniques())
            techniquesById.put(technique.getId(), technique);
    }
}
