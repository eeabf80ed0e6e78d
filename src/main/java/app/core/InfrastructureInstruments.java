package app.core;

import app.auth.flow.AuthFlowPresenter;
import app.auth.flow.SceneFlowController;
import app.coroutine.Intrinsics;
import app.crypto.ResourceWrapper;
import app.preview2.PreviewSource;
import app.session5.DeeplinkHandler;
import app.session5.DiskBitmapCache;
import app.session5.EntropyGenerator2;
import app.session5.FileCache;
import app.session5.JobQueue;
import app.session5.LogWriter;
import app.session5.ProcessingGateway;
import app.session5.ResourcePair;
import app.session5.SessionResources;

// Value holder for the infrastructure instruments.
public final class InfrastructureInstruments {
    /**
     * All eighteen references are final and set once in the constructor.
     */
    public final PreviewSource certificate;
    public final PreviewSource certificateCache;
    public final ProcessingGateway connectivity;
    public final DeeplinkHandler deeplinkHandling;
    public final EntropyGenerator2 entropyGenerator;
    public final PreviewSource environment;
    public final AuthFlowPresenter errorHandling;
    public final ResourcePair file;
    public final AuthFlowPresenter lifecycleCommand;
    public final LogWriter log;
    public final JobQueue notification;
    public final JobQueue notificationManagement;
    public final DiskBitmapCache preview;
    public final DiskBitmapCache previewCache;
    public final FileCache remoteFileCache;
    public final SceneFlowController sceneManagement;
    public final ResourceWrapper webbrowserCookie;
    public final SessionResources webbrowserSupport;

    /**
     * hashCode dereferences every field, so each argument must be non-null; all checks run before
     * any field is assigned.
     */
    public InfrastructureInstruments(
            PreviewSource certificate,
            PreviewSource certificateCache,
            ProcessingGateway connectivity,
            DeeplinkHandler deeplinkHandling,
            EntropyGenerator2 entropyGenerator,
            PreviewSource environment,
            AuthFlowPresenter errorHandling,
            ResourcePair file,
            AuthFlowPresenter lifecycleCommand,
            LogWriter log,
            JobQueue notification,
            JobQueue notificationManagement,
            DiskBitmapCache preview,
            DiskBitmapCache previewCache,
            FileCache remoteFileCache,
            SceneFlowController sceneManagement,
            ResourceWrapper webbrowserCookie,
            SessionResources webbrowserSupport) {
        // Throughout this code checkNotNullParameter takes the name first and the value second.
        Intrinsics.checkNotNullParameter("certificate", certificate);
        Intrinsics.checkNotNullParameter("certificateCache", certificateCache);
        Intrinsics.checkNotNullParameter("connectivity", connectivity);
        Intrinsics.checkNotNullParameter("deeplinkHandling", deeplinkHandling);
        Intrinsics.checkNotNullParameter("entropyGenerator", entropyGenerator);
        Intrinsics.checkNotNullParameter("environment", environment);
        Intrinsics.checkNotNullParameter("errorHandling", errorHandling);
        Intrinsics.checkNotNullParameter("file", file);
        Intrinsics.checkNotNullParameter("lifecycleCommand", lifecycleCommand);
        Intrinsics.checkNotNullParameter("log", log);
        Intrinsics.checkNotNullParameter("notification", notification);
        Intrinsics.checkNotNullParameter("notificationManagement", notificationManagement);
        Intrinsics.checkNotNullParameter("preview", preview);
        Intrinsics.checkNotNullParameter("previewCache", previewCache);
        Intrinsics.checkNotNullParameter("remoteFileCache", remoteFileCache);
        Intrinsics.checkNotNullParameter("sceneManagement", sceneManagement);
        Intrinsics.checkNotNullParameter("webbrowserCookie", webbrowserCookie);
        Intrinsics.checkNotNullParameter("webbrowserSupport", webbrowserSupport);
        this.certificate = certificate;
        this.certificateCache = certificateCache;
        this.connectivity = connectivity;
        this.deeplinkHandling = deeplinkHandling;
        this.entropyGenerator = entropyGenerator;
        this.environment = environment;
        this.errorHandling = errorHandling;
        this.file = file;
        this.lifecycleCommand = lifecycleCommand;
        this.log = log;
        this.notification = notification;
        this.notificationManagement = notificationManagement;
        this.preview = preview;
        this.previewCache = previewCache;
        this.remoteFileCache = remoteFileCache;
        this.sceneManagement = sceneManagement;
        this.webbrowserCookie = webbrowserCookie;
        this.webbrowserSupport = webbrowserSupport;
    }

    /**
     * The scene screen builds its view model from the scene management under this name.
     */
    public final SceneFlowController getPendingResult() {
        return this.sceneManagement;
    }

    /**
     * The deeplink handling, under the names that screens open deeplinks through.
     */
    public final DeeplinkHandler getNavigator() {
        return this.deeplinkHandling;
    }

    public final DeeplinkHandler getRequestBodyStore() {
        return this.deeplinkHandling;
    }

    public final DeeplinkHandler getRouter() {
        return this.deeplinkHandling;
    }

    public final DeeplinkHandler getDeeplinkTarget() {
        return this.deeplinkHandling;
    }

    public final DeeplinkHandler getLauncher() {
        return this.deeplinkHandling;
    }

    public final DeeplinkHandler getDeeplinkHandler() {
        return this.deeplinkHandling;
    }

    public final DeeplinkHandler getWebState() {
        return this.deeplinkHandling;
    }

    public final DeeplinkHandler getDeeplinkHandling() {
        return this.deeplinkHandling;
    }

    /**
     * The environment: its target is the configuration the application was started with.
     */
    public final PreviewSource getPreviewSource() {
        return this.environment;
    }

    /**
     * The session's flow (the lifecycle command), which logs the session out and starts its
     * identification.
     */
    public final AuthFlowPresenter getAuthFlowPresenter() {
        return this.lifecycleCommand;
    }

    /**
     * The document previews are read from the preview cache.
     */
    public final DiskBitmapCache getPreviewStore() {
        return this.preview;
    }

    /** The log, under the name the web views' callbacks read. */
    public final LogWriter getLogger() {
        return this.log;
    }

    /** The log, as the navigation log that the web views hand the addresses they open to. */
    public final LogWriter getNavigationLog() {
        return this.log;
    }

    /** The web browser support, under the name the EBS browser view reads its transport from. */
    public final SessionResources getWeb() {
        return this.webbrowserSupport;
    }

    /** The log whose file the profile's report sending sends, under the name the profile reads. */
    public final LogWriter getReportFlowPresenter() {
        return this.log;
    }

    /** The error handling, under the name the web views' callbacks read. */
    public final AuthFlowPresenter getErrorReporter() {
        return this.errorHandling;
    }

    /** The file storage, under the name the document picker reads. */
    public final ResourcePair getFileStorage() {
        return this.file;
    }

    /** The web browser support: the transports that the auth web views load pages through. */
    public final SessionResources getWebDependencies() {
        return this.webbrowserSupport;
    }

    /** The passport screens' texts, which the passport adapter reads with the presentation settings. */
    public final app.callbacks2.PresentationSettings.InterfaceTextProvider getPassportConfig() {
        return new app.callbacks2.PresentationSettings().interfaceTextProvider;
    }

    /**
     * The user interface settings: the persisted scene configuration that the scene management
     * reads and writes.
     */
    public final Object getUiSettings() {
        return this.sceneManagement.delegate;
    }

    /** The same persisted settings, under the name the signing screens read when they set up a view. */
    public final Object getViewSetup() {
        return getUiSettings();
    }

    /** The same persisted settings, under the name the demo wizard reads them by. */
    public final Object getSettings() {
        return getUiSettings();
    }

    /**
     * Two instances are equal when all eighteen components are pairwise equal.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof InfrastructureInstruments)) return false;
        InfrastructureInstruments o = (InfrastructureInstruments) other;
        // Adding a field means updating equals, hashCode and toString together, or equal objects
        // may hash or print differently.
        return Intrinsics.areEqual(this.certificate, o.certificate)
                && Intrinsics.areEqual(this.certificateCache, o.certificateCache)
                && Intrinsics.areEqual(this.connectivity, o.connectivity)
                && Intrinsics.areEqual(this.deeplinkHandling, o.deeplinkHandling)
                && Intrinsics.areEqual(this.entropyGenerator, o.entropyGenerator)
                && Intrinsics.areEqual(this.environment, o.environment)
                && Intrinsics.areEqual(this.errorHandling, o.errorHandling)
                && Intrinsics.areEqual(this.file, o.file)
                && Intrinsics.areEqual(this.lifecycleCommand, o.lifecycleCommand)
                && Intrinsics.areEqual(this.log, o.log)
                && Intrinsics.areEqual(this.notification, o.notification)
                && Intrinsics.areEqual(this.notificationManagement, o.notificationManagement)
                && Intrinsics.areEqual(this.preview, o.preview)
                && Intrinsics.areEqual(this.previewCache, o.previewCache)
                && Intrinsics.areEqual(this.remoteFileCache, o.remoteFileCache)
                && Intrinsics.areEqual(this.sceneManagement, o.sceneManagement)
                && Intrinsics.areEqual(this.webbrowserCookie, o.webbrowserCookie)
                && Intrinsics.areEqual(this.webbrowserSupport, o.webbrowserSupport);
    }

    /** The graph's fixed authorization settings, read by the scene's panel switching. */
    public final app.callbacks2.PresentationSettings.AuthSettings getAuthSettings() {
        return new app.callbacks2.PresentationSettings().authSettings;
    }

    @Override
    public final int hashCode() {
        // Each step adds the next hash and multiplies by 31, wrapping on int overflow. For three
        // fields with hashes 1, 2 and 3 this gives (1*31 + 2)*31 + 3 = 1026.
        int result = certificate.hashCode() * 31;
        result = (certificateCache.hashCode() + result) * 31;
        result = (connectivity.hashCode() + result) * 31;
        result = (deeplinkHandling.hashCode() + result) * 31;
        result = (entropyGenerator.hashCode() + result) * 31;
        result = (environment.hashCode() + result) * 31;
        result = (errorHandling.hashCode() + result) * 31;
        result = (file.hashCode() + result) * 31;
        result = (lifecycleCommand.hashCode() + result) * 31;
        result = (log.hashCode() + result) * 31;
        result = (notification.hashCode() + result) * 31;
        result = (notificationManagement.hashCode() + result) * 31;
        result = (preview.hashCode() + result) * 31;
        result = (previewCache.hashCode() + result) * 31;
        result = (remoteFileCache.hashCode() + result) * 31;
        result = (sceneManagement.hashCode() + result) * 31;
        result = (webbrowserCookie.hashCode() + result) * 31;
        // The last hash is added without a further multiply, so the first field carries the factor
        // 31 to the 17th power.
        return webbrowserSupport.hashCode() + result;
    }

    @Override
    public final String toString() {
        // Fields are listed in constructor order, each printed through its own toString.
        return "InfrastructureInstruments("
                + "certificate=" + certificate + ", "
                + "certificateCache=" + certificateCache + ", "
                + "connectivity=" + connectivity + ", "
                + "deeplinkHandling=" + deeplinkHandling + ", "
                + "entropyGenerator=" + entropyGenerator + ", "
                + "environment=" + environment + ", "
                + "errorHandling=" + errorHandling + ", "
                + "file=" + file + ", "
                + "lifecycleCommand=" + lifecycleCommand + ", "
                + "log=" + log + ", "
                + "notification=" + notification + ", "
                + "notificationManagement=" + notificationManagement + ", "
                + "preview=" + preview + ", "
                + "previewCache=" + previewCache + ", "
                + "remoteFileCache=" + remoteFileCache + ", "
                + "sceneManagement=" + sceneManagement + ", "
                + "webbrowserCookie=" + webbrowserCookie + ", "
                + "webbrowserSupport=" + webbrowserSupport + ")";
    }
}
