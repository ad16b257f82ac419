package unnamed;

/**
 * A service shared across the app.
 */
public interface SharedService {
}
