package unnamed;

/**
 * The AliFaceComponent.
 */
public class FaceConfig implements AlcMainHelper, FaceComponent {
}
