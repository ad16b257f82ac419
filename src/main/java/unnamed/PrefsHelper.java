/*
 * Reads and writes string, long and boolean settings through a KeyValueStore2 obtained from
 * ServiceLocator. Every call goes under one store name taken from
 * StorageKey.SharedPreferences.toString(). The shared instance lives in a nested holder class.
 * Both the store lookup and the name are fixed once, when the first getInstance initializes that
 * holder.
 */
package unnamed;

public class PrefsHelper implements ConfigStore {
  public final KeyValueStore2 storage;
  public final String prefsName;

  public PrefsHelper() {
    // Every get, put and remove passes this name first, so all keys used here share one namespace
    // in the store.
    prefsName = StorageKey.SharedPreferences.toString();
    this.storage = ServiceLocator.get(KeyValueStore2.class);
  }

  public static PrefsHelper getInstance() {
    return SingletonHolder.getInstance();
  }

  @Override
  public long getLong(String key, long defVal) {
    return storage.getLong(prefsName, key, defVal);
  }

  @Override
  public String getString(String key, String defVal) {
    return storage.getString(prefsName, key, defVal);
  }

  @Override
  public boolean getBoolean(String key, boolean defVal) {
    return storage.getBoolean(prefsName, key, defVal);
  }

  @Override
  public void putString(String key, String value) {
    storage.putString(prefsName, key, value);
  }

  @Override
  public void remove(String key) {
    storage.remove(prefsName, key);
  }

  public static class SingletonHolder {
    public static final PrefsHelper INSTANCE = new PrefsHelper();

    public static PrefsHelper getInstance() {
      return INSTANCE;
    }
  }
}
