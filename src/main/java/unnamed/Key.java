/*
 * Interface for cache keys that feed their identity into a message digest. CHARSET fixes UTF-8 as
 * the charset on hand for turning key strings into digest bytes.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * A cache key of the image loader: equal keys name the same cached data, and the key's bytes go
 * into the digest that names its disk file.
 */
public interface Key {
    Charset CHARSET = Charset.forName("UTF-8");

    void updateDigest(@NonNull MessageDigest messageDigest);
}
