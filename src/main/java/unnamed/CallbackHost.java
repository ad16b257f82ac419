package unnamed;

/**
 * The page that the route overlay's JS callbacks belong to.
 */
public interface CallbackHost {
}
