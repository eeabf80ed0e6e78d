package app.hash;

/**
 * Steps of the usual 31-multiplier hash chain: each adds the hash of one more field to the running
 * value and multiplies by the factor.
 */
public final class HashCodes {

    private HashCodes() {
    }

    /** (hash + the string's hash) × factor; a null string adds 0. */
    public static int withString(int hash, int factor, String value) {
        return (hash + (value == null ? 0 : value.hashCode())) * factor;
    }

    /** (hash + the boolean's hash) × factor. */
    public static int withBoolean(int hash, int factor, boolean value) {
        return (hash + Boolean.hashCode(value)) * factor;
    }
}
