package ralvefen.kidneyfoundation.utils;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client of the YouTube Data API. The base URL is the system property
 * kidney.youtube.url when it is set, otherwise Constants.YOUTUBE_BASE_URL. Callbacks run on the
 * main thread, as Retrofit does on a device (on a plain JVM it would call them on OkHttp's thread).
 */
public class APIClient {

    private static Retrofit retrofit = null;

    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("kidney.youtube.url", Constants.YOUTUBE_BASE_URL))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
