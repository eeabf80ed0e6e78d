package crl.cache;

import app.crypto4.CryptoControllerWrapper;
import app.data.ListWrapper;
import app.flow.AssetFilesAccess;

/**
 * The sources a certificate check builds its chains from: the trusted root certificates shipped
 * in the assets, the certificates added at run time, and the crypto engine that reads them.
 */
public final class ResourceFetcher {
    public final AssetFilesAccess trustedCertificates;
    public final ListWrapper extraCertificates;
    public final CryptoControllerWrapper engine;

    public ResourceFetcher(AssetFilesAccess trustedCertificates, ListWrapper extraCertificates, CryptoControllerWrapper engine) {
        this.trustedCertificates = trustedCertificates;
        this.extraCertificates = extraCertificates;
        this.engine = engine;
    }
}
