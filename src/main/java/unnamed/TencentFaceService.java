package unnamed;

/**
 * The face component of the TencentFaceComponent registration.
 */
public interface TencentFaceService {
}
