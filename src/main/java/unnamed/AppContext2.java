package unnamed;

/**
 * The source of the app's configuration.
 */
public interface AppContext2 {
}
