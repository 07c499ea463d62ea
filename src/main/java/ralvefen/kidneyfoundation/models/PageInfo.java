/*
 * Gson-mapped counts of total results and of results per page from a paged JSON response.
 */
package ralvefen.kidneyfoundation.models;

import com.google.gson.annotations.SerializedName;

public class PageInfo {

    @SerializedName("totalResults")
    public int totalResults;
    @SerializedName("resultsPerPage")
    public int resultsPerPage;
}
