/*
 * Static helpers that each read one UseCaseConfig option: camera selector, capture option
 * unpacker, default capture and session configs, session option unpacker and surface occupancy
 * priority. Each option has two overloads. One returns the given default when the option is not
 * set; the other needs the option to be present.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.impl.CaptureConfig;
import androidx.camera.core.impl.SessionConfig;
import androidx.camera.core.impl.UseCaseConfig;

public final class UseCaseConfigDefaults {

   /**
    * Returns defaultValue, which may be null, when the config holds no camera selector.
    */
   @Nullable
   public static CameraSelector defaultGetCameraSelector(UseCaseConfig<?> config, CameraSelector defaultValue) {
      return config.retrieveOption(UseCaseConfig.OPTION_CAMERA_SELECTOR, defaultValue);
   }

   /**
    * Without a default, CameraX's retrieveOption throws IllegalArgumentException when the option
    * is absent instead of returning null.
    */
   @NonNull
   public static CameraSelector defaultGetCameraSelector(UseCaseConfig<?> config) {
      return config.retrieveOption(UseCaseConfig.OPTION_CAMERA_SELECTOR);
   }

   @Nullable
   public static CaptureConfig.OptionUnpacker defaultGetCaptureOptionUnpacker(UseCaseConfig<?> config, CaptureConfig.OptionUnpacker defaultValue) {
      return config.retrieveOption(UseCaseConfig.OPTION_CAPTURE_CONFIG_UNPACKER, defaultValue);
   }

   @NonNull
   public static CaptureConfig.OptionUnpacker defaultGetCaptureOptionUnpacker(UseCaseConfig<?> config) {
      return config.retrieveOption(UseCaseConfig.OPTION_CAPTURE_CONFIG_UNPACKER);
   }

   /**
    * Same fallback pattern, here for the CaptureConfig applied by default.
    */
   @Nullable
   public static CaptureConfig defaultGetDefaultCaptureConfig(UseCaseConfig<?> config, CaptureConfig defaultValue) {
      return config.retrieveOption(UseCaseConfig.OPTION_DEFAULT_CAPTURE_CONFIG, defaultValue);
   }

   @NonNull
   public static CaptureConfig defaultGetDefaultCaptureConfig(UseCaseConfig<?> config) {
      return config.retrieveOption(UseCaseConfig.OPTION_DEFAULT_CAPTURE_CONFIG);
   }

   @Nullable
   public static SessionConfig defaultGetDefaultSessionConfig(UseCaseConfig<?> config, SessionConfig defaultValue) {
      return config.retrieveOption(UseCaseConfig.OPTION_DEFAULT_SESSION_CONFIG, defaultValue);
   }

   @NonNull
   public static SessionConfig defaultGetDefaultSessionConfig(UseCaseConfig<?> config) {
      return config.retrieveOption(UseCaseConfig.OPTION_DEFAULT_SESSION_CONFIG);
   }

   @Nullable
   public static SessionConfig.OptionUnpacker defaultGetSessionOptionUnpacker(UseCaseConfig<?> config, SessionConfig.OptionUnpacker defaultValue) {
      return config.retrieveOption(UseCaseConfig.OPTION_SESSION_CONFIG_UNPACKER, defaultValue);
   }

   @NonNull
   public static SessionConfig.OptionUnpacker defaultGetSessionOptionUnpacker(UseCaseConfig<?> config) {
      return config.retrieveOption(UseCaseConfig.OPTION_SESSION_CONFIG_UNPACKER);
   }

   /**
    * The int default is boxed for the lookup, and the stored Integer is unboxed on return.
    */
   public static int defaultGetSurfaceOccupancyPriority(UseCaseConfig<?> config, int defaultValue) {
      return config.retrieveOption(UseCaseConfig.OPTION_SURFACE_OCCUPANCY_PRIORITY, defaultValue);
   }

   /**
    * Unboxes the stored Integer; an absent option throws rather than returning 0.
    */
   public static int defaultGetSurfaceOccupancyPriority(UseCaseConfig<?> config) {
      return config.retrieveOption(UseCaseConfig.OPTION_SURFACE_OCCUPANCY_PRIORITY);
   }
}
