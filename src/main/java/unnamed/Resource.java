package unnamed;

import androidx.annotation.NonNull;

import java.io.IOException;

/**
 * Wraps a value of a particular type.
 *
 * @param <T> The type of value wrapped by this class.
 */
public interface Resource<T> {

  /** Returns the value wrapped by this object. */
  @NonNull
  T get() throws IOException;

  /** Cleans up internal resources. */
  void recycle();

  /**
   * A factory interface to create new resources.
   *
   * @param <Z> The type of resource.
   */
  interface ResourceFactory<Z> {
    /**
     * Both methods are declared non-null: create wraps the given data, and getResourceClass gives
     * the type it produces.
     */
    @NonNull
    Resource<Z> create(@NonNull Z data);
    @NonNull
    Class<Z> getResourceClass();
  }
}
