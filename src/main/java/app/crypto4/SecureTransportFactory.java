/*
 * Builds the app's network transports and file stores, and copies files or directory trees. Both
 * transport builders put a fixed server address into a request channel, build a dispatcher over it
 * and wrap the resulting controller in a DateMode. The exchange binding reuses the Google
 * transport over a bus. The stores are PreferencesStorageWrapper objects built from a path plus a
 * tracker or a queue option. The static default log level is the threshold that LogFileWrapper.log
 * reads.
 */
package app.crypto4;

import app.common.util.AppUtils;
import app.coroutine.Intrinsics;

import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.stream.Stream;

public final class SecureTransportFactory {
    /**
     * The minimum level that LogFileWrapper.log lets through; lower levels are dropped.
     */
    public static final app.data.LogLevel defaultLogLevel = app.data.LogLevel.INFO;

    /**
     * The configuration argument is not kept, and the factory holds no state.
     */
    public SecureTransportFactory(app.callbacks2.TrustCryptoConfiguration trustCryptoConfiguration) {
    }

    /**
     * Copies one file, or a whole tree by walking it and handing each entry to the copy action.
     * Checked exceptions escape unwrapped through sneakyThrow.
     */
    public static void copyItem(java.nio.file.Path path, java.nio.file.Path targetItemPath) {
        try {
            Intrinsics.checkNotNullParameter("itemPath", path);
            Intrinsics.checkNotNullParameter("targetItemPath", targetItemPath);
            StandardOpenOption[] options = support.tasks.FileUtilsKt.DEFAULT_WRITE_OPTIONS;
            if (!java.nio.file.Files.isDirectory(path)) {
                // A single file overwrites any existing target.
                java.nio.file.Files.copy(path, targetItemPath, new java.nio.file.StandardCopyOption[]{java.nio.file.StandardCopyOption.REPLACE_EXISTING});
            } else {
                // The walk starts with the directory itself and then its contents. The stream
                // holds open directory handles, so it is closed on both paths below.
                Stream<Path> walk = java.nio.file.Files.walk(path);
                try {
                    app.workflow4.ContractorActions copyAction = new app.workflow4.ContractorActions(targetItemPath, 16, path);
                    // Each entry of the walk is copied by the action.
                    walk.forEach(copyAction::invoke);
                } catch (Throwable e) {
                    // On failure the walk is closed with the error passed along, and then the
                    // error is rethrown.
                    try {
                        throw e;
                    } finally {
                        AppUtils.closeResource(walk, e);
                    }
                }
                // Normal path: the walk is closed with no pending error.
                AppUtils.closeResource(walk, (Throwable) null);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }

    }

    /**
     * The store is built on the key-store path, with the tracker as its second dependency.
     */
    public static app.crypto4.PreferencesStorageWrapper createSecureController(java.nio.file.Path keyStore, app.storage.LocationProvider connectivityTracker) {
        app.callback.DependencyContainer dct = new app.callback.DependencyContainer(keyStore, connectivityTracker);
        app.crypto4.PreferencesStorageWrapper helper = new app.crypto4.PreferencesStorageWrapper(dct);
        return helper;
    }

    public app.crypto4.DateMode createGoogleTransport(http2.HttpExecutor httpClient, app.storage.ScopeProvider connectivityTracker, app.storage.LocationProvider adaptiveRateLimiter) {
        Intrinsics.checkNotNullParameter("client", httpClient);
        Intrinsics.checkNotNullParameter("connectivityTracker", connectivityTracker);
        // The base joined with the path segments, one "/" between each.
        String serverUrl = app.hash.StringUtils.join(app.hash.StringUtils.join("https://entry-tls-rc.vendor.example:40002", "/", "goskey"), "/", "tls2");
        Intrinsics.checkNotNullParameter("serverUrl", serverUrl);
        String serverUrl2 = serverUrl;
        app.request2.SyncChannel tlsTransport = new app.request2.SyncChannel(serverUrl2, httpClient, connectivityTracker, adaptiveRateLimiter);
        // The dispatcher is built over the channel. The parsed app version is then sent tagged
        // "google" before the controller is wrapped and returned.
        app.request2.RequestControllerImpl controller = app.util3.PdfFunction.createDispatcher(tlsTransport);
        app.data.Tag2 appVersion = app.auth.outer.PageUtils.parseAppVersion();
        controller.dispatcher.sendMessage(appVersion, "google");
        return new app.crypto4.DateMode(controller);
    }

    public app.crypto4.DateMode createB2bTransport(http2.HttpClient httpClient, app.storage.ScopeProvider connectivityTracker, app.storage.LocationProvider adaptiveRateLimiter) {
        Intrinsics.checkNotNullParameter("client", httpClient);
        Intrinsics.checkNotNullParameter("connectivityTracker", connectivityTracker);
        String B2B_SERVER_URL = "https://b2b-demo.vendor.example:443";
        StringBuilder sb = new StringBuilder(B2B_SERVER_URL);
        String B2B_API_PREFIX = "/api";
        sb.append(B2B_API_PREFIX);
        String serverUrl = sb.toString();
        Intrinsics.checkNotNullParameter("serverUrl", serverUrl);
        String serverUrl2 = serverUrl;
        // This follows the Google builder's pattern but uses a RequestManager channel and sends no
        // version message.
        app.request2.RequestManager tlsTransport = new app.request2.RequestManager(serverUrl2, httpClient, connectivityTracker, adaptiveRateLimiter);
        app.request2.RequestControllerImpl controller = app.util3.PdfFunction.createDispatcher(tlsTransport);
        app.crypto4.DateMode _dateMode = new app.crypto4.DateMode(controller);
        return _dateMode;
    }

    /**
     * The exchange: the server's request controller on its TLS channel (client certificate, the
     * credentials it is given), on a bus over the secure transport that reports the emergencies in
     * its answers.
     */
    public app.crypto4.EventBusWrapper exchangeBinding(http2.HttpExecutor transport, app.session5.ProcessingGateway system, app.storage.LocationProvider executor) {
        // The bus wraps the transport and is itself passed as the HTTP executor of the Google
        // transport, so that transport's requests go through the bus. Each call builds a fresh
        // transport and keeps only its controller.
        app.crypto4.ExchangeBus bus = new app.crypto4.ExchangeBus(transport);
        return new app.crypto4.EventBusWrapper(bus, createGoogleTransport(bus, system, executor).getRequestController());
    }

    public app.crypto4.SecureTransportWrapper createTlsTransport(crypto.x509.CryptoProvider crypto, app.storage.LocationProvider connectivityTracker, crypto.x509.SessionOpener config, boolean directConnection) {
        // Wraps a RequestManager built from the tracker, the crypto provider and the session
        // opener.
        app.file.upload.RequestManager transport = new app.file.upload.RequestManager(connectivityTracker, crypto, config);
        return new app.crypto4.SecureTransportWrapper(transport);
    }

    public SecureTransportFactory() {
    }

    /** A JSON file store at the path whose saves run on the controller's serial queue. */
    public static app.crypto4.PreferencesStorageWrapper jsonStore(java.nio.file.Path file, app.storage.LocationProvider queueController) {
        // The options are a method reference, so the serial queue is fetched each time the store
        // asks for it, not once here.
        storage.StoreOptions options = queueController::getSerialQueue;
        return new app.crypto4.PreferencesStorageWrapper(new app.callback.DependencyContainer(file, options));
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as it is. The
        // RuntimeException return type only lets callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }
}
