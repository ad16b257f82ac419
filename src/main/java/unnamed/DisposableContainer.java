package unnamed;

/**
 * Each method judges one Disposable and returns its own boolean.
 */
public interface DisposableContainer {
    boolean verify(Disposable disposable);
    boolean reject(Disposable disposable);
    boolean accept(Disposable disposable);
}
