/*
 * Builds a readable name for a Kotlin lambda by walking its class and then its superclasses for
 * the first generic interface under kotlin.jvm.functions. It strips that package prefix, and if no
 * such interface exists it falls back to the runtime class name.
 */
package unnamed;

import java.lang.reflect.Type;

public final class Renderer {

    private static final String FUNCTIONS = "kotlin.jvm.functions.";

    /**
     * Renders a lambda by the function type it implements, e.g. "Function1<java.lang.String,
     * java.lang.Integer>"; without one, by its class name.
     */
    public static String renderLambdaToString(FunctionBase<?> lambda) {
        for (Class<?> c = lambda.getClass(); c != null; c = c.getSuperclass()) {
            for (Type type : c.getGenericInterfaces()) {
                String text = type.getTypeName();
                if (text.startsWith(FUNCTIONS)) {
                    return text.substring(FUNCTIONS.length());
                }
            }
        }
        return lambda.getClass().getName();
    }
}
