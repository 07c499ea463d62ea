package ralvefen.kidneyfoundation.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * The app shows Spanish resources for Spanish, Catalan, Galician and Basque, and English for every
 * other language.
 */
public final class CheckSystemLanguage {

    private CheckSystemLanguage() {
    }

    /**
     * True exactly when the app shows English: the default locale, as updateLocale sets it, is
     * none of es, ca, gl, eu.
     */
    public static boolean isSystemLanguageEnglish() {
        String language = Locale.getDefault().getLanguage();
        return !(language.equals("es") || language.equals("ca") || language.equals("gl") || language.equals("eu"));
    }

    /**
     * Makes lang ("es" or "en") the default locale and the locale of the context's and the
     * application's resources.
     */
    @SuppressWarnings("deprecation")
    public static void updateLocale(Context context, String lang) {
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        updateResources(context.getResources(), locale);
        updateResources(context.getApplicationContext().getResources(), locale);
    }

    @SuppressWarnings("deprecation")
    private static void updateResources(Resources resources, Locale locale) {
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        config.setLayoutDirection(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
