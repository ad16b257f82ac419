package unnamed;

/**
 * The face component of the AliFaceComponent registration.
 */
public interface FaceComponent {
}
