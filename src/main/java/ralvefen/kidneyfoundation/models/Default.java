package ralvefen.kidneyfoundation.models;

import com.google.gson.annotations.SerializedName;

/**
 * The "default" thumbnail of a YouTube snippet.
 */
public class Default {

    @SerializedName("url")
    public String url;

}
