/*
 * Joins name/value pairs with '&', running each name and value through URLEncoder in the given
 * charset. An empty list gives an empty string.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.List;

/**
 * Encodes name/value pairs as application/x-www-form-urlencoded text.
 */
public class QueryEncoder {

    /**
     * "a=1&b=x+y"; a null value is sent as the bare name.
     */
    public static String encode(List<NameValuePair> params, Charset charset) {
        StringBuilder sb = new StringBuilder();
        try {
            // For example, ("q", "a b") and ("flag", null) give "q=a+b&flag".
            for (NameValuePair pair : params) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(pair.getName(), charset.name()));
                if (pair.getValue() != null) {
                    sb.append('=').append(URLEncoder.encode(pair.getValue(), charset.name()));
                }
            }
        } catch (UnsupportedEncodingException e) {
            // URLEncoder declares this exception for charset names it does not know. It is
            // rethrown unchecked so callers need no try block.
            throw new IllegalArgumentException(e);
        }
        return sb.toString();
    }
}
