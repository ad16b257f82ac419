/*
 * Narrows ResponseListener to ResponseParser subtypes without adding methods.
 */
package unnamed;

public interface EventCallback<T extends ResponseParser> extends ResponseListener<T> {
}
