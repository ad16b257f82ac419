/*
 * Request config that carries a raw byte body. Its content type comes from the headers and falls
 * back to a form encoding; getMediaType just returns that content type.
 */
package unnamed;

import java.util.Map;

/**
 * A POST request with a byte body. Without a body the client sends it as a GET.
 */
public class BodyRequest extends BaseConfig {

    public byte[] body;

    public BodyRequest() {
        // The service method is set on the inherited settings when the object is built, before any
        // caller can change it.
        settings.serviceMethod = ResponseFactory.methodName(1);
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    /**
     * The Content-Type header when one is set, else a form body.
     */
    public String getContentType() {
        // Names are compared ignoring case, so content-type and CONTENT-TYPE both match. The first
        // match in the map's iteration order wins.
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if ("Content-Type".equalsIgnoreCase(entry.getKey())) {
                return entry.getValue();
            }
        }
        return "application/x-www-form-urlencoded";
    }

    /**
     * The media type the body is sent with: the content type.
     */
    public String getMediaType() {
        return getContentType();
    }
}
