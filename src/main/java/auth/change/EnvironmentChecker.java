/*
 * Drives the first steps of an authorization bootstrap. start marks the WELCOME stage and then
 * either publishes Idle when no credentials are stored or runs checkEmulator. That check ends by
 * publishing Prohibited with the PROHIBITED_ENVIRONMENT stage, or by starting the system hash call
 * and publishing Progress. Every state change goes through publish, which records the event in
 * state and forwards it to callback when one is set. The class has two configurations, chosen by
 * constructor: mode 1 holds a SessionAction and two DelayedResourceHolder executors, mode 0 holds
 * a DrmSession and EDO storage objects, and close cancels the work that matches the mode.
 */
package auth.change;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import app.auth5.ActionHandler;

import android.os.Build;

import authstate.AuthEvent;
import authstate.Idle;
import authstate.Initial;
import authstate.Progress;
import authstate.Prohibited;

import app.drm2.DrmSession;

import app.callbacks2.ComponentProvider;
import app.callbacks2.ThunkFactoryC;

import java.io.Serializable;
import java.util.Locale;

import onboarding.OnboardingStep;

import app.presentation.bridge.ScreenActionHandler;

import resources.DelayedResourceHolder;

import app.session5.SessionAction;

import app.request3.CredentialStorage;
import app.request3.DiagnosticReporter;
import app.request3.EdoCredentialStorage;
import app.request3.EdoIdentificationUpdater;
import app.request3.IdentificationCertificateUpdater;
import app.request3.LifecycleForwarder;

public final class EnvironmentChecker implements AutoCloseable {
    /** The state listener: a FlowCallback (PasswordChangeFlow) or a screen's handler. */
    public Function1 callback;
    // The callback waiting for the candidate password to be applied; cleared when it is told.
    public Object resultHolder;
    public Serializable savedState;
    // Selects which of the two configurations this instance was built with.
    public final int mode;
    /**
     * In mode 1 this is a SessionAction, which complete runs; in mode 0 it is a DrmSession, which
     * close cancels.
     */
    public final Object session;
    public final CredentialStorage credentialStorage;
    public final DiagnosticReporter reporter;
    /**
     * A DelayedResourceHolder in mode 1, which close cancels; in mode 0 it holds an
     * EdoCredentialStorage.
     */
    public final Object hardwareIdExecutor;
    /**
     * In mode 1 this is the DelayedResourceHolder that calculateSystemHash starts; in mode 0 it
     * holds an EdoIdentificationUpdater.
     */
    public final Object systemHashExecutor;
    public final LifecycleForwarder lifecycleForwarder;
    /**
     * The last published AuthEvent. Mode 1 starts it at Initial, while the mode-0 constructor
     * stores an IdentificationCertificateUpdater here instead.
     */
    public Object state;
    /**
     * Mode 1 starts at INTRO; mode 0 leaves it null until a method assigns a step.
     */
    public Enum stage;

    /**
     * Each provider's a() result is cast to the expected type, so a provider that yields another
     * type fails here with ClassCastException.
     */
    public EnvironmentChecker(ComponentProvider credentialStorage, ComponentProvider diagnosticReporter, ComponentProvider hardwareIdExecutor, ComponentProvider systemHashExecutor, ComponentProvider lifecycleManager, SessionAction sessionManager) {
        this.mode = 1;
        this.session = sessionManager;
        this.credentialStorage = (CredentialStorage) credentialStorage.a();
        this.reporter = (DiagnosticReporter) diagnosticReporter.a();
        this.hardwareIdExecutor = (DelayedResourceHolder) hardwareIdExecutor.a();
        this.systemHashExecutor = (DelayedResourceHolder) systemHashExecutor.a();
        this.lifecycleForwarder = (LifecycleForwarder) lifecycleManager.a();
        this.state = Initial.INSTANCE;
        this.stage = OnboardingStep.INTRO;
    }

    /**
     * Argument order differs from field order: the second factory fills session and the first
     * fills credentialStorage.
     */
    public EnvironmentChecker(ThunkFactoryC credentialStorageFactory, ThunkFactoryC sessionFactory, ThunkFactoryC edoCredentialFactory, ThunkFactoryC edoIdentificationFactory, ThunkFactoryC certificateFactory, ThunkFactoryC reporterFactory, ThunkFactoryC lifecycleFactory) {
        this.mode = 0;
        this.session = (DrmSession) sessionFactory.a();
        this.credentialStorage = (CredentialStorage) credentialStorageFactory.a();
        this.hardwareIdExecutor = (EdoCredentialStorage) edoCredentialFactory.a();
        this.systemHashExecutor = (EdoIdentificationUpdater) edoIdentificationFactory.a();
        this.state = (IdentificationCertificateUpdater) certificateFactory.a();
        this.reporter = (DiagnosticReporter) reporterFactory.a();
        this.lifecycleForwarder = (LifecycleForwarder) lifecycleFactory.a();
    }

    @Override
    public final void close() {
        // Mode 0 cancels only the DRM session; any other mode cancels both executors, so a hash
        // computation that is still running is abandoned.
        switch (this.mode) {
            case 0:
                ((DrmSession) this.session).cancel();
                return;
            default:
                ((DelayedResourceHolder) this.hardwareIdExecutor).cancel();
                ((DelayedResourceHolder) this.systemHashExecutor).cancel();
                return;
        }
    }

    // Blocks the flow on virtual environments and known emulators, otherwise goes on to the system hash.
    public void checkEmulator() {
        DiagnosticReporter diagnosticReporter = this.reporter;
        Object environmentState = diagnosticReporter.environmentManager.target;
        String model = Build.MODEL;
        Locale locale = Locale.ROOT;
        // Lower-casing with Locale.ROOT keeps the comparison independent of the device language.
        String lowerCase = model.toLowerCase(locale);
        // A model starting with vmos in any letter case, for example VMOS-Pro, skips every other
        // test and reaches the second log branch at the end.
        boolean startsWith = lowerCase.startsWith("vmos");
        Prohibited prohibited = Prohibited.INSTANCE;
        OnboardingStep prohibitedStep = OnboardingStep.PROHIBITED_ENVIRONMENT;
        if (!startsWith) {
            String device = Build.DEVICE;
            String lowerCase2 = device.toLowerCase(locale);
            if (!lowerCase2.startsWith("vmos")) {
                Object currentEnvironmentState = diagnosticReporter.environmentManager.target;
                String brand = Build.BRAND;
                // Brand and device must both start with generic to match; a generic brand with
                // device walleye passes this test.
                if (!brand.startsWith("generic") || !device.startsWith("generic")) {
                    String manufacturer = Build.MANUFACTURER;
                    // contains with ignoreCase false is case-sensitive, so a lower-case genymotion
                    // manufacturer does not match here.
                    if (!kotlin.text.StringsKt.contains(manufacturer, "Genymotion", false) && !kotlin.text.StringsKt.contains(model, "google_sdk", false)) {
                        String lowerCase3 = model.toLowerCase(locale);
                        if (!kotlin.text.StringsKt.contains(lowerCase3, "droid4x", false) && !kotlin.text.StringsKt.contains(model, "Emulator", false)
                                && !kotlin.text.StringsKt.contains(model, "Android SDK built for x86", false)) {
                            String hardware = Build.HARDWARE;
                            // Hardware names are compared exactly and case-sensitively; nox is
                            // then looked for as a substring of the lower-cased value.
                            if (!Intrinsics.areEqual(hardware, "goldfish") && !Intrinsics.areEqual(hardware, "ranchu") && !Intrinsics.areEqual(hardware, "vbox86")) {
                                String lowerCase4 = hardware.toLowerCase(locale);
                                if (!kotlin.text.StringsKt.contains(lowerCase4, "nox", false)) {
                                    String fingerprint = Build.FINGERPRINT;
                                    if (!fingerprint.startsWith("generic")) {
                                        String product = Build.PRODUCT;
                                        // Product names are matched exactly here, and nox as a
                                        // lower-cased substring on the next test.
                                        if (!Intrinsics.areEqual(product, "sdk") && !Intrinsics.areEqual(product, "google_sdk") && !Intrinsics.areEqual(product, "sdk_x86")
                                                && !Intrinsics.areEqual(product, "vbox86p")) {
                                            String lowerCase5 = product.toLowerCase(locale);
                                            if (!kotlin.text.StringsKt.contains(lowerCase5, "nox", false)) {
                                                String board = Build.BOARD;
                                                String lowerCase6 = board.toLowerCase(locale);
                                                if (!kotlin.text.StringsKt.contains(lowerCase6, "nox", false)) {
                                                    // A device reaches the hash step only after passing
                                                    // every test; any failed test falls through to the
                                                    // emulator log below.
                                                    calculateSystemHash();
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached from any failed test that comes after the two vmos checks.
                diagnosticReporter.logInfo("Авторизация: обнаружен запуск приложения в эмуляторе");
                this.stage = prohibitedStep;
                publish(prohibited);
                return;
            }
        }
        // Reached only when the model or the device starts with vmos.
        diagnosticReporter.logInfo("Авторизация: обнаружен запуск приложения в виртуальной среде");
        this.stage = prohibitedStep;
        publish(prohibited);
    }

    public void calculateSystemHash() {
        this.reporter.logInfo("Авторизация: вычисление контрольной суммы окружения");
        DelayedResourceHolder executor = (DelayedResourceHolder) this.systemHashExecutor;
        // ActionHandler kind 9 receives the executor's result together with this checker. The
        // stage and Progress are set right after the call is started.
        executor.startCall(new ActionHandler(9, this));
        this.stage = OnboardingStep.SYSTEM_HASH_CALCULATING;
        publish(Progress.INSTANCE);
    }

    public void publish(AuthEvent event) {
        // state is assigned before the callback runs, so a handler that reads state sees the new
        // event; with no callback the event is only stored.
        this.state = event;
        Function1 handler = this.callback;
        if (handler != null) {
            handler.invoke(event);
        }
    }

    /**
     * Ends the bootstrap from the welcome stage: the stage becomes COMPLETE before the session
     * (mode 1) goes on.
     */
    public void complete() {
        this.stage = OnboardingStep.COMPLETE;
        ((SessionAction) this.session).run();
    }

    /**
     * Without stored credentials it publishes Idle and stops there. With credentials it runs
     * checkEmulator, which ends in Prohibited or Progress.
     */
    public void start() {
        this.stage = OnboardingStep.WELCOME;
        Object environmentState = this.reporter.environmentManager.target;
        if (this.credentialStorage.getCredentials() != null) {
            checkEmulator();
            return;
        }
        publish(Idle.INSTANCE);
    }
}
