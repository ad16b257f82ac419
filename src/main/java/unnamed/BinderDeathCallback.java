/*
 * Has one no-argument method, so it learns only that the binder died.
 */
package unnamed;

/**
 * Told when a watched binder dies.
 */
public interface BinderDeathCallback {

    void onDeath();
}
