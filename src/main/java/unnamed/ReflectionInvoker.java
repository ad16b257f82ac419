/*
 * Finds public methods by name, inherited ones included, and calls the first one whose parameter
 * count matches and whose types accept each non-null argument. Primitive parameter types are boxed
 * for the check, and a null argument matches any parameter. If nothing matches, it throws
 * NoSuchMethodException. An exception thrown by the called method comes back wrapped by
 * Method.invoke.
 */
package unnamed;

import java.lang.reflect.Method;

/**
 * Calls a public method by name on a target, picking the overload whose parameters take the
 * arguments.
 */
public class ReflectionInvoker {

    public static Object invoke(Object target, String methodName, Object[] args) throws Exception {
        // A null args array is treated as no arguments, which matches only methods without
        // parameters.
        Object[] params = args == null ? new Object[0] : args;
        for (Method method : target.getClass().getMethods()) {
            // getMethods returns methods in no fixed order. When two overloads both accept the
            // arguments, which one runs is not fixed; for example, a single null argument fits
            // both f(String) and f(Integer).
            if (method.getName().equals(methodName) && accepts(method.getParameterTypes(), params)) {
                return method.invoke(target, params);
            }
        }
        throw new NoSuchMethodException(target.getClass().getName() + "." + methodName);
    }

    private static boolean accepts(Class<?>[] types, Object[] params) {
        if (types.length != params.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            if (params[i] != null && !box(types[i]).isInstance(params[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        // An int parameter is checked against Integer, so an Integer argument of 5 matches it and
        // a Long argument does not.
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        // Only char is left here, because void never appears as a parameter type.
        return Character.class;
    }
}
