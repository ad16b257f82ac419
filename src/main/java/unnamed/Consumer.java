package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

/**
 * A functional interface that consumes a single value.
 */
public interface Consumer<T> {
    /**
     * @param t
     *            the value to consume
     */
    void accept(@NonNull T t);
}
