/*
 * Static helpers that read the target class and target name options from a CameraX TargetConfig
 * and cast the stored values. The two-argument overloads pass a fallback that is returned when the
 * option is absent; the one-argument overloads call retrieveOption without a default.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.internal.TargetConfig;

public final class TargetConfigDefaults {
    @Nullable
    public static Class getTargetClass(TargetConfig config,
            Class valueIfMissing) {
        return (Class) config.retrieveOption(TargetConfig.OPTION_TARGET_CLASS, valueIfMissing);
    }

    @Nullable
    public static String getTargetName(TargetConfig config,
            String valueIfMissing) {
        return (String) config.retrieveOption(TargetConfig.OPTION_TARGET_NAME, valueIfMissing);
    }

    @NonNull
    public static Class getTargetClass(TargetConfig config) {
        return (Class) config.retrieveOption(TargetConfig.OPTION_TARGET_CLASS);
    }

    @NonNull
    public static String getTargetName(TargetConfig config) {
        return (String) config.retrieveOption(TargetConfig.OPTION_TARGET_NAME);
    }
}
