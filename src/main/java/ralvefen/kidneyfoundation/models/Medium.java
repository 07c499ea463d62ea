package ralvefen.kidneyfoundation.models;

import com.google.gson.annotations.SerializedName;

/**
 * The "medium" thumbnail of a YouTube snippet.
 */
public class Medium {

    @SerializedName("url")
    public String url;

}
