package ralvefen.kidneyfoundation.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateOprations {

    /**
     * Formats the current time with the given pattern, in the default locale and time zone.
     * For example "MMddyyyy" gives "03152024".
     */
    public static String getCurrentDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
