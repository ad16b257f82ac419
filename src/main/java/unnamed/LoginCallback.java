/*
 * Has two callbacks: one for success and one that carries an EngineError.
 */
package unnamed;

/**
 * Result of an IM login or logout.
 */
public interface LoginCallback {

    void onSuccess();

    void onFailure(EngineError error);
}
