package crlcache;

import app.crypto4.CryptoControllerWrapper;
import app.data.LogLevel;
import app.data.ListWrapper;
import app.flow.AssetFileAccess;
import app.flow.AssetFilesAccess;

import crl.cache.CRLResource;
import crl.cache.CertificateResource;

import iit.trustssl.x509.X509CRLKt;
import crypto.x509.X509CrlHandle;
import iit.trustssl.x509.X509Kt;
import crypto.x509.X509Object;
import iit.trustssl.x509.X509Util_X509CRLKt;
import iit.trustssl.x509.X509Util_X509Kt;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import kotlin.io.ByteStreamsKt;
import kotlin.jvm.functions.Function2;

/**
 * Trusted certificates and CRL files shipped in the app's assets. Files ending in ".crl" are
 * CRLs, keyed by their authority key identifier; every other file is a trusted certificate, keyed
 * by its subject key identifier. The assets are read once, on the first {@link #refresh}.
 */
public final class CrlCache {
    public final AssetFilesAccess assets;
    public final ListWrapper deltaSource;
    /** Parses certificates and CRLs. */
    public final CryptoControllerWrapper factory;
    public ArrayList certificates;
    public ArrayList resources;
    public ArrayList deltaFiles;
    /** Where the cache reports what it read, as (LogLevel, String); none until one is set. */
    public Function2 logger;

    public CrlCache(AssetFilesAccess assets, ListWrapper deltaSource, CryptoControllerWrapper factory) {
        this.assets = assets;
        this.deltaSource = deltaSource;
        this.factory = factory;
    }

    /** Lists the asset files on the first call; later calls keep the lists already read. */
    public final synchronized void refresh() {
        if (this.resources != null) {
            return;
        }
        ArrayList certificates = new ArrayList();
        ArrayList resources = new ArrayList();
        for (Object item : this.assets) {
            AssetFileAccess file = (AssetFileAccess) item;
            byte[] data = read(file);
            if (data == null) {
                log(LogLevel.WARNING, "Trusted assets: cannot read " + file.fileName);
                continue;
            }
            if (file.fileName.toLowerCase().endsWith(".crl")) {
                X509CrlHandle crl = X509Util_X509CRLKt.createX509CRL(this.factory, data);
                String aki = crl != null ? X509CRLKt.getAuthorityKeyIdentifier(crl) : null;
                if (aki != null) {
                    resources.add(new CRLResource(file, aki));
                }
            } else {
                X509Object certificate = X509Util_X509Kt.createX509(this.factory, data);
                String ski = certificate != null ? X509Kt.getSubjectKeyId(certificate) : null;
                if (ski != null) {
                    certificates.add(new CertificateResource(file, ski));
                }
            }
        }
        ArrayList deltaFiles = new ArrayList();
        for (Object delta : this.deltaSource) {
            deltaFiles.add(delta);
        }
        this.certificates = certificates;
        this.deltaFiles = deltaFiles;
        this.resources = resources;
        log(LogLevel.INFO, "Trusted assets: " + certificates.size() + " certificates, " + resources.size() + " CRLs");
    }

    private void log(LogLevel level, String message) {
        Function2 sink = this.logger;
        if (sink != null) {
            sink.invoke(level, message);
        }
    }

    /** The trusted certificate whose subject key identifier is the given one, or null. */
    public final X509Object findTrusted(String keyIdentifier) {
        refresh();
        for (Object item : this.certificates) {
            CertificateResource resource = (CertificateResource) item;
            if (keyIdentifier.equals(resource.ski)) {
                byte[] data = read(resource.file);
                return data != null ? X509Util_X509Kt.createX509(this.factory, data) : null;
            }
        }
        return null;
    }

    /** The file's bytes, or null when the asset can't be read. */
    private static byte[] read(AssetFileAccess file) {
        try (InputStream stream = file.assetManager.open(file.fileName)) {
            return ByteStreamsKt.readBytes(stream);
        } catch (IOException e) {
            return null;
        }
    }
}
