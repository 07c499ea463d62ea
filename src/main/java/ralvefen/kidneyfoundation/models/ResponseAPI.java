/*
 * Gson target for a paged JSON list response: a next-page token, page counts and a list of items,
 * each carrying a snippet and content details.
 */
package ralvefen.kidneyfoundation.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseAPI {

    @SerializedName("nextPageToken")
    public String nextPageToken;
    @SerializedName("kind")
    public String kind;
    @SerializedName("etag")
    public String etag;
    @SerializedName("pageInfo")
    public PageInfo pageInfo;
    @SerializedName("regionCode")
    public String regionCode;
    /**
     * Stays null when the JSON has no items key.
     */
    @SerializedName("items")
    public List<Item> items = null;

    /**
     * Inner class whose id is read as a plain string, unlike the separate Id class.
     */
    public class Item {

        @SerializedName("kind")
        public String kind;
        @SerializedName("etag")
        public String etag;
        @SerializedName("id")
        public String id;
        @SerializedName("snippet")
        public Snippet snippet;
        @SerializedName("contentDetails")
        public ContentDetail contentDetails;

    }
}
