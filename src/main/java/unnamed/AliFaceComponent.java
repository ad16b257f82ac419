package unnamed;

/**
 * The AliFaceComponent.
 */
public class AliFaceComponent implements AlcMainHelper, FaceComponent {
}
