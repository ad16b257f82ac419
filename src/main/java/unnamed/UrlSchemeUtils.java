/*
 * Checks and rewrites URLs against two scheme prefixes: the appScheme config value and a scheme
 * stored under save_mult_cp.
 */
package unnamed;

import android.text.TextUtils;

public class UrlSchemeUtils {
    public UrlSchemeUtils() {}

    /**
     * A URL matches if it starts with the scheme as stored or with its lowercase form. An empty
     * scheme or an empty URL gives false.
     */
    public static boolean isAppSchemeUrl(String url) {
        String appScheme = ServiceLocator.getService(EnvironmentService.class)
                .getConfigSource().getConfig().getValue("appScheme");
        return !TextUtils.isEmpty(appScheme)
                && !TextUtils.isEmpty(url)
                && (url.startsWith(appScheme) || url.startsWith(appScheme.toLowerCase()));
    }

    public static boolean isMultCpSchemeUrl(String url) {
        String scheme = ServiceLocator.getService(KeyValueStore2.class)
                .get(StorageKey.save_mult_cp.toString()).getString("scheme", "");
        return scheme != null
                && !TextUtils.isEmpty(scheme)
                && !TextUtils.isEmpty(url)
                && (url.startsWith(scheme) || url.startsWith(scheme.toLowerCase()));
    }

    public static String toAppSchemeUrl(String url) {
        String appScheme = ServiceLocator.getService(EnvironmentService.class)
                .getConfigSource().getConfig().getValue("appScheme");
        return appScheme + url.substring(url.indexOf(":"));
    }
}
