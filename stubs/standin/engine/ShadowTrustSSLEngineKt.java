// Stand-in for the native crypto engine: the global context remembers the folder where the tokens are kept.
package standin.engine;

import java.nio.file.Paths;

import iit.trustssl.engine.engine.TrustSSLEngineKt;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(TrustSSLEngineKt.class)
public class ShadowTrustSSLEngineKt {
    @Implementation
    protected static void InitializeGlobalContext(String cryptoFolder) {
        EngineTokens.folder = Paths.get(cryptoFolder);
    }
}
