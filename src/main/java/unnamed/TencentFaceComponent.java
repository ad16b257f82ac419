package unnamed;

/**
 * The TencentFaceComponent: a component that hears the app-wide events.
 */
public class TencentFaceComponent implements DefaultComponent, TencentFaceService {
}
