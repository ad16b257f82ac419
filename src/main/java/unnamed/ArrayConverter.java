/*
 * Converts between Java object arrays and a_2 values. toList serializes each element through
 * JsonUtil.serialize into a list. deserialize builds an array of the target class's component type
 * and decodes each element with JsonDecoder.decode.
 */
package unnamed;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.alipay.a_2;

public final class ArrayConverter implements Deserializer, JsonSerializer {
    @Override
    public final Object toList(Object obj) {
        Object[] arr = (Object[]) obj;

        List<Object> objects = new ArrayList<>();
        for (Object o : arr) {
            objects.add(JsonUtil.serialize(o));
        }
        return objects;
    }

    @Override
    public final Object deserialize(Object obj, Type type) {
        // The class must equal a_2 exactly, so subclasses also get null.
        if (!obj.getClass().equals(a_2.class)) {
            return null;
        }

        a_2 jsonArray = (a_2) obj;
        if (type instanceof GenericArrayType) {
            throw new IllegalArgumentException("Does not support generic array!");
        } else {
            Class<?> componentType = ((Class) type).getComponentType();
            int length = jsonArray.a();
            // For example, String[].class and a three-element a_2 give a String[3], filled in
            // index order.
            Object array = Array.newInstance(componentType, length);

            for (int i = 0; i < length; ++i) {
                Object jsonObj = jsonArray.a(i);
                Object javaObj = JsonDecoder.decode(jsonObj, componentType);
                Array.set(array, i, javaObj);
            }

            return array;
        }
    }

    @Override
    public final boolean supportsType(Class<?> clazz) {
        return clazz.isArray();
    }
}
