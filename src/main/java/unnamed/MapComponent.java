package unnamed;

/**
 * The map component as the component registry knows it.
 */
public interface MapComponent {
}
