package unnamed;

/**
 * The BlmFaceComponent: a component that hears the app-wide events.
 */
public class BlmFaceComponent implements BlmFaceService, DefaultComponent {
}
