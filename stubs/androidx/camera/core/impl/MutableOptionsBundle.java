/* Stand-in for CameraX (androidx.camera:camera-core is not served by the registry, and a camera is a device): only the names the app uses, keeping a use case's configuration options. */
package androidx.camera.core.impl;

import java.util.TreeMap;

/** An options bundle whose options can be set. */
public final class MutableOptionsBundle extends OptionsBundle {

    public MutableOptionsBundle(TreeMap<Config.Option<?>, Object> options) {
        super(options);
    }

    public <T> void insertOption(Config.Option<T> option, T value) {
        options.put(option, value);
    }
}
