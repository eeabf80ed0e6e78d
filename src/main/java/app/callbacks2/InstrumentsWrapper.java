package app.callbacks2;

import app.coroutine.Intrinsics;
import app.core.InfrastructureInstruments;

/**
 * Holds one InfrastructureInstruments. Equality and hash follow it, so a null instruments makes
 * hashCode throw.
 */
public final class InstrumentsWrapper {
    public final InfrastructureInstruments instruments;

    public InstrumentsWrapper(InfrastructureInstruments infrastructureInstruments) {
        this.instruments = infrastructureInstruments;
    }

    /**
     * Screens read the one instruments object under each of these names (the window layer as its
     * dependencies, deeplink opening as its host or navigation, and so on).
     */
    /** The presentation settings, under the name the signing sheet's reject tap reads. */
    public final PresentationSettings getPresentation() {
        return new PresentationSettings();
    }

    /**
     * The same settings, under the name the password screen reads its configuration by; the
     * trusted certificates screen reads the certificate and environment instruments off it.
     */
    public final PresentationSettings getConfig() {
        PresentationSettings settings = getPresentation();
        settings.certificate = this.instruments.certificate;
        settings.environment = this.instruments.environment;
        settings.settings.deeplinkRouter = this.instruments.deeplinkHandling;
        return settings;
    }

    /** The same settings, under the name the grouped task list reads the app type by. */
    public final PresentationSettings getSettings() {
        return getConfig();
    }

    /** The presentation state, which the contractor list reads its settings from. */
    public final PresentationSettings.State getState() {
        return getPresentation().state;
    }

    /** The environment instrument, which link opening reads its context from. */
    public final app.preview2.PreviewSource getEnvironment() {
        return this.instruments.environment;
    }

    public final InfrastructureInstruments getDependencies() {
        return this.instruments;
    }

    public final InfrastructureInstruments getModules() {
        return this.instruments;
    }

    public final InfrastructureInstruments getServices() {
        return this.instruments;
    }

    public final InfrastructureInstruments getInfrastructure() {
        return this.instruments;
    }

    public final InfrastructureInstruments getComponent() {
        return this.instruments;
    }

    public final InfrastructureInstruments getHost() {
        return this.instruments;
    }

    public final InfrastructureInstruments getDeeplinkNavigation() {
        return this.instruments;
    }

    public final InfrastructureInstruments getIdentificationRules() {
        return this.instruments;
    }

    public final InfrastructureInstruments getPresenters() {
        return this.instruments;
    }

    public final InfrastructureInstruments getNavigation() {
        return this.instruments;
    }

    public final InfrastructureInstruments getBrowser() {
        return this.instruments;
    }

    public final InfrastructureInstruments getIssuance() {
        return this.instruments;
    }

    public final InfrastructureInstruments getAppComponent() {
        return this.instruments;
    }

    public final InfrastructureInstruments getCore() {
        return this.instruments;
    }

    public final boolean equals(Object obj) {
        return (obj instanceof InstrumentsWrapper) && Intrinsics.areEqual(this.instruments, ((InstrumentsWrapper) obj).instruments);
    }

    public final int hashCode() {
        return this.instruments.hashCode();
    }

    public final String toString() {
        return "InstrumentsWrapper(instruments=" + this.instruments + ")";
    }
}
