/*
 * Immutable value naming the JS action to run and the page callback that receives its answer.
 */
package unnamed;

/**
 * One call of a JS action: the action's name and the page's callback to answer.
 */
public class JsActionRequest {

    public final String action;
    public final String callback;

    public JsActionRequest(String action, String callback) {
        this.action = action;
        this.callback = callback;
    }
}
