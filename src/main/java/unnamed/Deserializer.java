/*
 * supportsType lets a caller pick a deserializer by class before it asks for a value.
 */
package unnamed;

import java.lang.reflect.Type;

/**
 * Turns a decoded JSON value into a value of the given type; supportsType tells which types it
 * handles.
 */
public interface Deserializer {
    Object deserialize(Object decoded, Type type);

    boolean supportsType(Class<?> type);
}
