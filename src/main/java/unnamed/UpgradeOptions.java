package unnamed;

/**
 * The upgrade component.
 */
public class UpgradeOptions implements UpgradeService, DefaultComponent {
}
