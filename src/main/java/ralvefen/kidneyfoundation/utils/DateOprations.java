package ralvefen.kidneyfoundation.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateOprations {

    private static long lastKeyTime;

    /**
     * Formats the current time with the given pattern, in the default locale and time zone.
     * For example "MMddyyyy" gives "03152024". A millisecond pattern ("...SSS") makes a diet row
     * key, so it never gives the same millisecond twice, even for rows saved in one loop.
     */
    public static synchronized String getCurrentDate(String pattern) {
        long time = System.currentTimeMillis();
        if (pattern.endsWith("SSS")) {
            time = Math.max(time, lastKeyTime + 1);
            lastKeyTime = time;
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
