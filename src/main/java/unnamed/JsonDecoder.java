/*
 * Converts an already-parsed JSON value into a value of a requested Java type. decode first
 * reduces the type to its raw class through rawClass. It then hands the value to the first
 * registered Deserializer that supports that class. Otherwise it converts by hand: strings through
 * String.valueOf, numbers through toNumber and the matching narrowing call, then booleans, chars
 * and enums by name. Any other class is accepted only by an instance check.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Turns a decoded JSON value (a JSON array is an org.json.alipay.a_2) into a value of the given
 * type. Array and Set types go to their Deserializer; strings, numbers and booleans are converted
 * to the wanted class. A value that fits no rule gives null.
 */
public final class JsonDecoder {

    /**
     * Order matters: the first deserializer whose supportsType accepts the raw class wins, so
     * ArrayConverter is asked before SetDeserializer.
     */
    public static final Deserializer[] DESERIALIZERS = {new ArrayConverter(), new SetDeserializer()};

    public static Object decode(Object value, Type type) {
        if (value == null) {
            return null;
        }
        Class<?> raw = rawClass(type);
        // rawClass gives null for wildcards, type variables and generic arrays. Those types and
        // Object pass the value through unchanged.
        if (raw == null || raw == Object.class) {
            return value;
        }
        for (Deserializer deserializer : DESERIALIZERS) {
            if (deserializer.supportsType(raw)) {
                return deserializer.deserialize(value, type);
            }
        }
        if (raw == String.class) {
            return String.valueOf(value);
        }
        if (raw == int.class || raw == Integer.class) {
            // A non-numeric string such as "abc" gives null. A fraction is truncated, for example
            // "3.7" becomes 3.
            return toNumber(value) == null ? null : toNumber(value).intValue();
        }
        if (raw == long.class || raw == Long.class) {
            return toNumber(value) == null ? null : toNumber(value).longValue();
        }
        if (raw == double.class || raw == Double.class) {
            return toNumber(value) == null ? null : toNumber(value).doubleValue();
        }
        if (raw == float.class || raw == Float.class) {
            return toNumber(value) == null ? null : toNumber(value).floatValue();
        }
        if (raw == short.class || raw == Short.class) {
            // The narrowing calls wrap out-of-range values, for example 300 as a byte gives 44.
            return toNumber(value) == null ? null : toNumber(value).shortValue();
        }
        if (raw == byte.class || raw == Byte.class) {
            return toNumber(value) == null ? null : toNumber(value).byteValue();
        }
        if (raw == boolean.class || raw == Boolean.class) {
            // Non-Boolean values count as true only when their text is "true", ignoring case. For
            // example, the number 1 gives false.
            return value instanceof Boolean ? value : Boolean.valueOf(String.valueOf(value));
        }
        if (raw == char.class || raw == Character.class) {
            String text = String.valueOf(value);
            // Only the first character is kept, for example "yes" gives 'y'. An empty string gives
            // null.
            return text.isEmpty() ? null : text.charAt(0);
        }
        if (raw.isEnum()) {
            for (Object constant : raw.getEnumConstants()) {
                // Constants are matched by their exact, case-sensitive name. When no name matches,
                // the result is null.
                if (((Enum<?>) constant).name().equals(String.valueOf(value))) {
                    return constant;
                }
            }
            return null;
        }
        // Any other class gets the value only when it already has that type. There is no
        // conversion here.
        return raw.isInstance(value) ? value : null;
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            // A parameterized type such as List<String> reduces to its raw class List.
            return rawClass(((ParameterizedType) type).getRawType());
        }
        return null;
    }

    private static Number toNumber(Object value) {
        if (value instanceof Number) {
            return (Number) value;
        }
        try {
            // trim lets padded text such as " 42 " parse. BigDecimal keeps fractions exact until
            // the narrowing call.
            return new java.math.BigDecimal(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
