package unnamed;

/**
 * The state of a progress shown over a snapshot.
 */
public interface ProgressState {
}
