package unnamed;

/**
 * A GET request.
 */
public class GetRequest extends BaseConfig {
}
