package unnamed;

/**
 * The camera a scan runs on.
 */
public interface CameraSource {
}
