package model;

/**
 * The keys derived for a registration from the server's random value: {@code randomKey} is the
 * hash of the device payload and the remote random bytes, {@code remoteRandHash} the hash of the
 * remote random bytes and the session handle. The registration code request sends the latter.
 */
public final class RandResult {

    public final byte[] randomKey;
    public final byte[] remoteRandHash;

    public RandResult(byte[] randomKey, byte[] remoteRandHash) {
        this.randomKey = randomKey;
        this.remoteRandHash = remoteRandHash;
    }
}
