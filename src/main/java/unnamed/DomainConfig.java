/*
 * Static domain settings: a volatile suffix that other code sets, and a URL normalizer.
 */
package unnamed;

/**
 * Domain settings of the app's servers.
 */
public class DomainConfig {

    /**
     * Domain suffix that DomainAliasMapper replaces with the main domain of a base URL; a setting,
     * empty until set.
     */
    public static volatile String domainSuffix = "";

    public static String getDomainSuffix() {
        return domainSuffix;
    }

    /**
     * The URL as white lists compare it: trimmed, with scheme and host in lower case. Path, query
     * and fragment are kept as they are.
     */
    public static String normalizeUrl(String url) {
        if (url == null) {
            return "";
        }
        String trimmed = url.trim();
        int schemeEnd = trimmed.indexOf("://");
        // A URL without "://" is only trimmed, and its case is kept.
        if (schemeEnd < 0) {
            return trimmed;
        }
        int hostEnd = trimmed.indexOf('/', schemeEnd + 3);
        if (hostEnd < 0) {
            hostEnd = trimmed.length();
        }
        return trimmed.substring(0, hostEnd).toLowerCase(java.util.Locale.ROOT) + trimmed.substring(hostEnd);
    }
}
