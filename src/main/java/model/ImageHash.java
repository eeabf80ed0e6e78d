package model;

import java.util.Arrays;

/**
 * Checksum of the application image, computed during the token check and shown to the user in
 * hex once the check passes.
 */
public final class ImageHash {
    public final byte[] hash;

    public ImageHash(byte[] hash) {
        this.hash = hash;
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj || (obj instanceof ImageHash && Arrays.equals(hash, ((ImageHash) obj).hash));
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(hash);
    }

    @Override
    public String toString() {
        return "ImageHash(hash=" + Arrays.toString(hash) + ")";
    }
}
