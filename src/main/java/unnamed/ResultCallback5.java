package unnamed;

/**
 * Result of an IM operation that carries no value.
 */
public interface ResultCallback5 {

    void onSuccess();

    void onFailure(EngineError error);
}
