/*
 * Supplies the enterprise id that the JS side should see.
 */
package unnamed;

/**
 * Gives the JS side's view of the session: its enterprise id.
 */
public interface JsBridgeProvider {

    String getEid();
}
