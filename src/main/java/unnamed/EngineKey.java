/*
 * Value key that identifies one load by model, signature, target width and height, transformation
 * map, resource and transcode classes, and options. The constructor checks every object field for
 * null. equals compares all eight values, and hashCode folds them with multiplier 31 and caches
 * the result. updateDigest always throws UnsupportedOperationException, so this key cannot be
 * written into a MessageDigest.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.security.MessageDigest;
import java.util.Map;

public class EngineKey implements Key {
    public final LoadOptions options;
    public final Object model;
    public final Class<?> transcodeClass;
    public final Key signature;
    public final Class<?> resourceClass;
    // Cached hash code, computed lazily
    public int hash;
    public final int height;
    public final int width;
    public final Map<Class<?>, ResourceTransformation<?>> transformations;

    public EngineKey(Object model, Key signature, int width, int height, Map<Class<?>, ResourceTransformation<?>> map, Class<?> resourceClass, Class<?> transcodeClass, LoadOptions options) {
        Preconditions.checkNotNull(model);
        this.model = model;
        Preconditions.checkNotNull(signature, "Signature must not be null");
        this.signature = signature;
        this.width = width;
        this.height = height;
        Preconditions.checkNotNull(map);
        // The map is stored as passed, not copied. Changing it later changes equality, while a
        // hash that is already cached stays as it was.
        this.transformations = map;
        Preconditions.checkNotNull(resourceClass, "Resource class must not be null");
        this.resourceClass = resourceClass;
        Preconditions.checkNotNull(transcodeClass, "Transcode class must not be null");
        this.transcodeClass = transcodeClass;
        Preconditions.checkNotNull(options);
        this.options = options;
    }

    @Override
    public boolean equals(Object o) {
        // Width and height compare exactly, so the same model at 100x100 and at 100x101 gives two
        // different keys.
        if (o instanceof EngineKey) {
            EngineKey other = (EngineKey) o;
            return this.model.equals(other.model) && this.signature.equals(other.signature)
                    && this.height == other.height && this.width == other.width
                    && this.transformations.equals(other.transformations)
                    && this.resourceClass.equals(other.resourceClass)
                    && this.transcodeClass.equals(other.transcodeClass)
                    && this.options.equals(other.options);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Zero means not yet computed, so a key whose real hash is 0 recomputes it on every call.
        if (this.hash == 0) {
            this.hash = this.model.hashCode();
            this.hash = 31 * this.hash + this.signature.hashCode();
            this.hash = 31 * this.hash + this.width;
            this.hash = 31 * this.hash + this.height;
            this.hash = 31 * this.hash + this.transformations.hashCode();
            this.hash = 31 * this.hash + this.resourceClass.hashCode();
            this.hash = 31 * this.hash + this.transcodeClass.hashCode();
            this.hash = 31 * this.hash + this.options.hashCode();
        }
        return this.hash;
    }

    @Override
    public void updateDigest(@NonNull MessageDigest messageDigest) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        // The hashCode= part prints the cached field, which reads 0 until hashCode() has run once.
        return new StringBuilder().append("EngineKey{model=").append(this.model).append(", width=").append(this.width).append(", height=").append(this.height).append(", resourceClass=").append(this.resourceClass).append(", transcodeClass=").append(this.transcodeClass).append(", signature=").append(this.signature).append(", hashCode=").append(this.hash).append(", transformations=").append(this.transformations).append(", options=").append(this.options).append('}').toString();
    }
}
