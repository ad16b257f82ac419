/*
 * Reads the charset parameter from the last Content-Type header value and falls back to a given
 * default, or to UTF-8 in getCharset. Also returns the last value of any named header, or null
 * when the map or key is absent.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public class CharsetUtils {

    public static String getCharsetFromHeaders(Map<String, List<String>> headers, String defaultCharSet) {
        if (headers == null) {
            return defaultCharSet;
        }
        String content_type = null;
        List<String> values = headers.get("Content-Type");
        if (null != values) {
            content_type = values.get(values.size() - 1);
        }

        if (null != content_type) {
            String[] values1 = content_type.split(";");

            // Starts at 1 to skip the media type. For "text/html; charset=GBK" the second segment
            // trims to "charset=GBK" and GBK is returned. The name must be exactly lowercase
            // "charset", and any quotes stay in the result.
            for (int i = 1; i < values1.length; i++) {
                String value = values1[i].trim();

                String[] temp = value.split("=");

                if (temp.length == 2) {
                    if ("charset".equals(temp[0])) {
                        return temp[1];
                    }
                }
            }
        }
        return defaultCharSet;
    }

    public static String getCharset(Map<String, List<String>> headers) {
        return getCharsetFromHeaders(headers, "UTF-8");
    }

    public static String getLastHeaderValue(Map<String, List<String>> headers, String key) {
        if (headers == null) {
            return null;
        }
        List<String> values = headers.get(key);
        if (null != values) {
            return values.get(values.size() - 1);
        }
        return null;
    }
}
