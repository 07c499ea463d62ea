/*
 * Gson-mapped holder for the videoId and kind string keys of a JSON object.
 */
package ralvefen.kidneyfoundation.models;

import com.google.gson.annotations.SerializedName;

public class Id {

    @SerializedName("videoId")
    public String videoId;

    @SerializedName("kind")
    public String kind;

}
