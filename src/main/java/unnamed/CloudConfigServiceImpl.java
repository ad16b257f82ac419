/*
 * Resolves KeyValueStore2 through ServiceLocator on every call and reads the key from the
 * cloud-config section. Nothing is cached here.
 */
package unnamed;

/**
 * Reads cloud config values from the key-value file the cloud config is saved in.
 */
public class CloudConfigServiceImpl implements CloudConfigService {

    @Override
    public String getConfigValue(String key, String defaultValue) {
        KeyValueStore2 store = ServiceLocator.getService(KeyValueStore2.class);
        return store.get(StorageKey.APP_Cloud_Config.toString()).getString(key, defaultValue);
    }
}
