package ralvefen.kidneyfoundation.models;

import com.google.gson.annotations.SerializedName;

/**
 * The "snippet" object of a YouTube playlist item or video.
 */
public class Snippet {

    @SerializedName("title")
    public String title;
    @SerializedName("thumbnails")
    public Thumbnails thumbnails;
    @SerializedName("resourceId")
    public ResourceId resourceId;

}
