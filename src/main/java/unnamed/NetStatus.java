/*
 * Plain int codes. NOT_MODIFIED reuses the HTTP code itself, so it cannot clash with SUCCESS or
 * FAILED.
 */
package unnamed;

/**
 * Outcome of a request as the client records it in its metrics.
 */
public class NetStatus {
    public static final int SUCCESS = 0;
    public static final int FAILED = 1;
    /**
     * HTTP 304, counted as success.
     */
    public static final int NOT_MODIFIED = 304;
}
