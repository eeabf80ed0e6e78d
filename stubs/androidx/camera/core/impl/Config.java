/* Stand-in for CameraX (androidx.camera:camera-core is not served by the registry, and a camera is a device): only the names the app uses, keeping a use case's configuration options. */
package androidx.camera.core.impl;

/** A set of configuration options, each keyed by an {@link Option}. */
public interface Config {

    /** The key of one option: its id and the class of its value. */
    final class Option<T> {
        private final String id;
        private final Class<?> valueClass;

        private Option(String id, Class<?> valueClass) {
            this.id = id;
            this.valueClass = valueClass;
        }

        public static <T> Option<T> create(String id, Class<?> valueClass) {
            return new Option<>(id, valueClass);
        }

        public String getId() {
            return id;
        }

        public Class<?> getValueClass() {
            return valueClass;
        }
    }
}
