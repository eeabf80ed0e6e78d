// Stand-in for the native crypto engine: a key handle is freed.
package standin.engine;

import iit.trustssl.engine.helper.dispatcher.PKeyDispatcherImplKt;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PKeyDispatcherImplKt.class)
public class ShadowPKeyDispatcherImplKt {
    @Implementation
    protected static void EVP_PKEY_free(long key) {
        Handles.free(key);
    }
}
