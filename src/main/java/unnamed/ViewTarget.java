/*
 * Base class for image targets bound to a view. A size request is answered at once with the view's
 * width and height when both are positive. Otherwise the callback is queued and a single pre-draw
 * listener is registered, which answers every queued callback once layout gives the view a size,
 * then removes itself. The class also holds the current Request. The load-state and lifecycle
 * hooks are empty for subclasses to override, except onLoadCleared, which drops pending size
 * callbacks.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * A target that loads into a view: its size is the view's laid-out size, asked for again before
 * the next draw when the view has none yet.
 */
public abstract class ViewTarget<T extends View, Z> implements ImageTarget<Z> {
    protected final T view;
    private final List<SizeCallback> callbacks = new ArrayList<>();
    @Nullable
    private Request request;
    @Nullable
    private ViewTreeObserver.OnPreDrawListener preDrawListener;

    public ViewTarget(@NonNull T view) {
        this.view = Preconditions.checkNotNull(view);
    }

    public T getView() {
        return view;
    }

    @Override
    public void getSize(@NonNull SizeCallback cb) {
        int width = view.getWidth();
        int height = view.getHeight();
        // Both sides must be positive, so a view that is 0 in either direction waits like one that
        // has not been laid out.
        if (width > 0 && height > 0) {
            cb.onSizeReady(width, height);
            return;
        }
        // A callback asked for twice is held once, so it gets the size only once.
        if (!callbacks.contains(cb)) {
            callbacks.add(cb);
        }
        // However many callbacks wait, only one listener is registered; the field shares it and
        // marks that it is pending.
        if (preDrawListener == null) {
            preDrawListener = () -> {
                if (view.getWidth() > 0 && view.getHeight() > 0) {
                    // The loop runs over a copy, so a callback that calls removeCallback or
                    // getSize while the size is delivered does not disturb it.
                    for (SizeCallback callback : new ArrayList<>(callbacks)) {
                        callback.onSizeReady(view.getWidth(), view.getHeight());
                    }
                    callbacks.clear();
                    view.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
                    preDrawListener = null;
                }
                // Returns true so the draw goes ahead even while the size is still unknown.
                return true;
            };
            view.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }
    }

    @Override
    public void removeCallback(@NonNull SizeCallback cb) {
        callbacks.remove(cb);
    }

    @Override
    public void setRequest(@Nullable Request request) {
        this.request = request;
    }

    @Nullable
    @Override
    public Request getRequest() {
        return request;
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        callbacks.clear();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }
}
