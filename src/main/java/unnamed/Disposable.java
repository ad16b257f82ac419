/*
 * Release contract shared by resources and subscriptions that a DisposableContainer holds.
 */
package unnamed;

/**
 * A resource or subscription that can be released.
 */
public interface Disposable {
    void dispose();
}
