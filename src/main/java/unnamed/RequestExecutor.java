/*
 * Runs the request for a channel key and returns a non-null result whose type the caller infers.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface RequestExecutor {
    @NonNull
    <T> T execute(@NonNull ChannelKey key) throws Exception;
}
