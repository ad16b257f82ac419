/*
 * Walks a value recursively through serialize, so nested collections and maps are converted at
 * every depth. Object arrays are handed to ArrayConverter, while primitive arrays are boxed here.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns Java values into JSON-ready values: arrays and collections become lists, maps keep
 * their entries with string keys, enums become their names, anything else is kept as it is.
 */
public final class JsonUtil {

    public static Object serialize(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Object[]) {
            // This check comes before the general array test, so object arrays go to
            // ArrayConverter and only primitive arrays reach the next branch.
            return new ArrayConverter().toList(value);
        }
        if (value.getClass().isArray()) {
            // primitive arrays, element by element
            int length = Array.getLength(value);
            List<Object> list = new ArrayList<>(length);
            for (int i = 0; i < length; i++) {
                // Array.get boxes each element, and the elements are not recursed. For example,
                // int[]{1, 2} becomes a list of Integer 1 and 2.
                list.add(Array.get(value, i));
            }
            return list;
        }
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object o : (Collection<?>) value) {
                list.add(serialize(o));
            }
            return list;
        }
        if (value instanceof Map) {
            // LinkedHashMap keeps the source map's iteration order. Keys pass through
            // String.valueOf, so a null key becomes "null", and keys 1 and "1" collide, with the
            // later entry winning.
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(entry.getKey()), serialize(entry.getValue()));
            }
            return map;
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof Character) {
            // A Character becomes a one-character string.
            return value.toString();
        }
        return value;
    }
}
