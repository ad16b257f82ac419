package unnamed;

/**
 * The share service of the share component.
 */
public interface ShareService {
}
