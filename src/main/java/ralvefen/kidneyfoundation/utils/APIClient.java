package ralvefen.kidneyfoundation.utils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client of the YouTube Data API. The base URL is the system property
 * kidney.youtube.url when it is set, otherwise Constants.YOUTUBE_BASE_URL.
 */
public class APIClient {

    private static Retrofit retrofit = null;

    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("kidney.youtube.url", Constants.YOUTUBE_BASE_URL))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
