/*
 * Provides one shared AppInitializer through a nested holder class. The JVM creates the holder's
 * static instance when getInstance first touches that class. The instance also exposes entry
 * points that take the application, a context and a startup config.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

public final class AppInitializer {
  public AppInitializer() {
  }

  public static AppInitializer getInstance() {
    return SingletonHolder.getInstance();
  }

  public static class SingletonHolder {
    /**
     * Class initialization runs once and is thread-safe, so every getInstance call returns this
     * same object.
     */
    public static final AppInitializer INSTANCE = new AppInitializer();

    public static AppInitializer getInstance() {
      return INSTANCE;
    }
  }

  public void init(Application application) {
  }

  public void attachContext(Context context) {
  }

  public void attachConfig(StartupConfig config) {
  }
}
