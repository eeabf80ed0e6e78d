// Stand-in for the native crypto engine: library start and end (plain values), the engine as a handle.
package standin.engine;

import iit.trustssl.engine.engine.EngineKt;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(EngineKt.class)
public class ShadowEngineKt {
    @Implementation
    protected static void initializeOpenSSL() {}

    @Implementation
    protected static void finalizeOpenSSL() {}

    @Implementation
    protected static long initializeITP11Engine() {
        return Handles.put(new Object());
    }

    @Implementation
    protected static void finalizeITP11Engine(long engine) {
        Handles.free(engine);
    }
}
