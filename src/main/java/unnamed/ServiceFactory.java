/*
 * Returns a dynamic proxy for the api interface. Object methods such as toString or equals run on
 * the key string. Every other call is packed with its method name and arguments into a RemoteCmd
 * and passed on for the given process and service class. Such calls always return null to the
 * caller.
 */
package unnamed;

import com.valdevia.router.remote.RemoteCmd;

import java.lang.reflect.Proxy;

/**
 * Makes the client side of a service that lives in another process: each call becomes a
 * RemoteCmd sent through the bound service of that process.
 */
public class ServiceFactory {

    public static Object createService(Class<?> api, String key, Class<?> serviceClass, String process) {
        return Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                // For example, hashCode on the proxy returns the key string's hash code.
                return method.invoke(key, args);
            }
            RemoteServiceConnection.executeCommand(process, serviceClass,
                    new RemoteCmd(api, key, method.getName(), args));
            return null;
        });
    }
}
