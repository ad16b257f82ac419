/*
 * Receives the outcome of loading a resource of type R: start, failure, a ready resource with an
 * optional transition, or clearing. It reports its size through a SizeCallback and holds its
 * current Request.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ImageTarget<R> extends LifecycleListener {
  void onLoadStarted(@Nullable Drawable placeholder);

  void onLoadFailed(@Nullable Drawable errorDrawable);

  void onResourceReady(@NonNull R resource, @Nullable Transition<? super R> transition);

  void onLoadCleared(@Nullable Drawable placeholder);

  void getSize(@NonNull SizeCallback cb);

  void removeCallback(@NonNull SizeCallback cb);

  void setRequest(@Nullable Request request);

  @Nullable
  Request getRequest();
}
