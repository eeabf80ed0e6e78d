// Stand-in for the device's PDF renderer: registers ShadowPdfRenderer (and its Page) in every Robolectric run of the
// app, found through META-INF/services next to the crypto engine's provider.
package standin.pdf;

import java.util.AbstractMap.SimpleImmutableEntry;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

public final class PdfShadowProvider implements ShadowProvider {

    @Override
    public void reset(ClassTracker classTracker) {
    }

    @Override
    public String[] getProvidedPackageNames() {
        // android.graphics.pdf is instrumented already, as all of android.
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Arrays.asList(
                new SimpleImmutableEntry<>("android.graphics.pdf.PdfRenderer", ShadowPdfRenderer.class.getName()),
                new SimpleImmutableEntry<>("android.graphics.pdf.PdfRenderer.Page", ShadowPdfRenderer.ShadowPage.class.getName()));
    }
}
