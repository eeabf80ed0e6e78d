/*
 * Holds one AppEnvironment and derives objects from it. The static createComponent copies
 * environment fields into an InfrastructureManagers and wraps that in an AuthenticationKind.
 * createInstruments builds a new InstrumentsWrapper over a new InfrastructureInstruments on every
 * call, and many alias methods lead to it. presentation() builds one PresentationSettings with its
 * use case assembler on first use and keeps it, and its aliases share that instance. close, equals
 * and hashCode all go to the held environment.
 */
package app.callbacks2;

import app.auth.flow.AuthFlowPresenter;
import holders.ContractorHolder;
import app.coroutine.Intrinsics;
import app.core.AppEnvironment;
import app.core.InfrastructureInstruments;
import app.core.InfrastructureManagers;
import app.crypto.ResourceWrapper;
import app.preview2.PreviewSource;
import app.session5.EmergencyRequestHandler;
import app.session5.FileCache;
import app.session5.LogWriter;
import app.session5.ProcessingGateway;
import app.session5.ResourcePair;
import app.session5.SessionResources;

public final class InfrastructureWrapper implements AutoCloseable {
    /**
     * The environment that every derived object reads from. equals and hashCode use it alone, and
     * hashCode dereferences it, so it must be non-null.
     */
    public final AppEnvironment infrastructure;

    public InfrastructureWrapper(AppEnvironment appEnvironment) {
        this.infrastructure = appEnvironment;
    }

    /**
     * Static, so it uses no wrapper state, only the given environment. It reads 21 environment
     * fields and passes 28 positional arguments. system goes in four times; database, persistence,
     * logger and remoteStore go in twice each. The order must match the InfrastructureManagers
     * constructor.
     */
    public static AuthenticationKind createComponent(AppEnvironment appEnvironment) {
        SessionResources sessionResources = appEnvironment.serviceFactory;
        ResourceWrapper resourceWrapper = appEnvironment.database;
        PreviewSource previewSource = appEnvironment.authorizationHolder;
        PreviewSource previewSource2 = appEnvironment.certificateHolder;
        ContractorHolder contractorHolder = appEnvironment.credentialManager;
        ResourceWrapper resourceWrapper2 = appEnvironment.cryptoEngine;
        ResourceWrapper resourceWrapper3 = appEnvironment.draftStore;
        PreviewSource previewSource3 = appEnvironment.identityHolder;
        ResourceWrapper resourceWrapper4 = appEnvironment.keyStore;
        PreviewSource previewSource4 = appEnvironment.changeHolder;
        // Two imported types share the simple name ResourceWrapper. eventStore and persistence are
        // the app.flow one, written out in full; the other wrappers are app.crypto.
        app.flow.ResourceWrapper resourceWrapper5 = appEnvironment.eventStore;
        PreviewSource previewSource5 = appEnvironment.environment;
        AuthFlowPresenter authFlowPresenter = appEnvironment.authorizationFlow;
        ResourcePair resourcePair = appEnvironment.fileSystem;
        ProcessingGateway processingGateway = appEnvironment.system;
        PreviewSource previewSource6 = appEnvironment.identificationHolder;
        ResourceWrapper resourceWrapper6 = appEnvironment.metadataHolder;
        app.flow.ResourceWrapper resourceWrapper7 = appEnvironment.persistence;
        LogWriter logWriter = appEnvironment.logger;
        FileCache fileCache = appEnvironment.remoteStore;
        EmergencyRequestHandler emergencyRequestHandler = appEnvironment.sessionStore;
        return new AuthenticationKind(new InfrastructureManagers(previewSource, previewSource2, contractorHolder, resourceWrapper2, resourceWrapper3, previewSource3, resourceWrapper4, previewSource4, resourceWrapper5, previewSource5, authFlowPresenter, resourcePair, processingGateway, previewSource6, resourceWrapper6, resourceWrapper7, logWriter, resourceWrapper7, processingGateway, sessionResources, resourceWrapper, fileCache, fileCache, logWriter, emergencyRequestHandler, processingGateway, resourceWrapper, processingGateway));
    }

    /**
     * Closing only forwards to the environment. The cached presentation settings are not cleared.
     */
    public final void close() {
        this.infrastructure.close();
    }

    /**
     * Equality ignores the cached presentation, so two wrappers over equal environments are equal
     * whether or not either has built its settings.
     */
    public final boolean equals(Object obj) {
        return (obj instanceof InfrastructureWrapper) && Intrinsics.areEqual(this.infrastructure, ((InfrastructureWrapper) obj).infrastructure);
    }

    public final int hashCode() {
        return this.infrastructure.hashCode();
    }

    public final String toString() {
        return "InfrastructureWrapper(infrastructure=" + this.infrastructure + ")";
    }

    /**
     * Screens reach the instruments under several names. Each of these returns them as
     * createInstruments builds them, over the objects of this same environment.
     */
    public final InstrumentsWrapper components() {
        return createInstruments();
    }

    public final InstrumentsWrapper getCryptoPort() {
        return createInstruments();
    }

    /**
     * Goes through components(), which calls createInstruments, so the result matches the direct
     * aliases.
     */
    public final InstrumentsWrapper getDependencies() {
        return components();
    }

    public final InstrumentsWrapper sessionComponent() {
        return createInstruments();
    }

    public final InstrumentsWrapper infrastructure() {
        return createInstruments();
    }

    public final InstrumentsWrapper getInfrastructure() {
        return createInstruments();
    }

    public final InstrumentsWrapper windowComponent() {
        return createInstruments();
    }

    public final InstrumentsWrapper getSession() {
        return createInstruments();
    }

    public final InstrumentsWrapper appComponent() {
        return createInstruments();
    }

    public final InstrumentsWrapper getAppComponent() {
        return createInstruments();
    }

    public final InstrumentsWrapper presentationComponent() {
        return createInstruments();
    }

    public final InstrumentsWrapper getPresentationComponent() {
        return createInstruments();
    }

    public final InstrumentsWrapper navigation() {
        return createInstruments();
    }

    public final InstrumentsWrapper navigationComponent() {
        return createInstruments();
    }

    public final InstrumentsWrapper cryptoComponent() {
        return createInstruments();
    }

    public final InstrumentsWrapper getFlowHolder() {
        return createInstruments();
    }

    public final InstrumentsWrapper getLinkComponent() {
        return createInstruments();
    }

    public final InstrumentsWrapper linkComponent() {
        return createInstruments();
    }

    /** The settings with the instruments filled in, under the name guides read them by. */
    public final PresentationSettings getConfig() {
        // Unlike presentation(), this builds new settings on every call. It goes through
        // InstrumentsWrapper.getConfig, which fills certificate, environment and deeplinkRouter
        // from freshly built instruments.
        return createInstruments().getConfig();
    }

    public final InstrumentsWrapper getEnvironment() {
        return createInstruments();
    }

    public final InstrumentsWrapper linkServices() {
        return createInstruments();
    }

    public final InstrumentsWrapper certificates() {
        return createInstruments();
    }

    public final InstrumentsWrapper component() {
        return createInstruments();
    }

    public final InstrumentsWrapper getCoreComponent() {
        return createInstruments();
    }

    public final InstrumentsWrapper getPresentation() {
        return createInstruments();
    }

    public final InstrumentsWrapper services() {
        return createInstruments();
    }

    public final InstrumentsWrapper getServices() {
        // Goes through services(), which calls createInstruments.
        return services();
    }

    /** The configuration the app was started with, which the environment holder keeps. */
    public final UseCaseSystem getUseCaseAssembler() {
        // environment.target is cast to app.crypto4.ConfigurationWrapper, so any other type throws
        // ClassCastException. A new UseCaseSystem is built on each call.
        return new UseCaseSystem((app.crypto4.ConfigurationWrapper) infrastructure.environment.target);
    }

    /** Built on first use: the settings are fixed and the start configuration doesn't change. */
    private PresentationSettings presentation;

    /**
     * The presentation settings, under each name that screens read them by. The pocket layout
     * reads them on every measure and layout pass, so one instance is kept.
     */
    public final PresentationSettings presentation() {
        // The field is read once into a local. A null value means no settings have been built yet.
        PresentationSettings settings = this.presentation;
        if (settings == null) {
            settings = new PresentationSettings();
            // useCaseAssembler is filled before the instance is stored, so later calls find
            // complete settings. It is read from the environment only this once; later changes to
            // environment.target do not reach the cached settings.
            settings.useCaseAssembler = getUseCaseAssembler();
            this.presentation = settings;
        }
        return settings;
    }

    /**
     * This and the aliases below it all go through presentation(), so they return the one cached
     * instance.
     */
    public final PresentationSettings getConfiguration() {
        return presentation();
    }

    public final PresentationSettings presentationContext() {
        return presentation();
    }

    public final PresentationSettings appearanceProvider() {
        return presentation();
    }

    public final PresentationSettings presentationModule() {
        return presentation();
    }

    public final PresentationSettings presentationConfig() {
        return presentation();
    }

    public final PresentationSettings dataLayer() {
        return presentation();
    }

    public final PresentationSettings settingsRepository() {
        return presentation();
    }

    public final PresentationSettings graph() {
        return presentation();
    }

    public final PresentationSettings logger() {
        return presentation();
    }

    public final PresentationSettings trustSettings() {
        return presentation();
    }

    public final PresentationSettings resources() {
        return presentation();
    }

    public final PresentationSettings appSettings() {
        return presentation();
    }

    public final PresentationSettings getWindowSettings() {
        return presentation();
    }

    public final InfrastructureInstruments getInstruments() {
        // Builds a whole InstrumentsWrapper only to return its instruments, so each call yields a
        // new InfrastructureInstruments.
        return createInstruments().instruments;
    }

    public final InstrumentsWrapper createInstruments() {
        AppEnvironment appEnvironment = this.infrastructure;
        // Passes 18 positional arguments. certificateHolder, previewCache and previewStorage each
        // fill two adjacent slots. Every call reads the environment's current field values into a
        // new object.
        return new InstrumentsWrapper(new InfrastructureInstruments(appEnvironment.certificateHolder, appEnvironment.certificateHolder, appEnvironment.system, appEnvironment.networkState, appEnvironment.tokenStore, appEnvironment.environment, appEnvironment.authorizationFlow, appEnvironment.fileSystem, appEnvironment.edoAuthorizationFlow, appEnvironment.logger, appEnvironment.previewCache, appEnvironment.previewCache, appEnvironment.previewStorage, appEnvironment.previewStorage, appEnvironment.remoteStore, appEnvironment.deviceState, appEnvironment.sharedHolder, appEnvironment.serviceFactory));
    }
}
