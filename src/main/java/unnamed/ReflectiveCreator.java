/*
 * Produces an instance for a ChannelKey, preferring an entry from InstanceCache, then a new local
 * instance made by reflection, then a remote proxy from ServiceFactory. A local instance is made
 * when ServiceLocator is disabled, the key reports isCached, or the current process matches the
 * key's name.
 */
package unnamed;

import androidx.annotation.NonNull;

public class ReflectiveCreator implements RequestExecutor {

    public static final ReflectiveCreator INSTANCE = new ReflectiveCreator();

    @Override
    @NonNull
    public <T> T execute(@NonNull ChannelKey key) throws Exception {
        Class<T> implementation = (Class<T>) key.getImplementation();

        T instance = (T) InstanceCache.get(implementation);
        if (instance != null) {
            return instance;
        }

        if (!ServiceLocator.isEnabled() || key.isCached()) {
            // Class.newInstance needs an accessible no-argument constructor and propagates any
            // exception that constructor throws.
            return implementation.newInstance();
        }

        String name = key.getName();
        boolean isMainProcess = ProcessUtils.isMainProcess(AppContextHolder.getContext())
                && "main".equals(name);

        // Instantiate directly when already running in the target process.
        if (isMainProcess || ProcessUtils.getProcessName().endsWith(name)) {
            return implementation.newInstance();
        }

        Class<T> serviceClass = (Class<T>) key.getApiClass();
        Class providerClass = key.getFactoryClass();
        return (T) ServiceFactory.createService(serviceClass, key.getKey(), providerClass, name);
    }
}
