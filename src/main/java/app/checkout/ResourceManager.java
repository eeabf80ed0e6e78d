package app.checkout;

/**
 * Where the server's resources, such as guides, are downloaded and kept on the device (the file
 * cache); callers hand it on and read through the cache itself.
 */
public interface ResourceManager {
}
