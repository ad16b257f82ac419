/*
 * One shared instance serves every resource type, because it keeps no state and transform returns
 * its argument unchanged for any width and height.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

/**
 * The transformation that leaves a resource as it is.
 */
public final class Identity<T> implements ResourceTransformation<T> {
    private static final Identity<?> INSTANCE = new Identity<>();

    /**
     * The unchecked cast holds because the instance never touches a T value.
     */
    @SuppressWarnings("unchecked")
    public static <T> Identity<T> get() {
        return (Identity<T>) INSTANCE;
    }

    @Override
    public ResourceType<T> transform(ResourceType<T> resource, int width, int height) {
        return resource;
    }

    @Override
    public void updateDigest(@NonNull MessageDigest messageDigest) {
        // Adds nothing to the key.
    }
}
