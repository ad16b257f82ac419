/*
 * Fans out start, stop and destroy events to a set of image targets whose keys are held weakly. A
 * target that is no longer referenced elsewhere can disappear from the set without a call to
 * removeTarget.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public final class LifecycleTracker implements LifecycleListener {
  /**
   * This set is backed by a WeakHashMap, so membership follows key equality and does not keep
   * targets alive.
   */
  public final Set<ImageTarget<?>> targets =
      Collections.newSetFromMap(new WeakHashMap<ImageTarget<?>, Boolean>());

  public void addTarget(@NonNull ImageTarget<?> target) {
    targets.add(target);
  }

  public void removeTarget(@NonNull ImageTarget<?> target) {
    targets.remove(target);
  }

  public void  clearTargets() {
    targets.clear();
  }

  @NonNull
  public List<ImageTarget<?>> getTargets() {
    return BitmapUtil.getSnapshot(targets);
  }

  @Override
  public void onStart() {
    // Each event loops over the list returned by BitmapUtil.getSnapshot instead of looping over
    // the set directly.
    for (ImageTarget<?> target : BitmapUtil.getSnapshot(targets)) {
      target.onStart();
    }
  }

  @Override
  public void onStop() {
    for (ImageTarget<?> target : BitmapUtil.getSnapshot(targets)) {
      target.onStop();
    }
  }

  @Override
  public void onDestroy() {
    for (ImageTarget<?> target : BitmapUtil.getSnapshot(targets)) {
      target.onDestroy();
    }
  }
}
