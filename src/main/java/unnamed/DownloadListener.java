/*
 * Callbacks for one file download: start with size and response code, progress by position, then
 * an error code or the finish.
 */
package unnamed;

/**
 * Progress and outcome of a file download.
 */
public interface DownloadListener {

    void onStart(long totalSize, int responseCode);

    void onProgressUpdate(long position, long total);

    /**
     * errorCode: 1 for an HTTP error (statusCode is then the HTTP code), 2 for a network or file
     * error.
     */
    void onError(int errorCode, int statusCode);

    void onFinish();
}
