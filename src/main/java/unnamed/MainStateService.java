package unnamed;

/**
 * Whether the main page is up.
 */
public interface MainStateService {
}
