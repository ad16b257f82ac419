package unnamed;

/**
 * One item of the database service.
 */
public class ItemEntry {
}
