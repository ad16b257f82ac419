/*
 * Each of add, remove and delete answers with a boolean, for the disposable passed.
 */
package unnamed;

/**
 * Holds disposables: remove also disposes the one it takes out, delete does not.
 */
public interface DisposableContainer {
    boolean remove(Disposable disposable);
    boolean delete(Disposable disposable);
    boolean add(Disposable disposable);
}
