/*
 * Turns a decoded a_2 array into a HashSet, decoding each element with JsonDecoder against the
 * set's declared element type. supportsType accepts any Set subtype.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.json.alipay.a_2;

/**
 * Deserializer for Set types.
 */
public final class SetDeserializer implements Deserializer {
    @Override
    public final Object deserialize(Object decoded, Type type) {
        // The match is on the exact class, so subclasses of a_2 also yield null.
        if (!decoded.getClass().equals(a_2.class)) {
            return null;
        }

        a_2 jsonArray = (a_2) decoded;

        Collection<Object> set = new HashSet<>();

        // For Set<Integer>, each element is decoded as Integer, and a raw Set falls back to
        // Object. Equal decoded elements collapse into one.
        Type genericType = Object.class;
        if (type instanceof ParameterizedType) {
            genericType = ((ParameterizedType) type).getActualTypeArguments()[0];
        }

        for (int i = 0; i < jsonArray.a(); i++) {
            set.add(JsonDecoder.decode(jsonArray.a(i), genericType));
        }

        return set;
    }

    @Override
    public final boolean supportsType(Class<?> type) {
        return Set.class.isAssignableFrom(type);
    }
}
