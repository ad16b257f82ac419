package unnamed;

/**
 * The monitor's upload and storage settings.
 */
public class StorageConfig {
}
