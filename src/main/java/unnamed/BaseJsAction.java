/*
 * jsMethods is null until setJsMethods is called, so it must be set before execute answers the
 * page. execute gets the script's params as JSON and may throw JSONException.
 */
package unnamed;

import com.valdevia.jsaction.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A native action that a page's script asks for by name. It answers through the JS methods of
 * the page that asked.
 */
public abstract class BaseJsAction {

    private JavaScriptMethods jsMethods;

    public void setJsMethods(JavaScriptMethods jsMethods) {
        this.jsMethods = jsMethods;
    }

    public JavaScriptMethods getJsMethods() {
        return jsMethods;
    }

    public abstract void execute(JSONObject params, JsActionRequest request) throws JSONException;
}
