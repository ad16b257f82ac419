package unnamed;

/**
 * The upgrade component.
 */
public class UpgradeServiceImpl implements UpgradeService, DefaultComponent {
}
