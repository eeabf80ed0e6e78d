package random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

/**
 * The app's source of non-secret randomness, such as noise textures and jitter: each thread draws
 * from its own generator, so no caller waits on another.
 */
public final class RandomSource {

    RandomSource() {
    }

    /** The calling thread's generator. */
    public Random getRandom() {
        return ThreadLocalRandom.current();
    }
}
