package ralvefen.kidneyfoundation;

import android.content.Context;
import android.util.Log;

/**
 * The app's own event tracker: it writes each event to the log. No analytics library is used.
 */
public final class AnalyticsTrackers {

    private static final String TAG = "AnalyticsTrackers";

    private static AnalyticsTrackers sInstance;

    private final Context context;

    private AnalyticsTrackers(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Called once by the Application's onCreate, before any screen calls getInstance().
     */
    public static synchronized void initialize(Context context) {
        if (sInstance == null)
            sInstance = new AnalyticsTrackers(context);
    }

    public static synchronized AnalyticsTrackers getInstance() {
        return sInstance;
    }

    public void trackEvent(String category, String action, String label) {
        Log.i(TAG, context.getPackageName() + " event: category=" + category + ", action=" + action + ", label=" + label);
    }
}
