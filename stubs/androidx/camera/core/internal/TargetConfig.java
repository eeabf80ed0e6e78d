/* Stand-in for CameraX (androidx.camera:camera-core is not served by the registry, and a camera is a device): only the names the app uses, keeping a use case's configuration options. */
package androidx.camera.core.internal;

import androidx.camera.core.impl.Config;

/** The options naming a use case: its target name and its target class. */
public interface TargetConfig {
    Config.Option<String> OPTION_TARGET_NAME = Config.Option.create("camerax.core.target.name", String.class);
    Config.Option<Class<?>> OPTION_TARGET_CLASS = Config.Option.create("camerax.core.target.class", Class.class);
}
