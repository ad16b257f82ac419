/*
 * Upload progress callback. Each step comes with the request's config, so one callback can tell
 * requests apart.
 */
package unnamed;

/**
 * Upload progress of a request: current bytes out of total.
 */
public interface TaskProgressCallback {

    void onTaskProgress(BaseConfig config, long curLen, long totalLen);
}
