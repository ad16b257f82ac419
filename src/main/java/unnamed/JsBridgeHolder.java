/*
 * Lets a holder expose the JS bridge of its page session.
 */
package unnamed;

/**
 * Holds a JS bridge.
 */
public interface JsBridgeHolder {

    JsBridge getJsBridge();
}
