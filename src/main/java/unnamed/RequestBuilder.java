/*
 * Collects params, which are encoded later, and raw fields, which are kept exactly as given. build
 * encodes the params with QueryEncoder, appends each raw field after an '&' and returns the text
 * as bytes in the named charset.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds a form body: the encoded params, then the raw fields, joined by "&".
 */
public class RequestBuilder {

    public final String baseUrl;
    public final List<NameValuePair> params = new ArrayList<>();
    public final List<String> rawFields = new ArrayList<>();

    public RequestBuilder(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void addParam(String name, String value) {
        params.add(new NameValuePair(name, value));
    }

    public List<NameValuePair> getParams() {
        // Returns the live list, so changes made by a caller show up in the next build.
        return params;
    }

    /**
     * Added as given, already encoded.
     */
    public void appendRaw(String field) {
        rawFields.add(field);
    }

    public byte[] build(String charset) {
        // Charset.forName throws for an unknown or unsupported name before anything is encoded.
        Charset cs = Charset.forName(charset);
        StringBuilder sb = new StringBuilder(QueryEncoder.encode(params, cs));
        for (String field : rawFields) {
            // Params a=1 plus the raw field "b=%20" give "a=1&b=%20". With no params, the first
            // raw field gets no leading '&'.
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(field);
        }
        return sb.toString().getBytes(cs);
    }
}
