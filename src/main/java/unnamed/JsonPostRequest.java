/*
 * Marks its body as JSON by reporting the application/json content type.
 */
package unnamed;

/**
 * A POST request with a JSON body.
 */
public class JsonPostRequest extends BodyRequest {

    @Override
    public String getContentType() {
        return "application/json";
    }
}
