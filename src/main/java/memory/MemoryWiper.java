package memory;

import java.util.Arrays;

/** Clears secrets held in memory, such as a masked PIN, once they are no longer needed. */
public final class MemoryWiper {
    public static final MemoryWiper INSTANCE = new MemoryWiper();

    private MemoryWiper() {
    }

    /** Overwrites every byte of data with zero. */
    public void wipe(byte[] data) {
        Arrays.fill(data, (byte) 0);
    }
}
