/*
 * Resolves the class that a subclass fixes for a generic parameter of some ancestor, by walking
 * declared generic supertypes.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reflection over generic types.
 */
public class TypeUtils {

    /**
     * The type argument at index that cls, or one of its superclasses, gives the generic
     * interface or class target; null when none gives a class there.
     */
    public static Type getActualType(Class<?> cls, Class<?> target, int index) {
        // Walks from cls upward, stopping before Object, and checks each class's generic
        // superclass before its own interfaces. Interfaces of interfaces are not searched.
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            Type found = find(c.getGenericSuperclass(), target, index);
            if (found != null) {
                return found;
            }
            for (Type t : c.getGenericInterfaces()) {
                found = find(t, target, index);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Type find(Type type, Class<?> target, int index) {
        if (type instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) type;
            if (p.getRawType() == target) {
                // index must be below the target's parameter count, or this line throws
                // ArrayIndexOutOfBoundsException.
                Type arg = p.getActualTypeArguments()[index];
                // A parameterized argument yields its raw class: Base<List<String>> at index 0
                // gives List.
                if (arg instanceof ParameterizedType) {
                    arg = ((ParameterizedType) arg).getRawType();
                }
                // A type variable or wildcard gives null and the walk goes on. With C extends
                // B<String> and B<T> extends Base<T>, only Base<T> is found, so the result is
                // null.
                return arg instanceof Class ? arg : null;
            }
        }
        return null;
    }
}
