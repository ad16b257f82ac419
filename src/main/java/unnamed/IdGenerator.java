/*
 * Makes random session ids and picks the language of the face-verify texts. The language is either
 * the system's or a requested one, and for a requested one Resources are built for that locale.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;
import java.util.UUID;

/**
 * Session ids and the language helpers of the face-verify texts.
 */
public class IdGenerator {

    /**
     * The language value that means "follow the system".
     */
    public static final String DEFAULT_LANGUAGE = "default";

    public static String generateId() {
        // The UUID's 36 characters lose their four hyphens, leaving 32 hex digits.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String getDefaultLanguage() {
        return DEFAULT_LANGUAGE;
    }

    /**
     * The system language code, e.g. "en" or "zh".
     */
    public static String getSystemLanguage(Context context) {
        // A null context falls back to the JVM default locale; otherwise the first locale of the
        // resource configuration is used.
        Locale locale = context == null ? Locale.getDefault()
                : context.getResources().getConfiguration().getLocales().get(0);
        return locale.getLanguage();
    }

    /**
     * Resources for a language like "ja" or "zh-TW".
     */
    public static Resources getLocalizedResources(Context context, String language) {
        // "zh-TW" splits into two parts, giving language zh and country TW. "ja", or a tag with
        // three or more parts, goes whole into the language.
        String[] parts = language.split("-");
        Locale locale = parts.length == 2 ? new Locale(parts[0], parts[1]) : new Locale(language);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config).getResources();
    }
}
