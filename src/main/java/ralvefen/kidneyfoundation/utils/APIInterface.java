/*
 * Declares Retrofit calls to the YouTube Data API that each return a ResponseAPI. Two of them
 * fetch up to 50 items of fixed playlists, and two fetch the snippet and contentDetails of the
 * video ids passed in.
 */
package ralvefen.kidneyfoundation.utils;

import ralvefen.kidneyfoundation.models.ResponseAPI;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface APIInterface {
    @GET("playlistItems?part=snippet%2CcontentDetails&maxResults=50&playlistId=PL1rIVgYosmhrOMn52he-BRiIzk0xsjOTj&pp=iAQB&key=YOUR_YOUTUBE_API_KEY")
    public Call<ResponseAPI> getPracticalAdvices();

    @GET("playlistItems?part=snippet%2CcontentDetails&maxResults=50&playlistId=PL1rIVgYosmhrzy-r42aFOtUUsxyh1n6ip&pp=iAQB&key=YOUR_YOUTUBE_API_KEY")
    public Call<ResponseAPI> getWorkShops();

    /**
     * The videoId argument is added as the id query parameter after the fixed query string.
     */
    @GET("videos?key=YOUR_YOUTUBE_API_KEY&part=contentDetails,snippet")
    public Call<ResponseAPI> getWSContentDetails(@Query("id") String videoId);

    @GET("videos?key=YOUR_YOUTUBE_API_KEY&part=contentDetails,snippet")
    public Call<ResponseAPI> getAdContentDetails(@Query("id") String videoId);
}
