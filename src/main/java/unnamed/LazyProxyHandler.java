/*
 * An invocation handler that builds its target on the first call, using className's public
 * no-argument constructor, and then passes every call on to that target.
 */
package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class LazyProxyHandler implements InvocationHandler {
    public volatile Object instance;
    public final String className;

    public LazyProxyHandler(String className) {
        this.className = className;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (instance == null) {
            synchronized (this) {
                if (instance == null) {
                    // The volatile double check builds only one instance even when first calls run
                    // at the same time. If construction throws, instance stays null and the next
                    // call tries again.
                    instance = Class.forName(className).getConstructor().newInstance();
                }
            }
        }
        return method.invoke(instance, args);
    }
}
