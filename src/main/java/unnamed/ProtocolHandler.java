/*
 * A default no-op handler. onRequest declines every exchange and onFinish ignores the transaction,
 * so subclasses override only what they need.
 */
package unnamed;

/**
 * Handler of one protocol of the HTTP stack. The base handles nothing.
 */
public class ProtocolHandler {

    /**
     * Returns true when this handler took the exchange.
     */
    public boolean onRequest(EventDispatcher.Exchange exchange) {
        return false;
    }

    public void onFinish(EventDispatcher.Transaction transaction) {
    }
}
