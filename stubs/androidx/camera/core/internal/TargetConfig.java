package androidx.camera.core.internal;

import androidx.camera.core.impl.Config;

/**
 * Stand-in for CameraX's TargetConfig: the config options naming the target a use case is built
 * for (its class and name).
 */
public interface TargetConfig<T> extends Config {
    Option<Class<?>> OPTION_TARGET_CLASS = Option.create("camerax.core.target.class", Class.class);
    Option<String> OPTION_TARGET_NAME = Option.create("camerax.core.target.name", String.class);
}
