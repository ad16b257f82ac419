/*
 * Changes only the inherited maxRetries and settings.serviceMethod; every other field keeps its
 * BaseConfig value.
 */
package unnamed;

public class HeadRequest extends BaseConfig {
    /**
     * Overrides the base defaults: two retries, and the service method that ResponseFactory gives
     * for 2.
     */
    public HeadRequest() {
        this.maxRetries = 2;
        this.settings.serviceMethod = ResponseFactory.methodName(2);
    }
}
