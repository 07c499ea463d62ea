/*
 * Holds a recommendation's title, description and link, all set once by the constructor. The
 * fields have package access and no setters.
 */
package ralvefen.kidneyfoundation.models;

/**
 * One recommendation read from the recommendations feed.
 */
public class RecomendacionesModel {

    String title;
    String description;
    String link;

    public RecomendacionesModel(String title, String description, String link) {
        this.title = title;
        this.description = description;
        this.link = link;
    }
}
