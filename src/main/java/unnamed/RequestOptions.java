package unnamed;

/**
 * The request options a decode runs with.
 */
public class RequestOptions {
}
