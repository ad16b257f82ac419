package unnamed;

public class ExecutorConfig extends BaseConfig {
    /**
     * Overrides the base defaults: two retries, and the service method that ResponseFactory gives
     * for 2.
     */
    public ExecutorConfig() {
        this.maxRetries = 2;
        this.settings.serviceMethod = ResponseFactory.methodName(2);
    }
}
