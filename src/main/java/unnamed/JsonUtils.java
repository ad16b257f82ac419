/*
 * Builds JSON object text from a string map by way of org.json's JSONObject.
 */
package unnamed;

import org.json.JSONObject;

import java.util.Map;

/**
 * JSON helpers.
 */
public class JsonUtils {

    /**
     * The map as a JSON object text; "{}" for null.
     */
    public static String mapToJsonString(Map<String, String> map) {
        return map == null ? "{}" : new JSONObject(map).toString();
    }
}
