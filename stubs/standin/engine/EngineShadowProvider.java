// Stand-in for the native crypto engine (iit.trustssl: libengine, libx509, libcades, libxmlsec, libconnect), which no
// JVM can load. Robolectric finds this provider through META-INF/services in every run of the app: it instruments the
// engine's package (loading its libraries then does nothing) and shadows each class that declares natives with a class
// of this folder, which does the work in the JVM on BouncyCastle and javax.net.ssl.
package standin.engine;

import java.security.Security;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implements;
import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

import standin.keystore.AndroidKeyStoreProvider;

public final class EngineShadowProvider implements ShadowProvider {

    static {
        // The device's keystore, which the app keeps its EDO login in, has its stand-in registered here too.
        Security.addProvider(new AndroidKeyStoreProvider());
    }

    /** The shadows of each library, in the lists that its files keep. */
    private static final Class<?>[][] SHADOWS = {
        EngineShadows.CLASSES, X509Shadows.CLASSES, ConnectShadows.CLASSES,
    };

    @Override
    public void reset(ClassTracker classTracker) {
        Handles.reset();
        EngineTokens.reset();
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[] {"iit.trustssl"};
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        List<Map.Entry<String, String>> entries = new ArrayList<>();
        for (Class<?>[] library : SHADOWS) {
            for (Class<?> shadow : library) {
                Implements target = shadow.getAnnotation(Implements.class);
                String name = target.className().isEmpty() ? target.value().getName() : target.className();
                entries.add(new AbstractMap.SimpleImmutableEntry<>(name, shadow.getName()));
            }
        }
        return entries;
    }
}
