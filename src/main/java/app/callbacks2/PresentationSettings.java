package app.callbacks2;

/**
 * The presentation and settings objects that screens reach through the application graph
 * (appearanceProvider(), presentation(), presentationModule(), presentationConfig(), dataLayer(),
 * settingsRepository(), graph(), logger() and trustSettings() of InfrastructureWrapper). Their
 * values are the fixed settings of TrustCryptoConfiguration: the STANDARD interface mechanics and
 * the one set of server URLs.
 */
public final class PresentationSettings {
    public final Appearance appearance = new Appearance();
    public final Ui ui = new Ui();
    public final State state = new State();
    public final PersistentStorage persistentStorage = new PersistentStorage();
    public final InterfaceTextProvider interfaceTextProvider = new InterfaceTextProvider();
    public final Value value = new Value();
    public final Settings settings = new Settings();
    public final QualificationService qualificationService = new QualificationService();
    public final Value delegate = value;
    /** The features of the settings, read directly off the presentation. */
    public final UserInterfaceMechanics features = settings.features;
    public final TrustCryptoKeys trustCryptoKeys = new TrustCryptoKeys();
    /** The configuration the app was started with; the graph sets it when it builds these. */
    public UseCaseSystem useCaseAssembler;
    public final Host host = new Host();
    /** The interface texts, which screens read as localization.texts or resources().texts. */
    public final Localization localization = new Localization();
    public final InterfaceTexts texts = localization.texts;
    /** The product the app presents itself as (appSettings().branding). */
    public final Branding branding = new Branding(host);
    /** The certificate and environment instruments, where the settings come from the instruments (config). */
    public app.preview2.PreviewSource certificate;
    public app.preview2.PreviewSource environment;
    /** The window layout the screens are drawn in (windowSettings.layout). */
    public final WindowLayout layout = new WindowLayout();
    /** The texts of the union list (config.unionListStrings). */
    public final UnionListStrings unionListStrings = new UnionListStrings();
    /** Whether screens may add documents (config.documentPolicy). */
    public final DocumentPolicy documentPolicy = new DocumentPolicy();
    /** The authorization settings (appComponent.authSettings). */
    public final AuthSettings authSettings = new AuthSettings();
    /** The kind of app this build is; its label titles the grouped task list. */
    public final AppType appType = new AppType();

    /** The union list is shown as the services list. */
    public static final class UnionListStrings {
        public final String title = "Услуги";
    }

    /** Adding documents is one of the app's jobs, so it stays enabled. */
    public static final class DocumentPolicy {
        public final boolean addDocumentDisabled = false;

        public boolean isAddDocumentDisabled() {
            return addDocumentDisabled;
        }
    }

    /** Signing documents is one of the app's jobs, so it is available. */
    public static final class AuthSettings {
        public final boolean signingAvailable = true;

        public boolean isSigningAvailable() {
            return signingAvailable;
        }
    }

    /** The app is the task app: its grouped list of tasks is titled by this label. */
    public static final class AppType {
        public final String label = "Задачи";
    }

    public static final class Appearance {
        public final UserInterfaceMechanics branding = UserInterfaceMechanics.STANDARD;
    }

    public static final class Ui {
        public final Appearance appearance = new Appearance();
    }

    public static final class State {
        public final UserInterfaceMechanics displayMode = UserInterfaceMechanics.STANDARD;
        public final UserInterfaceMechanics layoutMode = UserInterfaceMechanics.STANDARD;
        public final UserInterfaceMechanics config = UserInterfaceMechanics.STANDARD;
        /** The contractor list's settings; while enabled, its refresh publishes no add-document result. */
        public final Settings settings = new Settings();
    }

    public static final class PersistentStorage {
        public final UserInterfaceMechanics navigationBar = UserInterfaceMechanics.STANDARD;
    }

    public static final class InterfaceTextProvider {
        public final UserInterfaceMechanics passportTexts = UserInterfaceMechanics.STANDARD;
    }

    public static final class Localization {
        public final InterfaceTexts texts = new InterfaceTexts();
    }

    /** The texts by screen: the registration wizard's and the passport screens'. */
    public static final class InterfaceTexts {
        public final InterfaceTextProvider registration = new InterfaceTextProvider();
        /** The public services portal, as the code sheets name it. */
        public final String serviceNames = "Госуслуги";
    }

    /** MainActivity enables edge-to-edge on its window, so content is drawn behind the bars. */
    public static final class WindowLayout {
        public final Boolean edgeToEdge = Boolean.TRUE;
    }

    public static final class Branding {
        public final String product;

        Branding(Host host) {
            this.product = host.webServiceSubjectName;
        }
    }

    /** What presentationConfig() and logger() hold: the configuration the app runs with. */
    public static final class Value {
        public final UserInterfaceMechanics option = UserInterfaceMechanics.STANDARD;
        public final UserInterfaceMechanics config = UserInterfaceMechanics.STANDARD;
    }

    public static final class Settings {
        public final UserInterfaceMechanics features = UserInterfaceMechanics.STANDARD;
        public final TrustCryptoServerURLs endpoints = new TrustCryptoServerURLs();
        public final boolean enabled = false;
        /** The texts of the registration guides screen. */
        public final Registration registration = new Registration();
        /** The environment's deeplink handler, which guides with a link open through (set by config). */
        public app.session5.DeeplinkHandler deeplinkRouter;

        public boolean isEnabled() {
            return enabled;
        }
    }

    /** The registration guides screen: its title, the hint under its button and its list footer. */
    public static final class Registration {
        public final String guidesTitle = "Документы";
        public final String guidesConfirmationText = "Нажимая «Продолжить», вы подтверждаете ознакомление с документами";
        public final String guidesFooterText = "Документы откроются по нажатию";
    }

    public static final class QualificationService {
        public final Settings settings = new Settings();
    }

    /** The web service the app registers with, under the product name its screens show. */
    public static final class Host {
        public final String webServiceSubjectName = "Госключ";
    }

    public static final class TrustCryptoKeys {
        public final TrustedCertificates trustedCertificates = new TrustedCertificates();
    }

    /** The trusted certificates screen is part of the app, so its profile entry is shown. */
    public static final class TrustedCertificates {
        public final boolean isAvailable = true;
    }
}
