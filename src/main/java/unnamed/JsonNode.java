package unnamed;

/**
 * A node of a JSON filter tree.
 */
public interface JsonNode extends JsonTree {
}
