package crypto;

import request.Callback;

/**
 * An open session of the crypto engine, as the integrity checks use it: fresh random bytes, and
 * a hash computed over the data that the callback feeds in.
 */
public interface CryptoSession {

    byte[] randomBytes();

    byte[] calculateHash(Callback ccidCallback);
}
