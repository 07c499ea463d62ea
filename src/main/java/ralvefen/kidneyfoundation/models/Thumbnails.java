/*
 * Gson target holding three thumbnail entries keyed default, medium and high.
 */
package ralvefen.kidneyfoundation.models;

import com.google.gson.annotations.SerializedName;

public class Thumbnails {

    /**
     * Named _default because default is a Java keyword; the annotation still maps the JSON key
     * default.
     */
    @SerializedName("default")
    public Default _default;
    @SerializedName("medium")
    public Medium medium;
    @SerializedName("high")
    public High high;

}
