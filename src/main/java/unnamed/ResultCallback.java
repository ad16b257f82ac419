/*
 * Callback that receives a single string result, which may be null.
 */
package unnamed;

import androidx.annotation.Nullable;

public interface ResultCallback {
    void onResult(@Nullable String result);
}
