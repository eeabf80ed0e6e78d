// Stand-in for the device's NFC link to a passport's chip: registers ShadowIsoDep in every Robolectric run of the app,
// found through META-INF/services next to the crypto engine's provider; its priority puts it before Robolectric's own.
package standin.passport;

import java.util.AbstractMap.SimpleImmutableEntry;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import javax.annotation.Priority;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

@Priority(1)
public final class PassportShadowProvider implements ShadowProvider {

    @Override
    public void reset(ClassTracker classTracker) {
    }

    @Override
    public String[] getProvidedPackageNames() {
        // android.nfc is instrumented already, as all of android.
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.singletonList(new SimpleImmutableEntry<>("android.nfc.tech.IsoDep", ShadowIsoDep.class.getName()));
    }
}
