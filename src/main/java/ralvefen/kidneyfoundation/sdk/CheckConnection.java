package ralvefen.kidneyfoundation.sdk;

import android.content.Context;

/**
 * The same check as utils.CheckConnection, for the callers that import it from this package.
 */
public final class CheckConnection {

    private CheckConnection() {
    }

    public static boolean isNetworkAvailable(Context context) {
        return ralvefen.kidneyfoundation.utils.CheckConnection.isNetworkAvailable(context);
    }
}
