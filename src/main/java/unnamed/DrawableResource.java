/*
 * Holds one drawable for the whole life of the resource and returns that same instance from get().
 * Subclasses supply its size, its class and the preparation done before the first draw.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

/**
 * A resource wrapping a drawable; subclasses tell its size and class and prepare it to draw.
 */
public abstract class DrawableResource<T extends Drawable> implements Resource<T> {
    protected final T drawable;

    public DrawableResource(T drawable) {
        this.drawable = Preconditions.checkNotNull(drawable);
    }

    @NonNull
    @Override
    public T get() {
        return drawable;
    }

    public abstract int getSize();

    /** Prepares the drawable before it is first drawn. */
    public abstract void initialize();

    @NonNull
    public abstract Class<T> getResourceClass();
}
