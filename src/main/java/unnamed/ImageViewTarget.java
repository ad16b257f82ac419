package unnamed;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A base {@link Target} for displaying resources in {@link ImageView}s.
 *
 * @param <Z> The type of resource that will be received by the target.
 */
public abstract class ImageViewTarget<Z> extends ViewTarget<ImageView, Z>
    implements Transition.ViewAdapter {
  @Nullable public Animatable animatable;

  public ImageViewTarget(ImageView view) {
    super(view);
  }

  /**
   * Sets the given {@link Drawable} on the view using {@link ImageView#setImageDrawable(Drawable)}.
   *
   * @param drawable The {@link Drawable} to display in the view.
   */
  public void setDrawable(Drawable drawable) {
    view.setImageDrawable(drawable);
  }

  /**
   * Sets the given {@link Z} on the view.
   *
   * @param resource The resource to display in the view.
   */
  public abstract void setResource(@Nullable Z resource);

  public final void setResourceInternal(@Nullable Z resource) {
    setResource(resource);
    maybeStartAnimation(resource);
  }

  public final void maybeStartAnimation(@Nullable Z resource) {
    if (resource instanceof Animatable) {
      // The animatable is kept so onStart and onStop can resume and pause it later.
      animatable = (Animatable) resource;
      animatable.start();
    } else {
      // A non-animatable resource drops the old reference, so lifecycle calls no longer touch a
      // previous animation.
      animatable = null;
    }
  }

  /**
   * Clears the current resource and sets the given {@link Drawable} on the view.
   *
   * @param placeholder The placeholder to display in the view.
   */
  @Override
  public void onLoadStarted(@Nullable Drawable placeholder) {
    super.onLoadStarted(placeholder);
    // The placeholder is set last, so it is what stays on the view whatever setResource(null) puts
    // there.
    setResourceInternal(null);
    setDrawable(placeholder);
  }

  /**
   * Clears the current resource, sets the current {@link Animatable} to null and sets the given
   * {@link Drawable} on the view.
   *
   * @param errorDrawable The {@link Drawable} to display in the view.
   */
  @Override
  public void onLoadFailed(@Nullable Drawable errorDrawable) {
    super.onLoadFailed(errorDrawable);
    setResourceInternal(null);
    setDrawable(errorDrawable);
  }

  /**
   * Sets the given {@link Drawable} on the view and then stops and nullifies any current {@link
   * Animatable} and sets the current {@link Animatable} to null.
   *
   * @param placeholder The {@link Drawable} to display in the view.
   */
  @Override
  public void onLoadCleared(@Nullable Drawable placeholder) {
    super.onLoadCleared(placeholder);
    if (animatable != null) {
      // This must come before setResourceInternal(null), which only drops the reference without
      // stopping it.
      animatable.stop();
    }
    setResourceInternal(null);
    setDrawable(placeholder);
  }

  /**
   * Sets the given {@link Z} on the view using {@link #setResource(Object)} and then starts it as
   * an {@link Animatable} if it is one.
   *
   * @param resource The resource to display in the view.
   */
  @Override
  public void onResourceReady(@NonNull Z resource, @Nullable Transition<? super Z> transition) {
    // If the transition returns true, it has put the resource on the view, so only the animation
    // is started here. With no transition, or a false result, the resource is set directly.
    if (transition == null || !transition.transition(resource, this)) {
      setResourceInternal(resource);
    } else {
      maybeStartAnimation(resource);
    }
  }

  /**
   * Starts any current {@link Animatable}.
   */
  @Override
  public void onStart() {
    // This is non-null only for an animatable resource, so this restarts an animation that onStop
    // paused.
    if (animatable != null) {
      animatable.start();
    }
  }

  /**
   * Stops any current {@link Animatable}.
   */
  @Override
  public void onStop() {
    if (animatable != null) {
      animatable.stop();
    }
  }
}
