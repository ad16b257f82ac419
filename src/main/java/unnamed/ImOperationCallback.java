/*
 * Reports that an IM operation either succeeded or failed with an engine error.
 */
package unnamed;

/**
 * Result of an IM operation that carries no value.
 */
public interface ImOperationCallback {

    void onSuccess();

    void onFailure(EngineError error);
}
