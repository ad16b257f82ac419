package unnamed;

/**
 * The way back: turns a Java value into a list of JSON-ready values.
 */
public interface JsonDeserializer {
    Object toList(Object obj);
}
