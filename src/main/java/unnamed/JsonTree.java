/*
 * Contract for a named node that holds JSON parameters, child nodes and index positions, and looks
 * up a child by keyword.
 */
package unnamed;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public interface JsonTree {
    void setName(String name);

    JSONArray getParams();

    void setParams(JSONObject object);

    List<JsonNode> getChildren();

    void addChild(JsonNode filterNode);

    List<Integer> getIndexes();

    JsonNode findChild(String filterKeyWord);
}
