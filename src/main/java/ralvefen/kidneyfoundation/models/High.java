package ralvefen.kidneyfoundation.models;

import com.google.gson.annotations.SerializedName;

/**
 * The "high" thumbnail of a YouTube snippet.
 */
public class High {

    @SerializedName("url")
    public String url;

}
