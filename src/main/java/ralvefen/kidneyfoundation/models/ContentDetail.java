/*
 * Plain data holder that Gson fills from JSON, each field taken from the key named in its
 * annotation.
 */
package ralvefen.kidneyfoundation.models;

import com.google.gson.annotations.SerializedName;

public class ContentDetail {

    @SerializedName("duration")
    public String duration;
    @SerializedName("videoId")
    public String videoId;
    @SerializedName("videoPublishedAt")
    public String videoPublishedAt;

}
