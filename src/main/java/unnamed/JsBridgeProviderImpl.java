/*
 * Reads the eid from the shared SaaS session manager on every call.
 */
package unnamed;

/**
 * Gives the enterprise id of the SaaS session to requests.
 */
public class JsBridgeProviderImpl implements JsBridgeProvider {

    /**
     * The session's eid, empty when there is none.
     */
    @Override
    public String getEid() {
        String eid = SaasSessionManager.INSTANCE.getEid();
        // Null becomes an empty string, so callers never get null.
        return eid == null ? "" : eid;
    }
}
