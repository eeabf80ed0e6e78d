/* Stand-in for CameraX (androidx.camera:camera-core is not served by the registry, and a camera is a device): only the names the app uses, keeping a use case's configuration options. */
package androidx.camera.core;

/** The camera preview use case, named as the target class of its options. */
public final class Preview {
}
