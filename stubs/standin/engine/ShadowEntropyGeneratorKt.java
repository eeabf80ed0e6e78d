// Stand-in for the native crypto engine: the entropy generator (plain values). Each touch that the ring registers adds
// a quarter to the progress; the generation itself is the device's.
package standin.engine;

import iit.trustssl.engine.engine.EntropyGeneratorKt;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(EntropyGeneratorKt.class)
public class ShadowEntropyGeneratorKt {
    @Implementation
    protected static long EntropyGenerator_Setup(String statsFile) {
        return Handles.put(new float[1]);
    }

    @Implementation
    protected static void EntropyGenerator_Finalize(long generator, boolean isError) {
        Handles.free(generator);
    }

    /** The window is always wanted; it starts from no progress. */
    @Implementation
    protected static boolean EntropyGenerator_PrepareRngWindow(long generator, int width, int height) {
        Handles.get(generator, float[].class)[0] = 0;
        return false;
    }

    @Implementation
    protected static float EntropyGenerator_RegisterRngEvent(long generator, int x, int y) {
        return Handles.get(generator, float[].class)[0] += 0.25f;
    }

    @Implementation
    protected static int EntropyGenerator_Generate(long generator) {
        return 0;
    }
}
