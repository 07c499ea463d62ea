/*
 * Gson-mapped holder for the kind and videoId string keys of a JSON object.
 */
package ralvefen.kidneyfoundation.models;

import com.google.gson.annotations.SerializedName;

public class ResourceId {

    @SerializedName("kind")
    public String kind;
    @SerializedName("videoId")
    public String videoId;

}
