package unnamed;

/**
 * Session of the connection an exchange runs on.
 */
public interface SessionData {
}
