/*
 * Sets up the app process: on its first run it moves older trust data into a dedicated folder,
 * builds a support configuration from the AppConfig contact entries, creates the AppEnvironment
 * and keeps it in trustCryptoApplication. It then installs a crash handler and swaps four handles
 * inside the environment (credential store, playback session, identity loader, certificate
 * registration resource) for new objects built from factories over one InfrastructureManagers
 * instance. If the authorization flow has not started, it also starts its bootstrap. Each old
 * handle is disposed of in the same way: it is closed if it is AutoCloseable, and otherwise it
 * must be an ExecutorService that awaitShutdown stops. onTerminate disposes of the stored wrapper
 * in the same way.
 */
package idpoint.application;

import app.auth.flow.AuthFlowPresenter;
import app.auth3.AuthorizationHandler;
import app.callback2.ActionAdapter;
import app.callbacks2.ComponentProvider;
import app.callbacks2.ContactType;
import app.callbacks2.ContextProvider;
import app.callbacks2.DispatchLambda;
import app.core.InfrastructureManagers;
import app.callbacks2.InfrastructureWrapper;
import idpoint.impl_window.common.common.PresentationContextHost;
import app.callbacks2.ReflectiveFactory0;
import app.callbacks2.ThunkFactoryB;
import app.callbacks2.TrustCryptoConfiguration;
import app.callbacks2.TrustCryptoServerURLs;
import app.callbacks2.TrustCryptoSupportContact;
import app.velrilor.CallbackDispatcher;
import app.velrilor.TaskRunner;
import app.common.util.AppUtils;
import app.common.util.ByteArrays;
import app.common.util.CollectionUtils2;
import app.core.AppEnvironment;
import app.callbacks2.AuthenticationKind;
import app.core.StateListener;
import kotlin.jvm.internal.Intrinsics;
import app.crypto4.ApplicationBinding;
import app.crypto4.ApplicationConfigBinding;
import app.crypto4.ApplicationReference;
import app.crypto4.CacheDriverFactory;
import app.crypto4.PreferencesStorageWrapper;
import app.crypto4.SecureTransportFactory;
import app.factory.AppFactory;
import app.files.FileCleaner;
import app.flow.ContinuationAction;
import app.flow.ResourceWrapper;
import app.resource.ManagedResource;
import app.security.helpers.AppHelpers;
import app.session5.ResourceHolder;
import app.session5.SessionAction;
import app.session5.SessionState;
import app.slot.ResourceSlot;
import app.startup.AppConfig;
import app.startup.CrashHandler;
import app.tokens.TokenProvider;
import app.util5.AppUtilsKt;
import app.util5.AuthMapper;
import app.util5.ClientUtils;
import app.util5.ColorInsetUtilsKt;
import app.util5.EdoAccountModule;
import app.util5.EntityConvertersKt;
import app.util5.ImageUtils;
import app.util5.KeyEventCompat;
import app.util5.QueryLocator;
import app.util5.ViewUtils2;
import cert.chain.CertChainBuilder;
import drm.player.PlaybackSession;
import host.TrustCryptoApplicationHost;
import onboarding.OnboardingBootstrap;
import support.tasks.FileUtilsKt;

import android.app.Application;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

/**
 * The Android application object. Its one field is filled during onCreate and read through
 * getTrustCryptoApplication by onTerminate, so everything here depends on onCreate finishing
 * first.
 */
public final class MainApplication extends Application
        implements PresentationContextHost, TrustCryptoApplicationHost {
    /**
     * Null until onCreate assigns it after the environment is built, so reads should go through
     * getTrustCryptoApplication, which throws while it is still null.
     */
    public InfrastructureWrapper trustCryptoApplication;

    /**
     * The order of steps matters: the environment must exist before any of its handles is swapped,
     * and every factory below takes the managers object obtained from that environment.
     */
    @Override
    public final void onCreate() {
        super.onCreate();
        // pdfbox-android reads its fonts and glyph lists from the app's assets: the FreeText and
        // Note appearances of the PDF annotations need them.
        com.tom_roush.pdfbox.android.PDFBoxResourceLoader.init(getApplicationContext());

        // This folder's existence is the only marker that the migration block has already run, so
        // the block runs once per install, unless the folder is later removed.
        File trustCryptoFolder = new File(getFilesDir(), "iit.trust_crypto_app");

        // Runs only when the folder is missing. The boolean results of delete, mkdirs and renameTo
        // are not checked, so an old directory that does not exist is simply skipped, and a failed
        // move leaves the data where it was.
        if (!trustCryptoFolder.exists()) {
            // Remove Soft Token settings
            new File(getFilesDir(), "crypto/soft_token/settings.ini").delete();

            // Created before the moves because renameTo needs the destination's parent directory
            // to exist. Creating it also marks the migration as done for later launches.
            trustCryptoFolder.mkdirs();

            // Move former trust data to trustCryptoFolder
            new File(getFilesDir(), "credential").renameTo(new File(trustCryptoFolder, "credential"));
            new File(getFilesDir(), "crypto").renameTo(new File(trustCryptoFolder, "crypto"));
            new File(getFilesDir(), "persistence").renameTo(new File(trustCryptoFolder, "persistence"));
            new File(getFilesDir(), "recovery").renameTo(new File(trustCryptoFolder, "recovery"));
            new File(getFilesDir(), "storage").renameTo(new File(trustCryptoFolder, "storage"));
            new File(getFilesDir(), "trace").renameTo(new File(trustCryptoFolder, "trace"));

            // Remove app private cache
            FileCleaner.delete(new File(getCacheDir(), "identity"));
            // These cache cleanups happen only on the migration run, together with the moves
            // above. They do not happen on every start.
            FileCleaner.delete(new File(getCacheDir(), "preview"));
            FileCleaner.delete(new File(getCacheDir(), "remote"));
            FileCleaner.delete(new File(getCacheDir(), "temp"));
            FileCleaner.delete(new File(getCacheDir(), "work"));
            FileCleaner.delete(new File(getCacheDir(), "data"));
        }

        // Gives the string "7", which is the first value of the support configuration.
        String supportLogLevel = Integer.valueOf(7).toString();
        List serverList = ByteArrays.toList(AppConfig.STRING_ARRAY);
        // Built with no arguments, unlike the server list, which comes from AppConfig.
        TrustCryptoServerURLs serverURLs = new TrustCryptoServerURLs();

        ArrayList supportContactEntries = AppConfig.SUPPORT_CONTACT;
        ArrayList<TrustCryptoSupportContact> supportContacts =
                new ArrayList<>(CollectionUtils2.copyOf(supportContactEntries));
        // The count is taken from the raw entries once, before the loop, so only the AppConfig
        // entries are converted, however many items supportContacts already holds.
        int contactCount = supportContactEntries.size();
        for (int index = 0; index < contactCount; index++) {
            // Each entry must be a Map. Anything else fails the cast with ClassCastException and
            // aborts onCreate.
            Map map = (Map) supportContactEntries.get(index);
            // type and link are read with getOrFail, while title uses a plain get, so a contact
            // without a title gets a null title rather than failing.
            String type = (String) AppUtils.getOrFail(map, "type");
            ContactType contactType;
            // Maps the four known strings to their ContactType. Any other value, for example
            // "sms", throws EnumConstantNotPresentException out of onCreate, so one bad entry in
            // AppConfig stops the application from starting.
            switch (type) {
                case "web-site":
                    contactType = ContactType.WEB_SITE;
                    break;
                case "feedback":
                    contactType = ContactType.FEEDBACK;
                    break;
                case "email":
                    contactType = ContactType.EMAIL;
                    break;
                case "phone":
                    contactType = ContactType.PHONE;
                    break;
                default:
                    throw new EnumConstantNotPresentException(ContactType.class, type);
            }
            supportContacts.add(new TrustCryptoSupportContact(
                    contactType,
                    (String) map.get("title"),
                    (String) AppUtils.getOrFail(map, "link")
            ));
        }

        // This one configuration object is passed to several factories of the environment below,
        // so all of them see the same log level, servers and contacts.
        TrustCryptoConfiguration supportConfig = new TrustCryptoConfiguration(
                supportLogLevel,
                serverList,
                serverURLs,
                supportContacts);

        // Makes sure the trust cache directory and the trust folder exist on every start, not only
        // on the migration run. Any Throwable is caught and dropped, so a failure here shows up
        // later, when something uses those paths.
        try {
            FileUtilsKt.createDirectories(AppHelpers.getTrustCachePath(this));
            Path rootFolder = Paths.get(getFilesDir().getAbsolutePath());
            Path trustCryptoFolderPath = rootFolder.resolve("iit.trust_crypto_app");
            FileUtilsKt.createDirectories(trustCryptoFolderPath);
        } catch (Throwable throwable) {
            // Ignore!
        }

        // The 26 arguments are positional, and many share a type, such as SecureTransportFactory
        // with and without the configuration. Swapping two arguments of the same type would still
        // compile but would wire the environment differently, so the order must follow the
        // AppEnvironment constructor.
        AppEnvironment environment = new AppEnvironment(
                new SecureTransportFactory(supportConfig),
                new CacheDriverFactory(this),
                new ApplicationReference(this),
                new ApplicationBinding(this),
                new ApplicationConfigBinding(this),
                new AppFactory(25, supportConfig),
                new ApplicationBinding(this),
                new SecureTransportFactory(),
                new ApplicationConfigBinding(this, supportConfig),
                new CacheDriverFactory(this),
                new ApplicationBinding(this),
                new ApplicationConfigBinding(this),
                new SecureTransportFactory(),
                new CacheDriverFactory(this),
                new SecureTransportFactory(),
                new TokenProvider(this, 8, supportConfig),
                new SecureTransportFactory(),
                new SecureTransportFactory(supportConfig),
                new SecureTransportFactory(supportConfig),
                new SecureTransportFactory(),
                new CacheDriverFactory(this),
                new ApplicationBinding(this),
                new SecureTransportFactory(supportConfig),
                new SecureTransportFactory(),
                new SecureTransportFactory(),
                new SecureTransportFactory());

        // From here on, getTrustCryptoApplication returns this wrapper instead of throwing.
        trustCryptoApplication = new InfrastructureWrapper(environment);

        // The current default handler is read before it is replaced, so the CrashHandler receives
        // the previous handler and not itself.
        Thread.UncaughtExceptionHandler exceptionDefaultHandler =
                Thread.getDefaultUncaughtExceptionHandler();

        Thread.setDefaultUncaughtExceptionHandler(
                new CrashHandler(this, exceptionDefaultHandler));

        // Reads the environment back through the wrapper, so the handle swaps below act on the
        // same objects the wrapper holds.
        AppEnvironment trustCryptoEnvironment =
                getTrustCryptoApplication().infrastructure;

        // The managers field of this component is passed to every factory built below, and the
        // component itself becomes the authorization flow's observer.
        AuthenticationKind infrastructureManagers =
                InfrastructureWrapper.createComponent(trustCryptoEnvironment);

        // Replace the credential store handle
        ResourceWrapper credentialStore = trustCryptoEnvironment.credentialStore;

        // The handle is cast to CertChainBuilder, so a handle of another type fails here with
        // ClassCastException. Its crlTask is cleared before the old store is disposed of.
        CertChainBuilder oldCredentialStore = (CertChainBuilder) credentialStore.handle;
        if (oldCredentialStore != null) oldCredentialStore.crlTask = null;
        // If the old store is not AutoCloseable, awaitShutdown requires it to be an
        // ExecutorService, and otherwise throws IllegalArgumentException out of onCreate.
        if (oldCredentialStore != null) {
            if (oldCredentialStore instanceof AutoCloseable) {
                oldCredentialStore.close();
            } else {
                awaitShutdown(oldCredentialStore);
            }
        }
        // The slot stays empty until the new store is assigned below.
        credentialStore.handle = null;

        InfrastructureManagers managers = infrastructureManagers.managers;
        // Each provider holds the managers object, an owner class, a method name and a JVM
        // descriptor. The descriptor shows a static method that takes InfrastructureManagers and
        // returns the named fetching or repository type, so the name and descriptor strings must
        // agree with each other.
        ContextProvider accountEdoAuthTokenFetching = new ContextProvider(0, managers, ClientUtils.class,
                "makeAccountEdoAuthTokenFetching",
                "makeAccountEdoAuthTokenFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/account/AccountEdoAuthTokenFetching;",
                1, 18);
        ContextProvider edoAccountAuthTokenFetching = new ContextProvider(0, managers, EdoAccountModule.class,
                "makeEdoAccountAuthTokenFetching",
                "makeEdoAccountAuthTokenFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/edo_account/EdoAccountAuthTokenFetching;",
                1, 19);
        ContextProvider edoAccountInfoFetching = new ContextProvider(0, managers, EdoAccountModule.class,
                "makeEdoAccountInfoFetching",
                "makeEdoAccountInfoFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/edo_account/EdoAccountInfoFetching;",
                1, 20);
        ContextProvider edoAuthorizationRepository = new ContextProvider(0, managers, EntityConvertersKt.class,
                "makeEdoAuthorizationRepository",
                "makeEdoAuthorizationRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/EdoAuthorizationRepository;",
                1, 21);
        ContextProvider edoCredentialRepository = new ContextProvider(0, managers, EntityConvertersKt.class,
                "makeEdoCredentialRepository",
                "makeEdoCredentialRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/EdoCredentialRepository;",
                1, 22);
        ContextProvider edoIdentificationRepository = new ContextProvider(0, managers, EntityConvertersKt.class,
                "makeEdoIdentificationRepository",
                "makeEdoIdentificationRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/EdoIdentificationRepository;",
                1, 23);
        ContextProvider infrastructureRepository = new ContextProvider(0, managers, EntityConvertersKt.class,
                "makeInfrastructureRepository",
                "makeInfrastructureRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/InfrastructureRepository;",
                1, 24);
        ContextProvider lifecycleRepository = new ContextProvider(0, managers, EntityConvertersKt.class,
                "makeLifecycleRepository",
                "makeLifecycleRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/LifecycleRepository;",
                1, 25);
        ContextProvider persistenceRepository = new ContextProvider(0, managers, EntityConvertersKt.class,
                "makePersistenceRepository",
                "makePersistenceRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/PersistenceRepository;",
                1, 26);

        // The nine providers are passed in the order of the CertChainBuilder constructor, and
        // several share the ContextProvider type, so that order is not checked by the compiler.
        CertChainBuilder newCredentialStore = new CertChainBuilder(
                accountEdoAuthTokenFetching,
                edoAccountAuthTokenFetching,
                edoAccountInfoFetching,
                edoAuthorizationRepository,
                edoCredentialRepository,
                edoIdentificationRepository,
                infrastructureRepository,
                lifecycleRepository,
                persistenceRepository);
        // The task runner is given the credentialStore wrapper and is set before the new store is
        // published in the handle.
        newCredentialStore.crlTask = new TaskRunner(2, credentialStore);
        credentialStore.handle = newCredentialStore;

        // Replace the playback session handle
        ManagedResource playbackSession = trustCryptoEnvironment.playbackSession;

        // Follows the same pattern as the credential store: the old session's taskRunner is
        // cleared, the session is closed or shut down, and the slot is set to null.
        PlaybackSession oldPlaybackSession = (PlaybackSession) playbackSession.handle;
        if (oldPlaybackSession != null) oldPlaybackSession.taskRunner = null;
        if (oldPlaybackSession != null) {
            if (oldPlaybackSession instanceof AutoCloseable) {
                oldPlaybackSession.close();
            } else {
                awaitShutdown(oldPlaybackSession);
            }
        }
        playbackSession.handle = null;
        // This is read after the old session is dropped and passed to the new session as the
        // inverse of shared.
        boolean remoteHandle = !playbackSession.shared;

        // These eight factories use the ThunkFactoryB type and fill the PlaybackSession
        // constructor parameters that come after remoteHandle, in the same order.
        ThunkFactoryB accountFetching = new ThunkFactoryB(0, managers, ClientUtils.class,
                "makeAccountFetching",
                "makeAccountFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/account/AccountFetching;",
                1, 16);
        ThunkFactoryB accountKeysDeleting = new ThunkFactoryB(0, managers, ImageUtils.class,
                "makeAccountKeysDeleting",
                "makeAccountKeysDeleting(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/account_certificate/AccountKeysDeleting;",
                1, 17);
        ThunkFactoryB accountNonactiveKeysFetching = new ThunkFactoryB(0, managers, ImageUtils.class,
                "makeAccountNonactiveKeysFetching",
                "makeAccountNonactiveKeysFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/account_certificate/AccountNonactiveKeysFetching;",
                1, 18);
        ThunkFactoryB cryptoKeysDeleting = new ThunkFactoryB(0, managers, KeyEventCompat.class,
                "makeCryptoKeysDeleting",
                "makeCryptoKeysDeleting(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/crypto_velrilor_request/CryptoKeysDeleting;",
                1, 19);
        ThunkFactoryB identificationRepository = new ThunkFactoryB(0, managers, EntityConvertersKt.class,
                "makeIdentificationRepository",
                "makeIdentificationRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/IdentificationRepository;",
                1, 20);
        ThunkFactoryB systemRepository = new ThunkFactoryB(0, managers, EntityConvertersKt.class,
                "makeSystemRepository",
                "makeSystemRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/SystemRepository;",
                1, 21);
        ThunkFactoryB timeWaiting = new ThunkFactoryB(0, managers, QueryLocator.class,
                "makeTimeWaiting",
                "makeTimeWaiting(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/system/TimeWaiting;",
                1, 22);
        ThunkFactoryB unionListFetching = new ThunkFactoryB(0, managers, ViewUtils2.class,
                "makeUnionListFetching",
                "makeUnionListFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/workflows/UnionListFetching;",
                1, 23);

        PlaybackSession newPlaybackSession = new PlaybackSession(
                remoteHandle,
                accountFetching,
                accountKeysDeleting,
                accountNonactiveKeysFetching,
                cryptoKeysDeleting,
                identificationRepository,
                systemRepository,
                timeWaiting,
                unionListFetching);

        // The task runner and the callback dispatcher are both given the playbackSession wrapper
        // and are attached before the handle makes the new session visible.
        newPlaybackSession.taskRunner = new TaskRunner(3, playbackSession);
        newPlaybackSession.callbackDispatcher = new CallbackDispatcher(7, playbackSession);
        playbackSession.handle = newPlaybackSession;

        // Replace the identity loader
        ResourceHolder identityHolder = trustCryptoEnvironment.network;
        // Unlike the two swaps above, the old loader is not cleared first. identityHolder.loader
        // keeps pointing at the disposed loader until the new handler is assigned below.
        AuthorizationHandler oldLoader = identityHolder.loader;
        if (oldLoader != null) {
            if (oldLoader instanceof AutoCloseable) {
                oldLoader.close();
            } else {
                awaitShutdown(oldLoader);
            }
        }
        // Reads the last registered device token from the persistence service's handle, which is
        // cast to PreferencesStorageWrapper. getStringOrNull lets action be null, for example
        // before any token has been registered.
        ResourceWrapper preferences = identityHolder.network.persistenceService;
        final String action = AuthMapper.getStringOrNull(
                (PreferencesStorageWrapper) preferences.handle,
                "LAST_REGISTERED_NOTIFICATION_DEVICE_TOKEN");

        ReflectiveFactory0 notificationDeviceTokenSending = new ReflectiveFactory0(0, managers, AppUtilsKt.class,
                "makeAccountNotificationDeviceTokenSending",
                "makeAccountNotificationDeviceTokenSending(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/account_management/AccountNotificationDeviceTokenSending;",
                1, 7);
        ReflectiveFactory0 authorizationRepository = new ReflectiveFactory0(0, managers, EntityConvertersKt.class,
                "makeAuthorizationRepository",
                "makeAuthorizationRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/AuthorizationRepository;",
                1, 8);
        ReflectiveFactory0 authInfrastructureRepository = new ReflectiveFactory0(0, managers, EntityConvertersKt.class,
                "makeInfrastructureRepository",
                "makeInfrastructureRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/InfrastructureRepository;",
                1, 9);

        // The token read above becomes the new handler's action, next to three factories built on
        // the same managers object.
        AuthorizationHandler authorizationHandler = new AuthorizationHandler(
                action,
                notificationDeviceTokenSending,
                authorizationRepository,
                authInfrastructureRepository);

        // The dispatcher, handler and authorizer are all tied to identityHolder. The descriptors
        // name its authorize method, which takes a Function2, and its unauthorize method, which
        // takes no arguments, so the handler calls back into the holder that owns it.
        authorizationHandler.cache = new CallbackDispatcher(9, identityHolder);
        authorizationHandler.handler = new ActionAdapter(1, identityHolder, ResourceHolder.class,
                "authorize", "authorize(Lkotlin/jvm/functions/Function2;)V", 0, 16);
        authorizationHandler.authorizer = new ContinuationAction(0, identityHolder, ResourceHolder.class,
                "unauthorize", "unauthorize()V", 0, 16);
        identityHolder.loader = authorizationHandler;

        // Replace the certificate registration resource
        app.crypto.ResourceWrapper emptyHolder = trustCryptoEnvironment.emptyHolder;
        // The old resource is disposed of but not cleared. The new ManagedResource replaces it
        // directly below.
        ManagedResource oldResourceHolder = (ManagedResource) emptyHolder.resource;
        if (oldResourceHolder != null) {
            if (oldResourceHolder instanceof AutoCloseable) {
                oldResourceHolder.close();
            } else {
                awaitShutdown(oldResourceHolder);
            }
        }
        DispatchLambda certificateRegistration = new DispatchLambda(0, managers, ImageUtils.class,
                "makeCertificateRegistration",
                "makeCertificateRegistration(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/account_certificate/CertificateRegistration;",
                1, 12);
        DispatchLambda registrationIdentificationRepository = new DispatchLambda(0, managers,
                EntityConvertersKt.class,
                "makeIdentificationRepository",
                "makeIdentificationRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/IdentificationRepository;",
                1, 13);
        // The new resource is built from the two DispatchLambda factories, certificate
        // registration and identification repository.
        emptyHolder.resource = new ManagedResource(certificateRegistration, registrationIdentificationRepository);

        // Start the bootstrap of the authorization flow if it has not started yet
        AuthFlowPresenter edoAuthorizationFlow = trustCryptoEnvironment.edoAuthorizationFlow;
        // The bootstrap is built only when the flow is still NONE. The state is moved to BOOTSTRAP
        // below, so running this block again on the same flow finds a different state and skips
        // it.
        if ((SessionState) edoAuthorizationFlow.state == SessionState.NONE) {
            // The observer is set before the SessionAction and the bootstrap are built, so the
            // flow already has its observer when the bootstrap is handed on.
            edoAuthorizationFlow.observer = infrastructureManagers;
            SessionAction sessionAction = new SessionAction(edoAuthorizationFlow, 0);
            ComponentProvider credentialRepository = new ComponentProvider(0, managers, EntityConvertersKt.class,
                    "makeCredentialRepository",
                    "makeCredentialRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/CredentialRepository;",
                    1, 6);
            ComponentProvider bootstrapInfrastructureRepository = new ComponentProvider(0, managers,
                    EntityConvertersKt.class,
                    "makeInfrastructureRepository",
                    "makeInfrastructureRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/InfrastructureRepository;",
                    1, 7);
            ComponentProvider systemHashCalculating = new ComponentProvider(0, managers, ColorInsetUtilsKt.class,
                    "makeIntegritySystemHashCalculating",
                    "makeIntegritySystemHashCalculating(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/integrity/IntegritySystemHashCalculating;",
                    1, 8);
            ComponentProvider systemQuickHashCalculating = new ComponentProvider(0, managers,
                    ColorInsetUtilsKt.class,
                    "makeIntegritySystemQuickHashCalculating",
                    "makeIntegritySystemQuickHashCalculating(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/integrity/IntegritySystemHashCalculating;",
                    1, 9);
            ComponentProvider bootstrapLifecycleRepository = new ComponentProvider(0, managers,
                    EntityConvertersKt.class,
                    "makeLifecycleRepository",
                    "makeLifecycleRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/LifecycleRepository;",
                    1, 10);
            // The five factories and the session action are passed in the order of the
            // OnboardingBootstrap constructor. The five factories are the same ComponentProvider
            // type, so the compiler does not check their order.
            OnboardingBootstrap bootstrap = new OnboardingBootstrap(
                    credentialRepository,
                    bootstrapInfrastructureRepository,
                    systemHashCalculating,
                    systemQuickHashCalculating,
                    bootstrapLifecycleRepository,
                    sessionAction);

            // The state changes before the listener is called. If secondary is null, the state
            // still becomes BOOTSTRAP even though no listener received the bootstrap.
            edoAuthorizationFlow.state = SessionState.BOOTSTRAP;
            StateListener machineLogger = (StateListener) edoAuthorizationFlow.secondary;
            if (machineLogger != null) {
                machineLogger.onEvent(bootstrap);
            }
        }
    }

    /**
     * Disposes of the wrapper built in onCreate. If onCreate never assigned it, the getter throws
     * here.
     */
    @Override
    public final void onTerminate() {
        super.onTerminate();
        InfrastructureWrapper application = getTrustCryptoApplication();
        // An AutoCloseable wrapper is closed and the method returns. Otherwise awaitShutdown needs
        // the wrapper to be an ExecutorService, or it throws IllegalArgumentException.
        if (application instanceof AutoCloseable) {
            application.close();
            return;
        }
        awaitShutdown(application);
    }

    /**
     * Returns the wrapper built in onCreate, and throws UninitializedPropertyAccessException if it
     * is read before that assignment.
     */
    public final InfrastructureWrapper getTrustCryptoApplication() {
        InfrastructureWrapper application = trustCryptoApplication;
        if (application == null) {
            // This call always throws, so the following throw is never reached. It is there only
            // so the compiler sees that the branch ends.
            Intrinsics.throwUninitializedPropertyAccessException("trustCryptoApplication");
            throw null;
        }
        return application;
    }

    // Shuts down a resource that must be an ExecutorService and waits until it has terminated.
    private static void awaitShutdown(Object resource) {
        // The exception is thrown without a message, so the stack trace is the only clue to which
        // handle was of the wrong type.
        if (!(resource instanceof ExecutorService)) {
            throw new IllegalArgumentException();
        }
        ExecutorService service = (ExecutorService) resource;
        // The common ForkJoinPool is left alone. It is shared by the whole process, and shutting
        // it down here would affect unrelated work.
        if (service != ForkJoinPool.commonPool()) {
            boolean terminated = service.isTerminated();
            // An executor that has already terminated is left as it is. Otherwise shutdown stops
            // new tasks, and the loop below waits for the running ones.
            if (!terminated) {
                service.shutdown();
                boolean interrupted = false;
                while (!terminated) {
                    try {
                        // Waits in slices of one day. A false result means the time ran out, so
                        // the loop waits again, and a task that never ends keeps the caller
                        // blocked.
                        terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                    } catch (InterruptedException exception) {
                        // The first interrupt turns the wait into shutdownNow, which asks running
                        // tasks to stop. Later interrupts are swallowed, and the loop keeps
                        // waiting for termination.
                        if (!interrupted) {
                            service.shutdownNow();
                            interrupted = true;
                        }
                    }
                }
                // Catching InterruptedException cleared the thread's interrupt flag, so it is set
                // again here for the caller to see once termination is reached.
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }
}
