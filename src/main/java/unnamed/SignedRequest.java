package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SignedRequest extends BodyRequest {

    public SignedRequest(String baseUrl,
                         Map<String, String> requestParams,
                         Map<String, String> interceptorParams,
                         boolean isBodySigned) {
        buildRequest(baseUrl, requestParams, interceptorParams, isBodySigned);
    }

    public final void addCookiesFor(String baseUrl) {
        if (baseUrl == null) {
            return;
        }
        // The Cookie header is added only when the URL contains "/dsp/", starts with "https" or
        // contains "comment.". A null URL, or any other URL, gets no cookie.
        if (!baseUrl.contains("/dsp/") && !baseUrl.startsWith("https") && !baseUrl.contains("comment.")) {
            return;
        }
        String cookie = CookieHelper.getCookies();
        addHeader("Cookie", cookie);
    }

    public final void buildRequest(String baseUrl, Map<String, String> requestParams,
                                   Map<String, String> interceptorParams, boolean isBodySigned) {
        setUrl(baseUrl);
        RequestBuilder builder = new RequestBuilder(baseUrl);

        if (requestParams != null) {
            for (Map.Entry<String, String> entry : requestParams.entrySet()) {
                builder.addParam(entry.getKey(), entry.getValue());
            }
        }
        // Interceptor params are added after the request params, so both sets reach the builder in
        // that order.
        if (interceptorParams != null) {
            for (Map.Entry<String, String> entry : interceptorParams.entrySet()) {
                builder.addParam(entry.getKey(), entry.getValue());
            }
        }

        List<NameValuePair> params = builder.getParams();
        // With signing on, the UTF-8 query of all params is encrypted by the Decryptor service
        // and appended as one raw "ep=" field. An empty param list skips this step.
        if (isBodySigned && !params.isEmpty()) {
            String encoded = QueryEncoder.encode(params, StandardCharsets.UTF_8);
            Decryptor decryptor = ServiceLocator.get(Decryptor.class);
            String encrypted = decryptor.encrypt(encoded);
            builder.appendRaw("ep=" + encrypted);
        }

        body = builder.build("UTF-8");
        // Cookies are attached only after the body has been built.
        addCookiesFor(baseUrl);
    }

    @Override
    public String getContentType() {
        return "application/octet-stream";
    }

    /**
     * Sends the request to this URL instead of the base URL.
     */
    public void setCustomUrl(String customUrl) {
        setUrl(customUrl);
    }

    /**
     * Sends the JSON as the body instead of the form fields.
     */
    public void setBodyJson(JSONObject bodyJson) {
        body = bodyJson.toString().getBytes(StandardCharsets.UTF_8);
    }
}
