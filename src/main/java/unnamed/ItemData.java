package unnamed;

/**
 * The data of one item of a list.
 */
public class ItemData {
}
