/*
 * Ties one group of image requests to a lifecycle host. Lifecycle callbacks pause and resume
 * requests through the request tracker, regaining connectivity restarts them, and destroy clears
 * every tracked target and unregisters the manager everywhere. Builders come from asType and its
 * variants. Targets and their requests enter through trackRequest and leave through clearRequest,
 * which falls back to other managers when this one does not own a target's request. Most methods
 * hold the instance lock, which the connectivity callback also takes, so changes made from
 * lifecycle and connectivity callbacks do not interleave.
 */
package unnamed;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Manages and starts image requests, following lifecycle and connectivity events.
 */
public class ImageRequestManager implements ComponentCallbacks2, LifecycleListener {
  /**
   * Decode options for Bitmap, applied by asBitmap. They are locked once in the static block and
   * shared by every manager.
   */
  public static final ImageRequestOptions DECODE_TYPE_BITMAP;

  static {
    // These shared option objects are locked so callers cannot mutate them.
    RequestOptionsBase bitmapOptions = ImageRequestOptions.decodeTypeOf(Bitmap.class);
    bitmapOptions.lock();
    DECODE_TYPE_BITMAP = (ImageRequestOptions) bitmapOptions;
    RequestOptionsBase gifOptions = ImageRequestOptions.decodeTypeOf(GifDrawable.class);
    gifOptions.lock();
    ImageRequestOptions decodeTypeGif = (ImageRequestOptions) gifOptions;
    ImageRequestOptions downloadOnlyOptions =
        ImageRequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DEFAULT).priority(Priority.LOW).skipMemoryCache(true);
  }

  /**
   * When set, a moderate memory trim pauses this manager and its descendants.
   */
  public boolean pauseOnTrim;

  public final OptionsFactory glide;
  public final Context context;

  /**
   * Sends connectivity changes to a ConnectivityListener. The constructor adds it to the lifecycle
   * and onDestroy removes it.
   */
  public final LifecycleListener connectivityMonitor;

  /**
   * Registers this manager on the UI thread when construction happens on a background thread;
   * onDestroy removes it if still pending.
   */
  public final Runnable addSelfToLifecycle =
      new Runnable() {
        @Override
        public void run() {
          lifecycle.addListener(ImageRequestManager.this);
        }
      };

  /**
   * Targets of this manager; onStart, onStop and onDestroy forward to it.
   */
  @GuardedBy("this")
  public final LifecycleTracker targetTracker = new LifecycleTracker();

  public final LifecycleHost lifecycle;

  /**
   * Holds this manager's requests. The connectivity listener works on this same instance.
   */
  @GuardedBy("this")
  public final RequestStateTracker requestTracker;
  @GuardedBy("this")
  public final RequestTreeNode treeNode;

  /**
   * setRequestOptions replaces this object instead of changing it, and builders from asType take
   * it when they are created.
   */
  @GuardedBy("this")
  public ImageRequestOptions requestOptions;

  /**
   * getRequestListeners hands out this same list, so listeners that callers add reach this
   * manager.
   */
  public final CopyOnWriteArrayList<RequestListener<Object>> requestListeners;

  public ImageRequestManager(@NonNull OptionsFactory glide, @NonNull LifecycleHost lifecycle,
      @NonNull RequestTreeNode treeNode, @NonNull Context context) {
    // Makes a fresh request tracker and takes the monitor factory from glide.
    this(
        glide,
        lifecycle,
        treeNode,
        new RequestStateTracker(),
        glide.getMonitorFactory(),
        context);
  }

  public ImageRequestManager(
      OptionsFactory glide,
      LifecycleHost lifecycle,
      RequestTreeNode treeNode,
      RequestStateTracker requestTracker,
      MonitorFactory connectivityMonitorFactory,
      Context context) {
    this.glide = glide;
    this.lifecycle = lifecycle;
    this.treeNode = treeNode;
    this.requestTracker = requestTracker;
    this.context = context;

    // The monitor gets the application context, not the given context, and reports to the tracker
    // through ConnectivityListener.
    connectivityMonitor = connectivityMonitorFactory.create(context.getApplicationContext(),
        new ConnectivityListener(requestTracker));

    // Registering this manager waits for the UI thread when called off it. The connectivity
    // monitor below is added right away either way.
    if (BitmapUtil.isOnBackgroundThread()) {
      BitmapUtil.postOnUiThread(addSelfToLifecycle);
    } else {
      lifecycle.addListener(this);
    }
    lifecycle.addListener(connectivityMonitor);

    // Copies the global defaults, so additions to this list leave them unchanged.
    requestListeners =
        new CopyOnWriteArrayList<>(glide.getOptionsContext().getDefaultRequestListeners());

    // Runs before the manager registers itself, so a registered manager already has its options.
    setRequestOptions(glide.getOptionsContext().getDefaultRequestOptions());

    // Registered only after all fields are set; onDestroy unregisters.
    glide.registerRequestManager(this);
  }

  /**
   * Resumes requests and notifies the tracked targets.
   */
  @Override
  public synchronized void onStart() {
    // Requests resume before the targets hear onStart.
    resumeRequests();
    targetTracker.onStart();
  }

  /**
   * Pauses requests and notifies the tracked targets.
   */
  @Override
  public synchronized void onStop() {
    // Uses the tracker's pauseRequests, not the pauseAllRequests path that a memory trim takes.
    pauseRequests();
    targetTracker.onStop();
  }

  /**
   * Clears all targets and requests and stops listening for lifecycle events.
   */
  @Override
  public synchronized void onDestroy() {
    // Targets are notified first, then each one's request is cleared, and only then are both
    // trackers emptied and the listeners removed.
    targetTracker.onDestroy();
    // clearTarget goes through clearRequest, which asks other managers whenever this tracker does
    // not own a target's request.
    for (ImageTarget<?> target : targetTracker.getTargets()) {
      clearTarget(target);
    }
    targetTracker.clearTargets();
    requestTracker.clearRequests();
    lifecycle.removeListener(this);
    lifecycle.removeListener(connectivityMonitor);
    BitmapUtil.removeCallbacksOnUiThread(addSelfToLifecycle);
    glide.unregisterRequestManager(this);
  }

  @Override
  public void onTrimMemory(int level) {
    // Only this exact level pauses anything, and only when pauseOnTrim is set.
    if (level == TRIM_MEMORY_MODERATE && pauseOnTrim) {
      pauseAllRequests();
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    // Do nothing.
  }

  @Override
  public void onLowMemory() {
    // Do nothing.
  }

  /**
   * Performs {@link #pauseOwnRequests()} for this manager and all its descendant managers.
   */
  public synchronized void pauseAllRequests() {
    // This manager's lock is held while each descendant is called, and each descendant then takes
    // its own lock as well.
    pauseOwnRequests();
    // Each descendant pauses only its own tracker, so no manager is visited twice through
    // recursion.
    for (ImageRequestManager requestManager : treeNode.getDescendants()) {
      requestManager.pauseOwnRequests();
    }
  }

  /**
   * Pauses all requests of this RequestManager only.
   */
  public synchronized void pauseOwnRequests() {
    requestTracker.pauseAllRequests();
  }

  /**
   * Pauses the requests of this RequestManager.
   */
  public synchronized void pauseRequests() {
    requestTracker.pauseRequests();
  }

  /**
   * Lets the RequestManager start loads again.
   *
   * <p>This method should always be accompanied by a call to {@link #pauseRequests()}.
   */
  public synchronized void resumeRequests() {
    requestTracker.resumeRequests();
  }

  public synchronized void setRequestOptions(@NonNull ImageRequestOptions requestOptions) {
    // Stores a clone, so later changes to the caller's object do not reach this manager.
    RequestOptionsBase options = requestOptions.clone();
    options.autoClone();
    this.requestOptions = (ImageRequestOptions) options;
  }

  public synchronized ImageRequestOptions getRequestOptions() {
    return requestOptions;
  }

  public void clearTarget(@Nullable ImageTarget<?> target) {
    if (target == null) {
      return;
    }
    clearRequest(target);
  }

  public final void clearRequest(@NonNull ImageTarget<?> target) {
    // A target whose request this manager does not track may belong to another manager. Only when
    // no manager claims it is its request cleared directly.
    boolean isOwnedByUs = untrackOrDelete(target);
    Request request = target.getRequest();
    // untrackOrDelete releases this manager's lock before this line, so other managers are asked
    // without it. For example, when untracking returns false, no manager claims the target and it
    // has a request, the target is detached first and only then is the request cleared.
    if (!isOwnedByUs && !glide.removeFromManagers(target) && request != null) {
      target.setRequest(null);
      request.clear();
    }
  }

  /**
   * Returns true when the target has no request or its request was removed from this tracker.
   * False means another manager may own it.
   */
  public synchronized boolean untrackOrDelete(@NonNull ImageTarget<?> target) {
    Request request = target.getRequest();
    // If the Target doesn't have a request, it's already been cleared.
    if (request == null) {
      return true;
    }

    // Both trackers and the target change together under the lock, so a target leaves
    // targetTracker only once its request is removed.
    if (requestTracker.clearAndRemove(request)) {
      targetTracker.removeTarget(target);
      target.setRequest(null);
      return true;
    }
    return false;
  }

  /**
   * Tracks the target and runs its request.
   *
   * @param target The Target for the load.
   */
  public synchronized void trackRequest(@NonNull ImageTarget<?> target, @NonNull Request request) {
    // The target is tracked before its request runs, so lifecycle events reach it from the start.
    targetTracker.addTarget(target);
    requestTracker.runRequest(request);
  }

  @CheckResult
  @NonNull
  public <ResourceType> ImageRequestBuilder<ResourceType> asType(
      @NonNull Class<ResourceType> resourceClass) {
    // Each call returns a new builder seeded with this manager's current options.
    return new ImageRequestBuilder<>(glide, this, resourceClass, context);
  }

  /** @see #asType(Class) */
  @CheckResult
  @NonNull
  public ImageRequestBuilder<Bitmap> asBitmap() {
    // Merges the shared, locked bitmap options onto the builder's own options.
    return asType(Bitmap.class).apply(DECODE_TYPE_BITMAP);
  }

  /** @see #asType(Class) */
  @CheckResult
  @NonNull
  public ImageRequestBuilder<Drawable> asDrawable() {
    return asType(Drawable.class);
  }

  /** @see #asDrawable() */
  @CheckResult
  @NonNull
  public ImageRequestBuilder<Drawable> load(@Nullable File file) {
    // A null file is passed on as the model.
    return asDrawable().load(file);
  }

  /**
   * Returns the list of global {@link RequestListener}s.
   */
  public List<RequestListener<Object>> getRequestListeners() {
    // Returns the live list, not a copy, so changes made by callers change this manager's list.
    return requestListeners;
  }

  /**
   * Returns the default transition options registered for the given class.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public <T> Transcoder<?, T> getTransitionOptions(
      Class<T> transcodeClass) {
    // Delegates the lookup for transcodeClass to the options context.
    return glide.getOptionsContext().getTranscoder(transcodeClass);
  }

  @Override
  public synchronized String toString() {
    // Synchronized, so the tracker and tree node are read under the lock that guards them.
    return super.toString() + "{tracker=" + requestTracker + ", treeNode=" + treeNode + "}";
  }

  public class ConnectivityListener implements LifecycleListener.ConnectivityCallback {
    /**
     * Guarded by the outer manager's lock, which onConnectivityChanged takes.
     */
    @GuardedBy("ImageRequestManager.this")
    public final RequestStateTracker requestTracker;

    /**
     * The manager passes its own tracker here, so this listener restarts that manager's requests.
     */
    public ConnectivityListener(@NonNull RequestStateTracker requestTracker) {
      this.requestTracker = requestTracker;
    }

    @Override
    public void onConnectivityChanged(boolean isConnected) {
      // Only regaining connectivity restarts requests; losing it does nothing.
      if (isConnected) {
        synchronized (ImageRequestManager.this) {
          requestTracker.restartRequests();
        }
      }
    }
  }
}
