package model;

/**
 * A device's signature for a phone number: the device payload, the root hash it was made
 * against, the phone number and the signed message (the session hash of root hash, number and
 * session handle).
 */
public final class PhoneSignature {

    public final byte[] payload;
    public final byte[] rootHash;
    public final String phoneNumber;
    public final byte[] message;

    public PhoneSignature(byte[] payload, byte[] rootHash, String phoneNumber, byte[] message) {
        this.payload = payload;
        this.rootHash = rootHash;
        this.phoneNumber = phoneNumber;
        this.message = message;
    }
}
