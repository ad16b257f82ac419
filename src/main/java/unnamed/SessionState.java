package unnamed;

/**
 * The state of the page session that an AppContext hands out.
 */
public interface SessionState {
}
