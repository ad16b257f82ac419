package unnamed;

/**
 * The app upgrade service.
 */
public interface UpgradeService {
}
