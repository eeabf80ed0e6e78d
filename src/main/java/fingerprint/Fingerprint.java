package fingerprint;

/**
 * The device description that the integrity check hashes together with the phone number: the
 * device model, the physical memory and the system partition size, in this order.
 */
public final class Fingerprint {

    private Fingerprint() {
    }

    /** The three parts joined by ';', e.g. "Pixel 7;3980750848;4294967296". */
    public static String of(String model, String memory, String rootSize) {
        return model + ';' + memory + ';' + rootSize;
    }
}
