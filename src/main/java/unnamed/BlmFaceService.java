package unnamed;

/**
 * The face component of the BlmFaceComponent registration.
 */
public interface BlmFaceService {
}
