/*
 * Builds and owns the application's long-lived service graph: the constructor turns the injected
 * modules into storage, logging, crypto, certificate, integrity, database and network components,
 * and close() releases them. Construction runs in dependency order. Directories and the shared
 * thread pool come first, and the logger is built before anything that logs. The crypto controller
 * comes before the certificate component and the TLS transports that take both, and the
 * storage-version check runs before the database file is opened. Many components share state: the
 * executor over the thread pool, the system gateway, one persistence JSON store and one LogWriter
 * reached through function references. Callbacks into this object are attached only after every
 * component exists, and the four change subscriptions are taken last.
 */
package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import app.auth.flow.AuthFlowPresenter;
import app.auth.flow.SceneFlowController;
import app.auth3.LambdaHandler;
import app.callbacks2.TrustCryptoConfiguration;
import app.crypto3.CryptoControllerImpl;
import app.crypto3.CryptoSettings;
import app.crypto3.SessionManager;
import app.crypto4.ApplicationBinding;
import app.crypto4.ApplicationConfigBinding;
import app.crypto4.ApplicationReference;
import app.crypto4.CacheDriverFactory;
import app.crypto4.CertificateControllerWrapper;
import app.crypto4.ConfigurationWrapper;
import app.crypto4.ConnectivityTrackerWrapper;
import app.crypto4.CryptoControllerWrapper;
import app.crypto4.DateMode;
import app.crypto4.EventBusWrapper;
import app.crypto4.FileCacheWrapper;
import app.crypto4.FileCryptoDownloadClientWrapper;
import app.crypto4.FileCryptoUploadClientWrapper;
import app.crypto4.FileDispatcherWrapper;
import app.crypto4.FileSecureDownloadClientWrapper;
import app.crypto4.FileSecureTransportWrapper;
import app.crypto4.FileSimpleTransportWrapper;
import app.crypto4.IntegrityControllerWrapper;
import app.crypto4.LinkDriverWrapper;
import app.crypto4.LogFileWrapper;
import app.crypto4.MemoryTrackerWrapper;
import app.crypto4.PreferencesStorageWrapper;
import app.crypto4.ProcessTrackerWrapper;
import app.crypto4.StreamSecureTransportWrapper;
import app.crypto4.QueueControllerWrapper;
import app.crypto4.SecureTransportFactory;
import app.crypto4.SecureTransportWrapper;
import app.crypto4.SimpleTransportWrapper;
import app.crypto4.StorageWrapper;
import app.crypto4.TempFileDispatcherWrapper;
import app.crypto4.TimeDispatcherWrapper;
import app.data.Subscription;
import app.data.SubscriptionManager;
import app.download2.DownloadManager2;
import app.download2.HttpFileLoader;
import app.download3.FileDownloadQueue;
import app.download3.RequestQueue;
import app.factory.AppFactory;
import app.file.upload.UploadManager;
import app.filecache.DispatchProvider;
import app.filecache.FileCache;
import app.filecache.ReferencedFileStore;
import app.filecache.TempFileDispatcherSource;
import app.flow.AssetFileAccess;
import app.flow.AssetFilesAccess;
import app.preview2.CompletionWorker;
import app.preview2.LifecycleServiceHolder;
import app.preview2.PreviewSource;
import app.preview2.ServiceHolder;
import app.resource.ManagedResource;
import app.session5.DeeplinkHandler;
import app.session5.DiskBitmapCache;
import app.session5.EntropyGenerator2;
import app.session5.EmergencyRequestHandler;
import app.session5.JobQueue;
import app.session5.LogWriter;
import app.session5.ProcessingGateway;
import app.session5.ResourceHolder;
import app.session5.ResourcePair;
import app.session5.ResourceSession;
import app.session5.SessionResources;
import app.session5.SessionState;
import app.tokens.TokenProvider;
import app.transactions.AuthFlow;
import app.transactions.CandidateCryptoTransactions;
import app.transactions.CertificateRequestCryptoTransactions;
import app.transactions.FileCryptoTransactions;
import app.transactions.SecretKeysCryptoTransactions;
import app.transactions.SessionTransactions;
import app.velrilor.DirectoryProvider;
import android.app.TokenAndPhone;
import crl.cache.CrlWatcher;
import holders.ContractorHolder;
import integrity.environment.IntegrityEnvironmentOptions;
import window.ReferenceAdapter;

import crlcache.CrlCache;
import app.version.VersionHolder;
import database.CleanupJob;
import app.auth.outer.PageUtils;
import fingerprint.Fingerprint;
import support.tasks.FileUtilsKt;
import migration.PersistenceMigration;
import kotlin.jvm.functions.Function2;
import app.security.helpers.AppHelpers;
import app.installer.MultiTypeHolder;
import app.password2.DispatchLambda;
import idpoint.datasource_storage.database.Database;
import maintenance.DatabaseCleaner;
import app.data.SensorSource;
import scheduling.TaskScheduling;
import app.data.LogLevel;
import app.data.Tag2;

import idpoint.application.MainApplication;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

/**
 * Every component is a public final field assigned once in the constructor, so other code reaches
 * each part directly; close() tears down the parts that hold resources.
 */
public final class AppEnvironment implements AutoCloseable {
    /**
     * Its source is cast to SubscriptionManager at the end of construction, and
     * authorizationChangedObserver is the subscription taken on it with ViewModelAction index 7.
     */
    public final PreviewSource authorizationHolder;
    public final PreviewSource environment;
    public final ProcessingGateway system;
    /**
     * Its source is what edoAuthorizationChangedObserver subscribes to, with ViewModelAction index
     * 9.
     */
    public final PreviewSource identityHolder;
    /**
     * Starts as an empty ResourceWrapper; its holder and delegate are set to this object's
     * handlers near the end of the constructor, where a local of the same name forces the this.
     * prefix.
     */
    public final app.flow.ResourceWrapper credentialStore;
    public final app.crypto.ResourceWrapper keyStore;
    /**
     * Its source backs edoIdentificationChangedObserver, subscribed with ViewModelAction index 10.
     */
    public final PreviewSource changeHolder;
    public final AuthFlowPresenter authorizationFlow;
    public final ResourcePair fileSystem;
    /**
     * Its source backs identificationChangedObserver, subscribed with ViewModelAction index 8.
     */
    public final PreviewSource identificationHolder;
    public final AuthFlowPresenter edoAuthorizationFlow;
    public final JobQueue previewCache;
    public final ManagedResource playbackSession;
    public final DiskBitmapCache previewStorage;
    public final ContractorHolder credentialManager;
    public final LogWriter logger;
    public final app.flow.ResourceWrapper persistence;
    public final ResourceHolder network;
    public final ResourceSession pin;
    public final EntropyGenerator2 tokenStore;
    public final app.crypto.ResourceWrapper cryptoEngine;
    public final PreviewSource certificateHolder;
    public final DeeplinkHandler networkState;
    public final app.crypto.ResourceWrapper draftStore;
    public final app.crypto.ResourceWrapper metadataHolder;
    public final SceneFlowController deviceState;
    public final app.crypto.ResourceWrapper database;
    public final SessionResources serviceFactory;
    public final app.flow.ResourceWrapper eventStore;
    public final app.session5.FileCache remoteStore;
    public final EmergencyRequestHandler sessionStore;
    public final app.crypto.ResourceWrapper emptyHolder;
    public final app.crypto.ResourceWrapper sharedHolder;
    /**
     * These four subscriptions are the last objects the constructor creates and the first things
     * close() ends.
     */
    public final Subscription authorizationChangedObserver;
    public final Subscription identificationChangedObserver;
    public final Subscription edoAuthorizationChangedObserver;
    public final Subscription edoIdentificationChangedObserver;

    /**
     * The order of the steps below is load-bearing, because later steps read fields that earlier
     * steps assign: system, fileSystem, persistence, logger, cryptoEngine and certificateHolder.
     */
    public AppEnvironment(SecureTransportFactory transportFactory, CacheDriverFactory environmentModule,
            ApplicationReference remoteModule, ApplicationBinding identityModule,
            ApplicationConfigBinding cryptoAssetsModule, AppFactory graphModule,
            ApplicationBinding workModule, SecureTransportFactory auxFactory,
            ApplicationConfigBinding integrityModule, CacheDriverFactory notificationModule,
            ApplicationBinding deviceModule, ApplicationConfigBinding resourcesModule,
            SecureTransportFactory extraFactory, CacheDriverFactory previewModule,
            SecureTransportFactory backupFactory, TokenProvider networkModule,
            SecureTransportFactory fallbackFactory, SecureTransportFactory secondaryFactory,
            SecureTransportFactory serviceFactory, SecureTransportFactory optionalFactory,
            CacheDriverFactory databaseModule, ApplicationBinding packageModule,
            SecureTransportFactory defaultFactory, SecureTransportFactory secureTransportFactory,
            SecureTransportFactory alternateFactory, SecureTransportFactory spareFactory) {
        authorizationHolder = new PreviewSource(1);
        MainApplication environmentApplication = environmentModule.context;
        DirectoryProvider directories = new DirectoryProvider(environmentApplication);
        TrustCryptoConfiguration graph = (TrustCryptoConfiguration) graphModule.graph;
        ConfigurationWrapper graphBinding = new ConfigurationWrapper(graph);
        // Later steps take the persistence, storage and crypto directories from environment rather
        // than from the directory provider.
        this.environment = new PreviewSource(directories, 5, graphBinding);
        SecureTransportFactory systemFactory = new SecureTransportFactory();
        MainApplication deviceApplication = deviceModule.application;
        PreviewSource deviceContainer = new PreviewSource(deviceApplication);
        MemoryTrackerWrapper deviceBinding = new MemoryTrackerWrapper(deviceContainer);
        MainApplication resourcesApplication = resourcesModule.application;
        ServiceHolder appResources = new ServiceHolder(resourcesApplication);
        ConnectivityTrackerWrapper resourceBinding = new ConnectivityTrackerWrapper(appResources);
        LifecycleServiceHolder clock = new LifecycleServiceHolder();
        ProcessTrackerWrapper clockBinding = new ProcessTrackerWrapper(clock);
        // The pool has at least 16 threads: 4 cores give max(8, 16) = 16, and 12 cores give
        // max(24, 16) = 24.
        int maxThreads = Math.max(Runtime.getRuntime().availableProcessors() * 2, 16);
        DispatchProvider threadPool = new DispatchProvider(maxThreads);
        // This executor over the pool is shared by the keystore adapter, work store, preview cache
        // and storage, credential and persistence JSON stores, trace file, network holder and pin.
        QueueControllerWrapper executor = new QueueControllerWrapper(threadPool);
        MainApplication packageApplication = packageModule.application;
        CompletionWorker packageSource = new CompletionWorker(packageApplication);
        TimeDispatcherWrapper packageBinding = new TimeDispatcherWrapper(packageSource);
        // The gateway bundles the device, resource, clock, executor and package bindings; later
        // sections read its settings, backgroundExecutor and ioExecutor fields instead of these
        // locals.
        system = new ProcessingGateway(systemFactory, deviceBinding, resourceBinding, clockBinding, executor,
                packageBinding);
        identityHolder = new PreviewSource(3);
        this.credentialStore = new app.flow.ResourceWrapper();
        // This keystore file and credential.json below live in the same credential directory, and
        // createDirectories runs for it before each file path is used.
        Path keystoreDirectory = directories.resolve("credential");
        FileUtilsKt.createDirectories(keystoreDirectory);
        Path keystoreFile = keystoreDirectory.resolve("keystore.json");
        MultiTypeHolder keystoreAdapter = new MultiTypeHolder(keystoreFile, executor);
        keyStore = new app.crypto.ResourceWrapper(3, keystoreAdapter);
        changeHolder = new PreviewSource(4);
        this.authorizationFlow = new AuthFlowPresenter(9);
        MainApplication workApplication = workModule.application;
        // The work and temp directories sit side by side under the trust cache path. fileSystem
        // pairs them with work as primary and temp as secondary, and the certificate and
        // remote-file sections read both halves back.
        Path workDirectory = AppHelpers.getTrustCachePath(workApplication).resolve("work");
        ReferencedFileStore work = new ReferencedFileStore(workDirectory, executor);
        FileDispatcherWrapper workBinding = new FileDispatcherWrapper(work);
        Path tempDirectory = AppHelpers.getTrustCachePath(workApplication).resolve("temp");
        TempFileDispatcherSource temp = new TempFileDispatcherSource(tempDirectory);
        TempFileDispatcherWrapper tempBinding = new TempFileDispatcherWrapper(temp);
        this.fileSystem = new ResourcePair(workBinding, tempBinding);
        identificationHolder = new PreviewSource(6);
        AuthFlowPresenter newModeController = new AuthFlowPresenter(10);
        // The EDO authorization flow starts at SessionState.NONE.
        newModeController.state = SessionState.NONE;
        this.edoAuthorizationFlow = newModeController;
        // A second CompletionWorker over the same application backs previewCache, separate from
        // the one held by system.
        CompletionWorker applicationPackageSource = new CompletionWorker(packageApplication);
        TimeDispatcherWrapper applicationPackageBinding = new TimeDispatcherWrapper(applicationPackageSource);
        previewCache = new JobQueue(applicationPackageBinding, executor);
        playbackSession = new ManagedResource(true);
        MainApplication previewApplication = previewModule.context;
        // Preview bitmaps get their own directory under the trust cache path and share the device
        // and clock bindings with system.
        Path previewDirectory = AppHelpers.getTrustCachePath(previewApplication).resolve("preview");
        PreviewSource previewContainer = new PreviewSource(previewApplication, previewDirectory);
        previewStorage = new DiskBitmapCache(previewContainer, deviceBinding, clockBinding, executor);
        Path credentialDirectory = directories.resolve("credential");
        FileUtilsKt.createDirectories(credentialDirectory);
        Path credentialFile = credentialDirectory.resolve("credential.json");
        // This local shadows the credentialStore field, which stays the empty ResourceWrapper
        // built earlier; from here on the field is reached as this.credentialStore.
        PreferencesStorageWrapper credentialStore = SecureTransportFactory.jsonStore(credentialFile, executor);
        SecureTransportFactory credentialFactory = new SecureTransportFactory();
        SecureTransportFactory credentialBackupFactory = new SecureTransportFactory();
        credentialManager = new ContractorHolder(credentialDirectory, credentialStore, credentialFactory,
                credentialBackupFactory);
        Path traceDirectory = directories.resolve("trace");
        FileUtilsKt.createDirectories(traceDirectory);
        Path traceFile = traceDirectory.resolve("trace.txt");
        app.flow.ResourceWrapper trace = new app.flow.ResourceWrapper(traceFile, executor);
        Tag2 version = PageUtils.parseAppVersion();
        String release = Build.VERSION.RELEASE;
        String model = PageUtils.INSTANCE.getDeviceName();
        // The banner combines the parsed app version, the Android release string and the device
        // name, and is logged once per construction.
        String banner = new StringBuilder("\ud83d\udcf1 \u0413\u043e\u0441\u043a\u043b\u044e\u0447 ").append(version)
                .append(" (Google Android ").append(release).append(", ").append(model).append(") \ud83d\udcf1")
                .toString();
        LogFileWrapper traceBinding = new LogFileWrapper(trace);
        // The banner goes straight to the trace component at INFO level, because logger is only
        // assigned on the next line.
        LogFileWrapper.log(trace, LogLevel.INFO, banner);
        logger = new LogWriter(traceBinding);
        SecureTransportFactory persistenceFactory = new SecureTransportFactory();
        // persistence.json and draft.json below share this directory, which comes from
        // environment.resolvePath rather than from the directory provider.
        Path persistenceDirectory = environment.resolvePath("persistence");
        FileUtilsKt.createDirectories(persistenceDirectory);
        Path persistenceFile = persistenceDirectory.resolve("persistence.json");
        PreferencesStorageWrapper persistenceStore = SecureTransportFactory.jsonStore(persistenceFile, executor);
        persistence = new app.flow.ResourceWrapper(persistenceDirectory, persistenceStore, persistenceFactory);
        // networkSettings here and preferencesSettings later are two separate
        // PersistenceServiceWrapper objects over the same persistence field, so network and
        // deviceState share one persistence object.
        PersistenceServiceWrapper networkSettings = new PersistenceServiceWrapper(persistence);
        // VersionHolder gets the executor's background queue as its dispatcher.
        SensorSource dispatcher = executor.queueController.getBackgroundQueue();
        TrustCryptoConfiguration networkGraph = (TrustCryptoConfiguration) networkModule.graph;
        MainApplication networkApplication = (MainApplication) networkModule.application;
        VersionHolder connectivity = new VersionHolder(networkGraph, networkApplication, dispatcher);
        network = new ResourceHolder(networkSettings, connectivity, executor);
        // The crypto provider's callback, through pinAdapter and EventHandler kind 0, and
        // tokenStore's LambdaHandler both hold this same ResourceSession, and pin.callback is
        // attached near the end.
        pin = new ResourceSession(executor);
        // The entropy screen feeds touch points through this handler into pin's pending job.
        tokenStore = new EntropyGenerator2(new LambdaHandler(6, pin));
        MultiTypeHolder pinAdapter = new MultiTypeHolder(pin);
        Path cryptoDirectory = environment.cryptoDirectory();
        EventHandler cryptoCallback = new EventHandler(0, pinAdapter);
        AssetManager cryptoAssets = cryptoAssetsModule.application.getAssets();
        // The password-encryption certificate is read from the APK assets at this fixed path, and
        // CryptoSettings pairs it with the crypto directory from environment.
        AssetFileAccess passwordCertificate = new AssetFileAccess(cryptoAssets, "Admin/password_encrypt.cer");
        CryptoSettings cryptoConfig = new CryptoSettings(passwordCertificate, false, cryptoDirectory);
        SessionManager cryptoProvider = new SessionManager(cryptoConfig, cryptoCallback);
        CandidateCryptoTransactions signOperation = new CandidateCryptoTransactions(cryptoProvider);
        CertificateRequestCryptoTransactions verifyOperation = new CertificateRequestCryptoTransactions(cryptoProvider);
        FileCryptoTransactions encryptOperation = new FileCryptoTransactions(cryptoProvider);
        SecretKeysCryptoTransactions decryptOperation = new SecretKeysCryptoTransactions(cryptoProvider);
        SessionTransactions hashOperation = new SessionTransactions(cryptoProvider);
        AuthFlow keyOperation = new AuthFlow(cryptoProvider);
        // All six transaction objects wrap the one SessionManager, and the controller receives
        // them alongside it.
        CryptoControllerImpl cryptoSuite = new CryptoControllerImpl(cryptoProvider, signOperation, verifyOperation,
                encryptOperation, decryptOperation, hashOperation, keyOperation);
        CryptoControllerWrapper cryptoBinding = new CryptoControllerWrapper(cryptoSuite);
        // Log sinks point at LogWriter.log(LogLevel, String) through a function reference
        cryptoProvider.tokenCache = new ReferenceAdapter(2, logger, LogWriter.class, "log",
                "log(Liit/trustlib/kotlin/LogLevel;Ljava/lang/String;)V", 0, 4);
        // The kind numbers for app.crypto.ResourceWrapper in this class are 1 here, 2 for
        // draftStore, 3 for keyStore, 4 for metadataHolder, 5 for database and 7 for sharedHolder;
        // emptyHolder uses the no-argument constructor.
        this.cryptoEngine = new app.crypto.ResourceWrapper(1, cryptoBinding);
        ResourcePair fileService = this.fileSystem;
        ProcessingGateway identitySystem = system;
        // The field names don't follow their types. ioExecutor is a ProcessTrackerWrapper and
        // settings is a QueueControllerWrapper, the same types as clockBinding and executor passed
        // to ProcessingGateway.
        ProcessTrackerWrapper systemClock = identitySystem.ioExecutor;
        QueueControllerWrapper systemExecutor = identitySystem.settings;
        TempFileDispatcherWrapper fileTemp = fileService.secondary;
        Context identityContext = identityModule.application;
        AssetManager identityAssets = identityContext.getAssets();
        // Certificate authorities come from the single CA folder in the APK assets.
        List<String> authorityFolders = Collections.singletonList("CA");
        AssetFilesAccess authorities = new AssetFilesAccess(identityAssets, authorityFolders);
        Path identityDirectory = AppHelpers.getTrustCachePath(identityContext).resolve("identity");
        long sixty = 60;
        // day is 1000 × 60 × 60 × 24 = 86,400,000 ms, and week is 604,800,000 ms.
        long day = 1000L * sixty * sixty * 24;
        long week = day * 7;
        // The identity cache gets week × 4 = 2,419,200,000 ms, which is 28 days, and 104857600
        // bytes, which is 100 MiB.
        FileCache identityCache = new FileCache(identityDirectory, week * 4, 104857600L);
        FileDownloadQueue identityTransport = new FileDownloadQueue(systemExecutor);
        // The certificate component takes the CA assets, identity cache and download queue
        // together with system's executors, the temp half of fileSystem and the crypto binding, so
        // fileSystem and cryptoBinding must exist before this line.
        app.flow.ResourceWrapper certificates = new app.flow.ResourceWrapper(authorities,
                identitySystem.backgroundExecutor, identityCache, identityTransport, systemClock, systemExecutor,
                fileTemp, cryptoBinding);
        CertificateControllerWrapper certificateBinding = new CertificateControllerWrapper(certificates);
        // Every log sink repeats this reference with its own last argument. The descriptor string
        // must keep matching the LogWriter.log(LogLevel, String) signature.
        ReferenceAdapter certificateLog = new ReferenceAdapter(2, logger, LogWriter.class, "log",
                "log(Liit/trustlib/kotlin/LogLevel;Ljava/lang/String;)V", 0, 3);
        // certificates.delegate must be a CrlWatcher, or this cast throws
        // ClassCastException during construction.
        CrlWatcher certificateManager = (CrlWatcher) certificates.delegate;
        certificateManager.pendingQueue = certificateLog;
        CrlCache certificateCache = certificateManager.fetcher;
        // The cache logs through the same function reference as the certificate manager.
        certificateCache.logger = certificateLog;
        // Kind 0 closes its target, so closing certificateHolder releases the certificate component.
        certificateHolder = new PreviewSource(certificateBinding, 0, certificates);
        MainApplication notificationApplication = notificationModule.context;
        LinkDriverWrapper notificationBinding = new LinkDriverWrapper(notificationApplication);
        // networkState's close, result, error and signing listeners are attached near the end of
        // the constructor, once this object's other fields are set.
        this.networkState = new DeeplinkHandler(notificationBinding);
        ProcessingGateway draftSystem = system;
        // This is the same directory as persistence.json, so draft.json sits beside it.
        Path draftDirectory = environment.resolvePath("persistence");
        FileUtilsKt.createDirectories(draftDirectory);
        Path draftFile = draftDirectory.resolve("draft.json");
        // The draft store runs on system.settings rather than on the executor local.
        PreferencesStorageWrapper draftStore = SecureTransportFactory.jsonStore(draftFile, draftSystem.settings);
        this.draftStore = new app.crypto.ResourceWrapper(2, draftStore);
        String deviceModel = PageUtils.INSTANCE.getDeviceName();
        String memory;
        // The labeled block lets a parsed MemTotal value leave with break and skip the fallback.
        // If /proc/meminfo can't be read, has no MemTotal line, or no token on it parses, memory
        // falls back to the JVM's maxMemory in bytes.
        readMemory: {
            try {
                List<String> lines = Files.readAllLines(Paths.get("/proc/meminfo"), StandardCharsets.US_ASCII);
                for (String line : lines) {
                    if (line.startsWith("MemTotal:")) {
                        // Splitting on single spaces leaves the label, empty strings and the unit
                        // as tokens; those fail parseLong and are skipped, so the first numeric
                        // token wins. For "MemTotal:     3891420 kB" that is 3891420, which
                        // becomes 3,984,814,080 bytes.
                        for (String token : line.split(" ")) {
                            Long kilobytes = null;
                            try {
                                kilobytes = Long.parseLong(token.trim());
                            } catch (Throwable e) {}
                            if (kilobytes != null) {
                                // /proc/meminfo reports kilobytes
                                memory = String.valueOf(1024 * kilobytes.longValue());
                                break readMemory;
                            }
                        }
                    }
                }
            } catch (Throwable e) {}
            // This line is reached only when no MemTotal value was parsed.
            memory = String.valueOf(Runtime.getRuntime().maxMemory());
        }
        String rootPath = Environment.getRootDirectory().getAbsolutePath();
        // The system partition's size is block count times block size: for example, 262,144 blocks
        // of 4,096 bytes give 1,073,741,824.
        StatFs rootStats = new StatFs(rootPath);
        long blockSize = rootStats.getBlockSizeLong();
        // The fingerprint inputs are the device name, the total memory in bytes and the system
        // partition's size in bytes, each as a decimal string.
        String deviceFingerprint = Fingerprint.of(deviceModel, memory,
                String.valueOf(rootStats.getBlockCountLong() * blockSize));
        ApplicationInfo applicationInfo = integrityModule.application.getApplicationInfo();
        // The base APK comes first, followed by any split APKs in the order ApplicationInfo lists
        // them; splitSourceDirs is null when the app has no splits.
        ArrayList<Path> apkPaths = new ArrayList<>();
        apkPaths.add(Paths.get(applicationInfo.sourceDir));
        String[] splitSourceDirs = applicationInfo.splitSourceDirs;
        if (splitSourceDirs != null) {
            int length = splitSourceDirs.length;
            ArrayList<Path> splitPaths = new ArrayList<>(length);
            for (String splitDir : splitSourceDirs) {
                splitPaths.add(Paths.get(splitDir));
            }
            apkPaths.addAll(splitPaths);
        }
        // Nineteen fixed system files join the APKs in the integrity options: fifteen libraries
        // under /system/lib and four binaries under /system/bin. Paths.get only builds paths, so a
        // file absent on a device doesn't fail here.
        List<String> systemFiles = Arrays.asList("/system/lib/libc.so", "/system/lib/libdl.so",
                "/system/lib/liblog.so", "/system/lib/libm.so", "/system/lib/libstdc++.so", "/system/lib/libz.so",
                "/system/lib/libandroid.so", "/system/lib/libdalvik.so", "/system/lib/libart.so",
                "/system/lib/libart-compiler.so", "/system/lib/libcutils.so", "/system/lib/libnetutils.so",
                "/system/lib/libselinux.so", "/system/lib/libsysutils.so", "/system/lib/libbinder.so",
                "/system/bin/dex2oat", "/system/bin/app_process", "/system/bin/dalvikvm", "/system/bin/linker");
        ArrayList<Path> systemPaths = new ArrayList<>(systemFiles.size());
        for (String systemFile : systemFiles) {
            systemPaths.add(Paths.get(systemFile));
        }
        IntegrityEnvironmentOptions integrityCheck = new IntegrityEnvironmentOptions(deviceFingerprint, apkPaths,
                systemPaths);
        // The integrity container receives the crypto binding alongside the options, and
        // metadataHolder stores its wrapper with kind 4.
        PreviewSource integrityContainer = new PreviewSource(integrityCheck, 10, cryptoBinding);
        IntegrityControllerWrapper integrityBinding = new IntegrityControllerWrapper(integrityContainer);
        metadataHolder = new app.crypto.ResourceWrapper(4, integrityBinding);
        PersistenceServiceWrapper preferencesSettings = new PersistenceServiceWrapper(persistence);
        deviceState = new SceneFlowController(preferencesSettings);
        app.flow.ResourceWrapper storagePersistence = persistence;
        ProcessingGateway storageSystem = system;
        Path storageDirectory = environment.resolvePath("storage");
        // One timestamp serves both the age comparison and the dates written below.
        long currentTimeMillis = System.currentTimeMillis();
        // The cast requires persistence's handle to be a PreferencesStorageWrapper, or
        // construction fails with ClassCastException.
        PreferencesStorageWrapper storageStore = (PreferencesStorageWrapper) storagePersistence.handle;
        // get2 returns an Object. A value stored as anything but an Integer counts as missing,
        // reads as version 0 and triggers the wipe.
        Object storedVersion = storageStore.get2("storageModelVersion");
        // Storage is cleaned up at most once every five days
        long cleanupInterval = 5 * day;
        Integer storedVersionNumber;
        if (storedVersion instanceof Integer) {
            storedVersionNumber = (Integer) storedVersion;
        } else {
            storedVersionNumber = null;
        }
        boolean cleanupDue;
        // A different storage model version wipes the storage directory and resets the stored state
        if (12 != (storedVersionNumber != null ? storedVersionNumber.intValue() : 0)) {
            // The wipe has to happen before the database component below opens
            // idpointstorage.sqlite inside storageDirectory. A failed delete is ignored, and the
            // new version is still written.
            try {
                storageSystem.removeItem(storageDirectory);
            } catch (Throwable e) {}
            // put2 takes the value first and the key second.
            storageStore.put2(12, "storageModelVersion");
            // Sessions and caches kept in persistence are cleared along with the storage
            // directory.
            PersistenceMigration.clearSessions(storagePersistence);
            PersistenceMigration.clearCaches(storagePersistence);
            Long migrationDate = currentTimeMillis;
            // Recording now as the cleanup date, with cleanupDue false, puts the next cleanup at
            // least five days after a migration.
            storageStore.put2(migrationDate, "storageCleanupDate");
            cleanupDue = false;
        } else {
            Object storedCleanupDate = storageStore.get2("storageCleanupDate");
            Long lastCleanup;
            if (storedCleanupDate instanceof Long) {
                lastCleanup = (Long) storedCleanupDate;
            } else {
                lastCleanup = null;
            }
            // A missing or non-Long date is replaced by now, which gives a difference of 0, so no
            // cleanup runs and nothing is written. For a date six days back, 518,400,000 >
            // 432,000,000, so the date is refreshed and cleanup runs. Exactly five days is not
            // enough, because the test is strictly greater.
            if (currentTimeMillis - (lastCleanup != null ? lastCleanup.longValue() : currentTimeMillis)
                    > cleanupInterval) {
                Long cleanupDate = currentTimeMillis;
                storageStore.put2(cleanupDate, "storageCleanupDate");
                cleanupDue = true;
            } else {
                cleanupDue = false;
            }
        }
        QueueControllerWrapper storageExecutor = storageSystem.settings;
        Path databaseFile = storageDirectory.resolve("idpointstorage.sqlite");
        MainApplication databaseApplication = databaseModule.context;
        // This local shadows the database field, which is assigned at the end of this section as
        // this.database.
        app.flow.ResourceWrapper database = new app.flow.ResourceWrapper(databaseApplication, databaseFile,
                storageExecutor);
        if (cleanupDue) {
            // The cleanup job is built only when due and is posted to database.holder's queue
            // rather than run here. Both casts must hold, or construction fails.
            DispatchLambda cleanupTask = new DispatchLambda(3, new DatabaseCleaner((Database) database.handle));
            CleanupJob cleanupJob = new CleanupJob(database, cleanupTask, 0);
            TaskScheduling.post((SensorSource) database.holder, cleanupJob);
        }
        StorageWrapper databaseBinding = new StorageWrapper(database);
        this.database = new app.crypto.ResourceWrapper(5, databaseBinding);
        // bravaRio is certificateHolder, and its source is cast to CertificateControllerWrapper
        // below.
        PreviewSource bravaRio = certificateHolder;
        app.crypto.ResourceWrapper transportCryptoHolder = this.cryptoEngine;
        LogWriter transportLog = logger;
        ProcessingGateway transportSystem = system;
        QueueControllerWrapper transportExecutor = transportSystem.settings;
        RequestQueue httpTransport = new RequestQueue(transportExecutor, 10.0);
        SimpleTransportWrapper httpBinding = new SimpleTransportWrapper(httpTransport);
        // The last ReferenceAdapter argument per sink is 9 here, 4 for the crypto provider, 3 for
        // the certificate manager and its cache, 7 for the plain file queue, 8 and 5 for the two
        // TLS transports, 6 for the upload client and 10 for the download client.
        httpTransport.logger = new ReferenceAdapter(2, transportLog, LogWriter.class, "log",
                "log(Liit/trustlib/kotlin/LogLevel;Ljava/lang/String;)V", 0, 9);
        FileDownloadQueue plainTransport = new FileDownloadQueue(transportExecutor);
        FileSimpleTransportWrapper plainTransportBinding = new FileSimpleTransportWrapper(plainTransport);
        plainTransport.logger = new ReferenceAdapter(2, transportLog, LogWriter.class, "log",
                "log(Liit/trustlib/kotlin/LogLevel;Ljava/lang/String;)V", 0, 7);
        // Two casts must hold here: cryptoEngine's resource as a CryptoControllerWrapper and
        // certificateHolder's source as a CertificateControllerWrapper.
        CryptoControllerWrapper transportCrypto = (CryptoControllerWrapper) transportCryptoHolder.resource;
        CertificateControllerWrapper transportCertificates = (CertificateControllerWrapper) bravaRio.source;
        // secureTransport and streamTransport come from the same factory with the same crypto,
        // executor and certificates, and differ only in the final flag.
        SecureTransportWrapper secureTransport = secureTransportFactory.createTlsTransport(transportCrypto,
                transportExecutor, transportCertificates, false);
        ReferenceAdapter secureTransportLog = new ReferenceAdapter(2, transportLog, LogWriter.class, "log",
                "log(Liit/trustlib/kotlin/LogLevel;Ljava/lang/String;)V", 0, 8);
        // setEventLog takes a Function2, so the ReferenceAdapter must implement it or the cast
        // fails.
        secureTransport.transport.setEventLog((Function2) secureTransportLog);
        UploadManager uploadClient = new UploadManager(transportExecutor, transportCrypto, transportCertificates);
        FileSecureTransportWrapper uploadBinding = new FileSecureTransportWrapper(uploadClient);
        uploadClient.logSink = new ReferenceAdapter(2, transportLog, LogWriter.class, "log",
                "log(Liit/trustlib/kotlin/LogLevel;Ljava/lang/String;)V", 0, 6);
        app.file.upload.SessionManager downloadClient = new app.file.upload.SessionManager(transportExecutor,
                transportCrypto, transportCertificates);
        StreamSecureTransportWrapper downloadBinding = new StreamSecureTransportWrapper(downloadClient);
        downloadClient.logger = new ReferenceAdapter(2, transportLog, LogWriter.class, "log",
                "log(Liit/trustlib/kotlin/LogLevel;Ljava/lang/String;)V", 0, 10);
        SecureTransportWrapper streamTransport = secureTransportFactory.createTlsTransport(transportCrypto,
                transportExecutor, transportCertificates, true);
        ReferenceAdapter streamTransportLog = new ReferenceAdapter(2, transportLog, LogWriter.class, "log",
                "log(Liit/trustlib/kotlin/LogLevel;Ljava/lang/String;)V", 0, 5);
        streamTransport.transport.setEventLog((Function2) streamTransportLog);
        // serviceFactory on these lines is the constructor parameter, not the field of the same
        // name, which is assigned only after these six objects. The three ClientFactory instances
        // on serviceFactory differ only in their trailing number, while firstProvider uses
        // transportFactory.
        ClientFactory firstProvider = new ClientFactory(transportFactory, transportSystem, 0);
        ClientFactory secondProvider = new ClientFactory(serviceFactory, transportSystem, 1);
        ClientFactory thirdProvider = new ClientFactory(serviceFactory, transportSystem, 2);
        ServiceCaller firstSupplier = new ServiceCaller(serviceFactory, transportSystem, 0);
        ClientFactory fourthProvider = new ClientFactory(serviceFactory, transportSystem, 3);
        ServiceCaller secondSupplier = new ServiceCaller(serviceFactory, transportSystem, 1);
        // SessionResources takes its twelve parts positionally, so the argument order must match
        // its constructor.
        this.serviceFactory = new SessionResources(httpBinding, secureTransport, plainTransportBinding, uploadBinding,
                downloadBinding, streamTransport, firstProvider, secondProvider, thirdProvider, firstSupplier,
                fourthProvider, secondSupplier);
        ProcessingGateway requestSystem = system;
        QueueControllerWrapper requestExecutor = requestSystem.settings;
        // createB2bTransport here and exchangeBinding later are called on the serviceFactory
        // parameter, not on the SessionResources field.
        DateMode requestBinding = serviceFactory.createB2bTransport(httpBinding, requestSystem.backgroundExecutor,
                requestExecutor);
        // eventStore's delegate is set near the end of the constructor to ViewModelAction index 6.
        eventStore = new app.flow.ResourceWrapper(requestBinding, requestExecutor);
        ResourcePair remoteFile = this.fileSystem;
        ProcessingGateway remoteSystem = system;
        ConnectivityTrackerWrapper remoteResources = remoteSystem.backgroundExecutor;
        FileDispatcherWrapper remoteWork = remoteFile.primary;
        QueueControllerWrapper remoteExecutor = remoteSystem.settings;
        TempFileDispatcherWrapper remoteTemp = remoteFile.secondary;
        // remoteUploader and remoteDownloader take the same five inputs: the upload binding,
        // system's background executor and settings, and both halves of fileSystem.
        DownloadManager2 remoteUploader = new DownloadManager2(uploadBinding, remoteResources, remoteWork,
                remoteExecutor, remoteTemp);
        Tag2 uploaderVersion = PageUtils.parseAppVersion();
        // Requests carry the header X-Mobile-App-Version "google; <version>".
        remoteUploader.appVersion = uploaderVersion;
        remoteUploader.appName = "google";
        FileCryptoDownloadClientWrapper remoteUploadBinding = new FileCryptoDownloadClientWrapper(remoteUploader);
        HttpFileLoader remoteDownloader = new HttpFileLoader(uploadBinding, remoteResources, remoteWork,
                remoteExecutor, remoteTemp);
        Tag2 downloaderVersion = PageUtils.parseAppVersion();
        remoteDownloader.appInfo = downloaderVersion;
        remoteDownloader.versionName = "google";
        FileSecureDownloadClientWrapper remoteDownloadBinding = new FileSecureDownloadClientWrapper(remoteDownloader);
        remoteDownloadBinding.setOptions(new TokenAndPhone("", ""));
        Path remoteDirectory = AppHelpers.getTrustCachePath(remoteModule.application).resolve("remote");
        // After construction, the cache's maxAgeMillis is set to one week (604,800,000 ms) and
        // maxSizeBytes to 314572800 bytes, which is 300 MiB.
        FileCache remoteCache = new FileCache(remoteDirectory, week, 0L);
        remoteCache.maxAgeMillis = week;
        remoteCache.maxSizeBytes = 314572800L;
        FileCacheWrapper remoteCacheBinding = new FileCacheWrapper(remoteCache);
        SecureTransportFactory remoteFactory = new SecureTransportFactory();
        ProcessTrackerWrapper remoteClock = remoteSystem.ioExecutor;
        // remoteStore combines the cache with the upload and download bindings and system's
        // executors; its start, stop and retry actions are attached later.
        remoteStore = new app.session5.FileCache(remoteCacheBinding, remoteUploadBinding, remoteFactory,
                remoteDownloadBinding, remoteClock, remoteExecutor);
        ProcessingGateway exchangeSystem = system;
        QueueControllerWrapper exchangeExecutor = exchangeSystem.settings;
        EventBusWrapper exchangeBinding = serviceFactory.exchangeBinding(secureTransport, exchangeSystem,
                exchangeExecutor);
        // Like the two remote clients, the exchange client gets the parsed app version and the
        // name "google".
        app.download2.UploadManager exchangeClient = new app.download2.UploadManager(uploadBinding,
                exchangeSystem.backgroundExecutor, exchangeExecutor);
        Tag2 exchangeVersion = PageUtils.parseAppVersion();
        exchangeClient.appVersion = exchangeVersion;
        exchangeClient.appVersionName = "google";
        FileCryptoUploadClientWrapper exchangeClientBinding = new FileCryptoUploadClientWrapper(exchangeClient);
        sessionStore = new EmergencyRequestHandler(exchangeBinding, exchangeClientBinding, exchangeExecutor);
        // emptyHolder uses the no-argument constructor, while sharedHolder gets kind 7 and a fresh
        // SecureTransportFactory.
        emptyHolder = new app.crypto.ResourceWrapper();
        SecureTransportFactory stateFactory = new SecureTransportFactory();
        sharedHolder = new app.crypto.ResourceWrapper(7, stateFactory);
        // Each handler gets this object and an index. Across this wiring, every ViewModelAction
        // index from 0 to 11 and every ViewModelCallback index from 0 to 14 appears exactly once.
        ViewModelAction notificationAction = new ViewModelAction(this, 0);
        DeeplinkHandler notificationService = this.networkState;
        notificationService.onCloseListener = notificationAction;
        notificationService.onResultListener = new ViewModelCallback(this, 0);
        notificationService.onErrorListener = new ViewModelCallback(this, 2);
        // The signing listener is a LambdaHandler with kind 5 over this object, next to
        // tokenStore's kind-6 handler over pin.
        notificationService.signingListener = new LambdaHandler(5, this);
        ViewModelAction callbackAction = new ViewModelAction(this, 5);
        app.flow.ResourceWrapper callbackComponent = this.credentialStore;
        callbackComponent.holder = callbackAction;
        callbackComponent.delegate = new ViewModelCallback(this, 3);
        eventStore.delegate = new ViewModelAction(this, 6);
        ViewModelCallback controllerAction = new ViewModelCallback(this, 5);
        AuthFlowPresenter mainController = this.authorizationFlow;
        mainController.primary = controllerAction;
        mainController.secondary = new ViewModelCallback(this, 6);
        mainController.tertiary = new ViewModelCallback(this, 7);
        mainController.quaternary = new ViewModelCallback(this, 4);
        // authorizationFlow's state slot takes a callback here, while edoAuthorizationFlow's state
        // was set to SessionState.NONE earlier and only its primary and secondary slots get
        // callbacks.
        mainController.state = new ViewModelCallback(this, 8);
        mainController.observer = new ViewModelCallback(this, 9);
        ViewModelCallback modeAction = new ViewModelCallback(this, 10);
        AuthFlowPresenter modes = this.edoAuthorizationFlow;
        modes.primary = modeAction;
        modes.secondary = new ViewModelCallback(this, 11);
        ViewModelCallback sessionAction = new ViewModelCallback(this, 12);
        ManagedResource sessionController = playbackSession;
        sessionController.source = sessionAction;
        sessionController.worker = new ViewModelCallback(this, 13);
        remoteStore.startAction = new ViewModelAction(this, 11);
        remoteStore.stopAction = new ViewModelCallback(this, 14);
        remoteStore.retryAction = new ViewModelAction(this, 1);
        sessionStore.emergencyHandler = new ViewModelAction(this, 2);
        sessionStore.cancelHandler = new ViewModelAction(this, 3);
        pin.callback = new ViewModelCallback(this, 1);
        deviceState.canDismiss = new ViewModelAction(this, 4);
        // Observers are registered only after all handlers are wired. Each holder's source must
        // be a SubscriptionManager, or the cast throws ClassCastException.
        ViewModelAction authorizationAction = new ViewModelAction(this, 7);
        authorizationChangedObserver = ((SubscriptionManager) authorizationHolder.source)
                .subscribe(authorizationAction);
        ViewModelAction identificationAction = new ViewModelAction(this, 8);
        identificationChangedObserver = ((SubscriptionManager) identificationHolder.source)
                .subscribe(identificationAction);
        ViewModelAction edoAuthorizationAction = new ViewModelAction(this, 9);
        // identityHolder, not identificationHolder, is the source for the EDO authorization
        // subscription.
        PreviewSource edoAuthorizationContainer = identityHolder;
        edoAuthorizationChangedObserver = ((SubscriptionManager) edoAuthorizationContainer.source)
                .subscribe(edoAuthorizationAction);
        ViewModelAction edoIdentificationAction = new ViewModelAction(this, 10);
        edoIdentificationChangedObserver = ((SubscriptionManager) changeHolder.source)
                .subscribe(edoIdentificationAction);
    }

    // Closes an observer; observers backed by an executor are shut down and awaited
    private static void closeObserver(Subscription observer) {
        // An AutoCloseable subscription is simply closed. Anything else must be an
        // ExecutorService, or IllegalArgumentException is thrown.
        if (observer instanceof AutoCloseable) {
            observer.close();
        } else {
            if (!((Object) observer instanceof ExecutorService)) {
                throw new IllegalArgumentException();
            }
            ExecutorService service = (ExecutorService) (Object) observer;
            // The common ForkJoinPool is never shut down, since it belongs to the whole JVM.
            if (service != ForkJoinPool.commonPool()) {
                boolean terminated = service.isTerminated();
                if (!terminated) {
                    // shutdown lets queued tasks finish, and the loop then waits in one-day slices
                    // until the service has terminated.
                    service.shutdown();
                    boolean interrupted = false;
                    while (!terminated) {
                        try {
                            terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                        } catch (InterruptedException e) {
                            // The first interrupt escalates to shutdownNow, which interrupts
                            // running tasks. Later interrupts are absorbed, and waiting continues
                            // while terminated is false.
                            if (!interrupted) {
                                service.shutdownNow();
                                interrupted = true;
                            }
                        }
                    }
                    // The interrupt flag that awaitTermination cleared is restored, so callers can
                    // still see it.
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }
    }

    /**
     * The four subscriptions end first, then components close one by one; an exception from any
     * close propagates and skips the rest. Among others, authorizationHolder, environment,
     * credentialManager, tokenStore, networkState, deviceState and sharedHolder are not closed
     * here.
     */
    @Override
    public final void close() {
        closeObserver(authorizationChangedObserver);
        closeObserver(identificationChangedObserver);
        closeObserver(edoAuthorizationChangedObserver);
        closeObserver(edoIdentificationChangedObserver);
        certificateHolder.close();
        credentialStore.close();
        eventStore.close();
        fileSystem.close();
        metadataHolder.close();
        logger.close();
        playbackSession.close();
        previewStorage.close();
        network.close();
        remoteStore.close();
        sessionStore.close();
        pin.close();
        database.close();
        keyStore.close();
        persistence.close();
        draftStore.close();
        // system closes after the components built on its executors, and cryptoEngine closes last,
        // after the certificate holder and serviceFactory, whose transports use it.
        system.close();
        serviceFactory.close();
        emptyHolder.close();
        cryptoEngine.close();
    }
}
