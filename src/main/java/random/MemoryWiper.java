package random;

import java.util.Random;

/**
 * Holds the shared random source of the app. {@link #random} and {@link #randomSource} are the
 * same source; {@link #randomProvider} gives the calling thread's generator of it.
 */
public final class MemoryWiper {
    public static final RandomSource random = new RandomSource();
    public static final RandomSource randomSource = random;
    public static final ThreadLocal<Random> randomProvider = ThreadLocal.withInitial(() -> random.getRandom());

    private MemoryWiper() {
    }
}
