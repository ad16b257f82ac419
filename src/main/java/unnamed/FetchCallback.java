/*
 * Success hands over data that may be null; failure hands over the exception.
 */
package unnamed;

import androidx.annotation.Nullable;

/**
 * Told when a fetcher has its data or failed.
 */
public interface FetchCallback {
    void onDataReady(@Nullable Object data);

    void onLoadFailed(Exception e);
}
