package unnamed;

/**
 * The image engine a loader context hands out to its requests.
 */
public class Engine2 {
}
