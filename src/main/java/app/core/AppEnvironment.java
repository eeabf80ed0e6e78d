package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import base.AppResources;
import base.Clock;
import base.Container;
import base.PackageSource;

import bindings.ApplicationModule;
import bindings.AssetsModule;
import bindings.BindingFactory;
import bindings.CertificateBinding;
import bindings.ClockBinding;
import bindings.ContextModule;
import bindings.CryptoBinding;
import bindings.DatabaseBinding;
import bindings.DeviceBinding;
import bindings.DirectoryBinding;
import bindings.DirectoryModule;
import bindings.DownloadBinding;
import bindings.ExchangeBinding;
import bindings.ExchangeClientBinding;
import bindings.ExecutorBinding;
import bindings.GraphBinding;
import bindings.HttpBinding;
import bindings.IntegrityBinding;
import bindings.JsonStoreBinding;
import bindings.NotificationBinding;
import bindings.PackageBinding;
import bindings.PlainTransportBinding;
import bindings.RemoteCacheBinding;
import bindings.RemoteDownloadBinding;
import bindings.RemoteUploadBinding;
import bindings.RequestBinding;
import bindings.ResourceBinding;
import bindings.SecureTransportBinding;
import bindings.TempDirectoryBinding;
import bindings.TraceBinding;
import bindings.UploadBinding;
import bindings.WorkDirectoryBinding;

import callbacks.EnvironmentCallback;
import certcache.CertificateCache;
import certificate.CertificateManager;
import connectivity.ConnectivityMonitor;
import controllers.Controller;
import controllers.PreferencesController;
import credential.CredentialStore;
import crypto.CryptoConfig;
import crypto.x509.CryptoProvider;
import crypto.CryptoSuite;
import cryptoops.DecryptOperation;
import cryptoops.EncryptOperation;
import cryptoops.HashOperation;
import cryptoops.KeyOperation;
import cryptoops.SignOperation;
import cryptoops.VerifyOperation;
import database.CleanupJob;
import device.DeviceInfo;
import di.ComponentGraph;
import events.CacheListener;
import fingerprint.Fingerprint;
import graph.GraphModule;
import holders.Holder;
import integrity.IntegrityCheck;
import io.PathUtils;
import migration.PersistenceMigration;
import model.Credentials;
import network.NetworkModule;
import observe.Events;
import paths.AppPaths;
import platform.PlatformTag;
import reflect.LogFunction;
import remote.ExchangeClient;
import remote.RemoteDownloader;
import remote.RemoteUploader;
import runtime.AssetDirectories;
import runtime.AssetFile;
import runtime.Component;
import services.ApplicationService;
import services.ExchangeService;
import services.FileService;
import services.LogService;
import services.Mode;
import services.NetworkService;
import services.NotificationService;
import services.PinService;
import services.PreviewService;
import services.RemoteService;
import services.SystemServices;
import services.TransportService;
import session.SessionController;
import storage.FileCache;
import storage.TempDirectory;
import storage.ThreadPool;
import storage.WorkDirectory;
import store.KeyAdapter;
import tasks.DatabaseTask;
import transfer.DownloadClient;
import transfer.UploadClient;
import transport.HttpTransport;
import transport.PlainTransport;
import trust.Dispatcher;
import app.data.LogLevel;
import trust.Observable;
import trust.Observation;
import trust.Version;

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
 * Builds and owns the app's services. Later services take bindings created by earlier ones, so
 * construction steps cannot be reordered freely. close() releases them.
 */
public final class AppEnvironment implements AutoCloseable {
    public final Container authorization;
    public final Container environment;
    public final SystemServices system;
    public final Container edoAuthorization;
    public final Component callbacks;
    public final Holder keystore;
    public final Container edoIdentification;
    public final Controller controller;
    public final FileService file;
    public final Container identification;
    public final Controller modeController;
    public final ApplicationService applicationState;
    public final SessionController session;
    public final PreviewService preview;
    public final CredentialStore credential;
    public final LogService log;
    public final Component persistence;
    public final NetworkService network;
    public final PinService pin;
    public final Holder crypto;
    public final Container certificate;
    public final NotificationService notification;
    public final Holder draft;
    public final Holder integrity;
    public final PreferencesController preferences;
    public final Holder storage;
    public final TransportService transport;
    public final Component requests;
    public final RemoteService remote;
    public final ExchangeService exchange;
    public final Holder lifecycle;
    public final Holder state;
    public final Observation authorizationChangedObserver;
    public final Observation identificationChangedObserver;
    public final Observation edoAuthorizationChangedObserver;
    public final Observation edoIdentificationChangedObserver;

    /**
     * Construction does file and system I/O. It creates directories, reads /proc/meminfo, queries
     * the root partition size and may wipe the storage directory.
     */
    public AppEnvironment(BindingFactory transportFactory, ApplicationModule environmentModule,
            DirectoryModule remoteModule, ContextModule identityModule, AssetsModule cryptoAssetsModule,
            GraphModule graphModule, ContextModule workModule, BindingFactory auxFactory,
            AssetsModule integrityModule, ApplicationModule notificationModule, ContextModule deviceModule,
            AssetsModule resourcesModule, BindingFactory extraFactory, ApplicationModule previewModule,
            BindingFactory backupFactory, NetworkModule networkModule, BindingFactory fallbackFactory,
            BindingFactory secondaryFactory, BindingFactory serviceFactory, BindingFactory optionalFactory,
            ApplicationModule databaseModule, ContextModule packageModule, BindingFactory defaultFactory,
            BindingFactory secureTransportFactory, BindingFactory alternateFactory, BindingFactory spareFactory) {
        authorization = new Container(1);
        MainApplication environmentApplication = environmentModule.application;
        DirectoryBinding directories = new DirectoryBinding(environmentApplication);
        ComponentGraph graph = (ComponentGraph) graphModule.graph;
        GraphBinding graphBinding = new GraphBinding(graph);
        this.environment = new Container(directories, 5, graphBinding);
        BindingFactory systemFactory = new BindingFactory();
        MainApplication deviceApplication = deviceModule.application;
        Container deviceContainer = new Container(deviceApplication);
        DeviceBinding deviceBinding = new DeviceBinding(deviceContainer);
        MainApplication resourcesApplication = resourcesModule.application;
        AppResources appResources = new AppResources(resourcesApplication);
        ResourceBinding resourceBinding = new ResourceBinding(appResources);
        Clock clock = new Clock();
        ClockBinding clockBinding = new ClockBinding(clock);
        // This gives never fewer than 16 threads: 4 cores give max(8, 16) = 16, and 12 cores give
        // 24.
        int maxThreads = Math.max(Runtime.getRuntime().availableProcessors() * 2, 16);
        ThreadPool threadPool = new ThreadPool(maxThreads);
        ExecutorBinding executor = new ExecutorBinding(threadPool);
        MainApplication packageApplication = packageModule.application;
        PackageSource packageSource = new PackageSource(packageApplication);
        PackageBinding packageBinding = new PackageBinding(packageSource);
        system = new SystemServices(systemFactory, deviceBinding, resourceBinding, clockBinding, executor,
                packageBinding);
        edoAuthorization = new Container(3);
        this.callbacks = new Component();
        // keystore.json and credential.json share this "credential" directory, and ensureDirectory
        // runs again for each.
        Path keystoreDirectory = directories.directory("credential");
        PathUtils.ensureDirectory(keystoreDirectory);
        Path keystoreFile = keystoreDirectory.resolve("keystore.json");
        KeyAdapter keystoreAdapter = new KeyAdapter(keystoreFile, executor);
        keystore = new Holder(3, keystoreAdapter);
        edoIdentification = new Container(4);
        this.controller = new Controller(9);
        MainApplication workApplication = workModule.application;
        Path workDirectory = AppPaths.filesDirectory(workApplication).resolve("work");
        WorkDirectory work = new WorkDirectory(workDirectory, executor);
        WorkDirectoryBinding workBinding = new WorkDirectoryBinding(work);
        Path tempDirectory = AppPaths.filesDirectory(workApplication).resolve("temp");
        TempDirectory temp = new TempDirectory(tempDirectory);
        TempDirectoryBinding tempBinding = new TempDirectoryBinding(temp);
        this.file = new FileService(workBinding, tempBinding);
        identification = new Container(6);
        Controller newModeController = new Controller(10);
        // The mode controller starts at Mode.NONE.
        newModeController.option = Mode.NONE;
        this.modeController = newModeController;
        // A second PackageSource over the same application backs applicationState, separate from
        // the one held by system.
        PackageSource applicationPackageSource = new PackageSource(packageApplication);
        PackageBinding applicationPackageBinding = new PackageBinding(applicationPackageSource);
        applicationState = new ApplicationService(applicationPackageBinding, executor);
        session = new SessionController(true);
        MainApplication previewApplication = previewModule.application;
        Path previewDirectory = AppPaths.filesDirectory(previewApplication).resolve("preview");
        Container previewContainer = new Container(previewApplication, previewDirectory);
        preview = new PreviewService(previewContainer, deviceBinding, clockBinding, executor);
        Path credentialDirectory = directories.directory("credential");
        PathUtils.ensureDirectory(credentialDirectory);
        Path credentialFile = credentialDirectory.resolve("credential.json");
        JsonStoreBinding credentialStore = BindingFactory.jsonStore(credentialFile, executor);
        BindingFactory credentialFactory = new BindingFactory();
        BindingFactory credentialBackupFactory = new BindingFactory();
        credential = new CredentialStore(credentialDirectory, credentialStore, credentialFactory,
                credentialBackupFactory);
        Path traceDirectory = directories.directory("trace");
        PathUtils.ensureDirectory(traceDirectory);
        Path traceFile = traceDirectory.resolve("trace.txt");
        Component trace = new Component(traceFile, executor);
        Version version = DeviceInfo.version();
        String release = Build.VERSION.RELEASE;
        String model = DeviceInfo.model();
        String banner = new StringBuilder("\ud83d\udcf1 \u0413\u043e\u0441\u043a\u043b\u044e\u0447 ").append(version)
                .append(" (Google Android ").append(release).append(", ").append(model).append(") \ud83d\udcf1")
                .toString();
        TraceBinding traceBinding = new TraceBinding(trace);
        // The banner goes straight to trace at INFO, because log is not built until the next line.
        TraceBinding.write(trace, LogLevel.INFO, banner);
        log = new LogService(traceBinding);
        BindingFactory persistenceFactory = new BindingFactory();
        // persistence.json and draft.json share the "persistence" directory.
        Path persistenceDirectory = environment.directory("persistence");
        PathUtils.ensureDirectory(persistenceDirectory);
        Path persistenceFile = persistenceDirectory.resolve("persistence.json");
        JsonStoreBinding persistenceStore = BindingFactory.jsonStore(persistenceFile, executor);
        persistence = new Component(persistenceDirectory, persistenceStore, persistenceFactory);
        // persistence must exist before the network and preferences settings and the
        // storage-version check, all of which read from it.
        PersistenceSettings networkSettings = new PersistenceSettings(persistence);
        Dispatcher dispatcher = executor.pool.dispatcher();
        ComponentGraph networkGraph = (ComponentGraph) networkModule.graph;
        MainApplication networkApplication = (MainApplication) networkModule.application;
        ConnectivityMonitor connectivity = new ConnectivityMonitor(networkGraph, networkApplication, dispatcher);
        network = new NetworkService(networkSettings, connectivity, executor);
        pin = new PinService(executor);
        // pin is built before the crypto provider because the provider's callback receives
        // pinAdapter.
        KeyAdapter pinAdapter = new KeyAdapter(pin);
        Path cryptoDirectory = environment.dataDirectory();
        CryptoCallback cryptoCallback = new CryptoCallback(0, pinAdapter);
        AssetManager cryptoAssets = cryptoAssetsModule.application.getAssets();
        AssetFile passwordCertificate = new AssetFile(cryptoAssets, "Admin/password_encrypt.cer");
        CryptoConfig cryptoConfig = new CryptoConfig(passwordCertificate, false, cryptoDirectory);
        CryptoProvider cryptoProvider = new CryptoProvider(cryptoConfig, cryptoCallback);
        SignOperation signOperation = new SignOperation(cryptoProvider);
        VerifyOperation verifyOperation = new VerifyOperation(cryptoProvider);
        EncryptOperation encryptOperation = new EncryptOperation(cryptoProvider);
        DecryptOperation decryptOperation = new DecryptOperation(cryptoProvider);
        HashOperation hashOperation = new HashOperation(cryptoProvider);
        KeyOperation keyOperation = new KeyOperation(cryptoProvider);
        CryptoSuite cryptoSuite = new CryptoSuite(cryptoProvider, signOperation, verifyOperation, encryptOperation,
                decryptOperation, hashOperation, keyOperation);
        CryptoBinding cryptoBinding = new CryptoBinding(cryptoSuite);
        // Log sinks point at LogService.log(LogLevel, String) through a function reference
        cryptoProvider.logger = new LogFunction(2, log, LogService.class, "log",
                "log(Liit/trustlib/kotlin/LogLevel;Ljava/lang/String;)V", 0, 4);
        this.crypto = new Holder(1, cryptoBinding);
        FileService fileService = this.file;
        SystemServices identitySystem = system;
        ClockBinding systemClock = identitySystem.clock;
        ExecutorBinding systemExecutor = identitySystem.executor;
        TempDirectoryBinding fileTemp = fileService.temp;
        Context identityContext = identityModule.application;
        AssetManager identityAssets = identityContext.getAssets();
        List<String> authorityFolders = Collections.singletonList("CA");
        AssetDirectories authorities = new AssetDirectories(identityAssets, authorityFolders);
        Path identityDirectory = AppPaths.filesDirectory(identityContext).resolve("identity");
        // day = 1000 × 60 × 60 × 24 = 86,400,000 ms and week = 604,800,000 ms. The identity cache
        // gets week × 4 = 2,419,200,000 ms.
        long sixty = 60;
        long day = 1000L * sixty * sixty * 24;
        long week = day * 7;
        // The second and third arguments fill the same slots that remoteCache later sets as maxAge
        // and maxSize. 104857600 is 100 × 1024 × 1024.
        FileCache identityCache = new FileCache(identityDirectory, week * 4, 104857600L);
        PlainTransport identityTransport = new PlainTransport(systemExecutor);
        Component certificates = new Component(authorities, identitySystem, identityCache, identityTransport,
                systemClock, systemExecutor, fileTemp, cryptoBinding);
        CertificateBinding certificateBinding = new CertificateBinding(certificates);
        // Every log sink repeats this reference with its own last argument. The descriptor string
        // must keep matching the LogService.log(LogLevel, String) signature.
        LogFunction certificateLog = new LogFunction(2, log, LogService.class, "log",
                "log(Liit/trustlib/kotlin/LogLevel;Ljava/lang/String;)V", 0, 3);
        // certificates.delegate must be a CertificateManager, or this cast throws
        // ClassCastException during construction.
        CertificateManager certificateManager = (CertificateManager) certificates.delegate;
        certificateManager.logger = certificateLog;
        CertificateCache certificateCache = certificateManager.cache;
        // The cache listener logs through the same function reference as the certificate manager.
        CacheListener cacheListener = new CacheListener(certificateCache, 24, certificateLog);
        Events.subscribe(certificateCache.events, cacheListener);
        certificate = new Container(certificateBinding);
        MainApplication notificationApplication = notificationModule.application;
        NotificationBinding notificationBinding = new NotificationBinding(notificationApplication);
        this.notification = new NotificationService(notificationBinding);
        SystemServices draftSystem = system;
        Path draftDirectory = environment.directory("persistence");
        PathUtils.ensureDirectory(draftDirectory);
        Path draftFile = draftDirectory.resolve("draft.json");
        JsonStoreBinding draftStore = BindingFactory.jsonStore(draftFile, draftSystem.executor);
        this.draft = new Holder(2, draftStore);
        String deviceModel = DeviceInfo.model();
        String memory;
        // The labeled block lets a parsed MemTotal value skip the fallback. Any read or parse
        // failure, or a file with no MemTotal line, ends at the Runtime.maxMemory() fallback.
        readMemory: {
            try {
                List<String> lines = Files.readAllLines(Paths.get("/proc/meminfo"), StandardCharsets.US_ASCII);
                for (String line : lines) {
                    if (line.startsWith("MemTotal:")) {
                        // Splitting on single spaces leaves empty tokens from the column padding.
                        // They fail to parse and are skipped, so the first numeric token wins,
                        // e.g. "MemTotal:   3887452 kB" gives 3887452.
                        for (String token : line.split(" ")) {
                            Long kilobytes = null;
                            try {
                                kilobytes = Long.parseLong(token.trim());
                            } catch (Throwable e) {}
                            // Example: 3887452 kB × 1024 = 3,980,750,848 bytes. The product is
                            // computed as a long.
                            if (kilobytes != null) {
                                // /proc/meminfo reports kilobytes
                                memory = String.valueOf(1024 * kilobytes.longValue());
                                break readMemory;
                            }
                        }
                    }
                }
            } catch (Throwable e) {}
            // Reached only when no MemTotal value was parsed. The fingerprint then uses the heap
            // limit instead of physical memory.
            memory = String.valueOf(Runtime.getRuntime().maxMemory());
        }
        String rootPath = Environment.getRootDirectory().getAbsolutePath();
        StatFs rootStats = new StatFs(rootPath);
        long blockSize = rootStats.getBlockSizeLong();
        // The third part is the root partition size in bytes, e.g. 1,048,576 blocks × 4096 =
        // 4,294,967,296. All three parts go in as strings.
        String deviceFingerprint = Fingerprint.of(deviceModel, memory,
                String.valueOf(rootStats.getBlockCountLong() * blockSize));
        ApplicationInfo applicationInfo = integrityModule.application.getApplicationInfo();
        ArrayList<Path> apkPaths = new ArrayList<>();
        // The base APK always comes first, followed by the split APKs in the order the system
        // lists them. splitSourceDirs is null when the app has no splits.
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
        IntegrityCheck integrityCheck = new IntegrityCheck(deviceFingerprint, apkPaths, systemPaths);
        Container integrityContainer = new Container(integrityCheck, 10, cryptoBinding);
        IntegrityBinding integrityBinding = new IntegrityBinding(integrityContainer);
        integrity = new Holder(4, integrityBinding);
        PersistenceSettings preferencesSettings = new PersistenceSettings(persistence);
        preferences = new PreferencesController(preferencesSettings);
        Component storagePersistence = persistence;
        SystemServices storageSystem = system;
        // storageDirectory is not created here; it is only deleted on a storage model version
        // change.
        Path storageDirectory = ((DirectoryBinding) environment.value).directory("storage");
        long currentTimeMillis = System.currentTimeMillis();
        JsonStoreBinding storageStore = (JsonStoreBinding) storagePersistence.store;
        Object storedVersion = storageStore.get("storageModelVersion");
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
            // The wipe has to happen before the database Component below opens
            // idpointstorage.sqlite inside storageDirectory. A failed delete is ignored, and the
            // new version is still written.
            try {
                storageSystem.delete(storageDirectory);
            } catch (Throwable e) {}
            storageStore.put(12, "storageModelVersion");
            PersistenceMigration.clearSessions(storagePersistence);
            PersistenceMigration.clearCaches(storagePersistence);
            Long migrationDate = currentTimeMillis;
            storageStore.put(migrationDate, "storageCleanupDate");
            // A fresh migration records now as the cleanup date, so the next periodic cleanup
            // comes at least five days later.
            cleanupDue = false;
        } else {
            Object storedCleanupDate = storageStore.get("storageCleanupDate");
            Long lastCleanup;
            if (storedCleanupDate instanceof Long) {
                lastCleanup = (Long) storedCleanupDate;
            } else {
                lastCleanup = null;
            }
            // A missing or non-Long cleanup date counts as now and gives a difference of 0, so no
            // cleanup runs and no date is written. The test is strict: exactly 432,000,000 ms (5
            // days) is not yet due.
            if (currentTimeMillis - (lastCleanup != null ? lastCleanup.longValue() : currentTimeMillis)
                    > cleanupInterval) {
                // The new date is stored whether or not the cleanup job later succeeds, so the
                // next attempt waits for a full interval.
                Long cleanupDate = currentTimeMillis;
                storageStore.put(cleanupDate, "storageCleanupDate");
                cleanupDue = true;
            } else {
                cleanupDue = false;
            }
        }
        ExecutorBinding storageExecutor = storageSystem.executor;
        // The database file lives inside storageDirectory, so a version change removes it along
        // with the rest.
        Path databaseFile = storageDirectory.resolve("idpointstorage.sqlite");
        MainApplication databaseApplication = databaseModule.application;
        Component database = new Component(databaseApplication, databaseFile, storageExecutor);
        // Only a due cleanup is submitted; otherwise the database opens with nothing queued.
        if (cleanupDue) {
            DatabaseTask cleanupTask = new DatabaseTask(3, database);
            CleanupJob cleanupJob = new CleanupJob(database, cleanupTask, 0);
            ((Dispatcher) database.handler).execute(cleanupJob);
        }
        DatabaseBinding databaseBinding = new DatabaseBinding(database);
        storage = new Holder(5, databaseBinding);
        Container bravaRio = certificate;
        Holder transportCryptoHolder = this.crypto;
        LogService transportLog = log;
        SystemServices transportSystem = system;
        ExecutorBinding transportExecutor = transportSystem.executor;
        HttpTransport httpTransport = new HttpTransport(transportExecutor, 10.0);
        HttpBinding httpBinding = new HttpBinding(httpTransport);
        httpTransport.logger = new LogFunction(2, transportLog, LogService.class, "log",
                "log(Liit/trustlib/kotlin/LogLevel;Ljava/lang/String;)V", 0, 9);
        PlainTransport plainTransport = new PlainTransport(transportExecutor);
        PlainTransportBinding plainTransportBinding = new PlainTransportBinding(plainTransport);
        plainTransport.logger = new LogFunction(2, transportLog, LogService.class, "log",
                "log(Liit/trustlib/kotlin/LogLevel;Ljava/lang/String;)V", 0, 7);
        CryptoBinding transportCrypto = (CryptoBinding) transportCryptoHolder.value;
        CertificateBinding transportCertificates = (CertificateBinding) bravaRio.value;
        // The two secure transports differ only in the final flag, false here and true for
        // streamTransport. Both share crypto, executor and certificates.
        SecureTransportBinding secureTransport = secureTransportFactory.secureTransport(transportCrypto,
                transportExecutor, transportCertificates, false);
        LogFunction secureTransportLog = new LogFunction(2, transportLog, LogService.class, "log",
                "log(Liit/trustlib/kotlin/LogLevel;Ljava/lang/String;)V", 0, 8);
        secureTransport.transport.logger = secureTransportLog;
        UploadClient uploadClient = new UploadClient(transportExecutor, transportCrypto, transportCertificates);
        UploadBinding uploadBinding = new UploadBinding(uploadClient);
        uploadClient.logger = new LogFunction(2, transportLog, LogService.class, "log",
                "log(Liit/trustlib/kotlin/LogLevel;Ljava/lang/String;)V", 0, 6);
        DownloadClient downloadClient = new DownloadClient(transportExecutor, transportCrypto, transportCertificates);
        DownloadBinding downloadBinding = new DownloadBinding(downloadClient);
        downloadClient.logger = new LogFunction(2, transportLog, LogService.class, "log",
                "log(Liit/trustlib/kotlin/LogLevel;Ljava/lang/String;)V", 0, 10);
        SecureTransportBinding streamTransport = secureTransportFactory.secureTransport(transportCrypto,
                transportExecutor, transportCertificates, true);
        LogFunction streamTransportLog = new LogFunction(2, transportLog, LogService.class, "log",
                "log(Liit/trustlib/kotlin/LogLevel;Ljava/lang/String;)V", 0, 5);
        streamTransport.transport.logger = streamTransportLog;
        // The first provider takes transportFactory; every other provider and supplier takes
        // serviceFactory.
        TransportProvider firstProvider = new TransportProvider(transportFactory, transportSystem, 0);
        TransportProvider secondProvider = new TransportProvider(serviceFactory, transportSystem, 1);
        TransportProvider thirdProvider = new TransportProvider(serviceFactory, transportSystem, 2);
        TransportSupplier firstSupplier = new TransportSupplier(serviceFactory, transportSystem, 0);
        TransportProvider fourthProvider = new TransportProvider(serviceFactory, transportSystem, 3);
        TransportSupplier secondSupplier = new TransportSupplier(serviceFactory, transportSystem, 1);
        transport = new TransportService(httpBinding, secureTransport, plainTransportBinding, uploadBinding,
                downloadBinding, streamTransport, firstProvider, secondProvider, thirdProvider, firstSupplier,
                fourthProvider, secondSupplier);
        SystemServices requestSystem = system;
        ExecutorBinding requestExecutor = requestSystem.executor;
        RequestBinding requestBinding = serviceFactory.requestBinding(httpBinding, requestSystem, requestExecutor);
        requests = new Component(requestBinding, requestExecutor);
        FileService remoteFile = this.file;
        SystemServices remoteSystem = system;
        ResourceBinding remoteResources = remoteSystem.resources;
        WorkDirectoryBinding remoteWork = remoteFile.work;
        ExecutorBinding remoteExecutor = remoteSystem.executor;
        TempDirectoryBinding remoteTemp = remoteFile.temp;
        RemoteUploader remoteUploader = new RemoteUploader(uploadBinding, remoteResources, remoteWork,
                remoteExecutor, remoteTemp);
        Version uploaderVersion = DeviceInfo.version();
        PlatformTag uploaderTag = new PlatformTag(remoteUploader, uploaderVersion, "google", 18);
        Events.subscribe(remoteUploader.events, uploaderTag);
        RemoteUploadBinding remoteUploadBinding = new RemoteUploadBinding(remoteUploader);
        RemoteDownloader remoteDownloader = new RemoteDownloader(uploadBinding, remoteResources, remoteWork,
                remoteExecutor, remoteTemp);
        Version downloaderVersion = DeviceInfo.version();
        PlatformTag downloaderTag = new PlatformTag(remoteDownloader, downloaderVersion, "google", 20);
        Events.subscribe(remoteDownloader.events, downloaderTag);
        RemoteDownloadBinding remoteDownloadBinding = new RemoteDownloadBinding(remoteDownloader);
        remoteDownloadBinding.setCredentials(new Credentials("", ""));
        Path remoteDirectory = AppPaths.filesDirectory(remoteModule.application).resolve("remote");
        // Built with week and 0L, then maxAge and maxSize are assigned explicitly. 314572800 is
        // 300 × 1024 × 1024.
        FileCache remoteCache = new FileCache(remoteDirectory, week, 0L);
        remoteCache.maxAge = week;
        remoteCache.maxSize = 314572800L;
        RemoteCacheBinding remoteCacheBinding = new RemoteCacheBinding(remoteCache);
        BindingFactory remoteFactory = new BindingFactory();
        ClockBinding remoteClock = remoteSystem.clock;
        remote = new RemoteService(remoteCacheBinding, remoteUploadBinding, remoteFactory, remoteDownloadBinding,
                remoteClock, remoteExecutor);
        SystemServices exchangeSystem = system;
        ExecutorBinding exchangeExecutor = exchangeSystem.executor;
        ExchangeBinding exchangeBinding = serviceFactory.exchangeBinding(secureTransport, exchangeSystem,
                exchangeExecutor);
        ExchangeClient exchangeClient = new ExchangeClient(uploadBinding, exchangeSystem, exchangeExecutor);
        Version exchangeVersion = DeviceInfo.version();
        PlatformTag exchangeTag = new PlatformTag(exchangeClient, exchangeVersion, "google", 19);
        Events.subscribe(exchangeClient.events, exchangeTag);
        ExchangeClientBinding exchangeClientBinding = new ExchangeClientBinding(exchangeClient);
        exchange = new ExchangeService(exchangeBinding, exchangeClientBinding, exchangeExecutor);
        lifecycle = new Holder();
        BindingFactory stateFactory = new BindingFactory();
        state = new Holder(7, stateFactory);
        // Every final field is already assigned at this point, so the actions and functions given
        // this never see an unset field.
        ViewModelAction notificationAction = new ViewModelAction(this, 0);
        NotificationService notificationService = this.notification;
        notificationService.action = notificationAction;
        notificationService.callback = new ViewModelCallback(this, 0);
        notificationService.listener = new ViewModelCallback(this, 2);
        notificationService.handler = new EnvironmentCallback(5, this);
        ViewModelAction callbackAction = new ViewModelAction(this, 5);
        Component callbackComponent = this.callbacks;
        callbackComponent.handler = callbackAction;
        callbackComponent.delegate = new ViewModelCallback(this, 3);
        requests.delegate = new ViewModelAction(this, 6);
        ViewModelCallback controllerAction = new ViewModelCallback(this, 5);
        Controller mainController = this.controller;
        mainController.action = controllerAction;
        mainController.callback = new ViewModelCallback(this, 6);
        mainController.listener = new ViewModelCallback(this, 7);
        mainController.handler = new ViewModelCallback(this, 4);
        mainController.option = new ViewModelCallback(this, 8);
        mainController.observer = new ViewModelCallback(this, 9);
        ViewModelCallback modeAction = new ViewModelCallback(this, 10);
        Controller modes = this.modeController;
        modes.action = modeAction;
        modes.callback = new ViewModelCallback(this, 11);
        ViewModelCallback sessionAction = new ViewModelCallback(this, 12);
        SessionController sessionController = session;
        sessionController.action = sessionAction;
        sessionController.callback = new ViewModelCallback(this, 13);
        remote.action = new ViewModelAction(this, 11);
        remote.callback = new ViewModelCallback(this, 14);
        remote.listener = new ViewModelAction(this, 1);
        exchange.action = new ViewModelAction(this, 2);
        exchange.callback = new ViewModelAction(this, 3);
        pin.callback = new ViewModelCallback(this, 1);
        preferences.listener = new ViewModelAction(this, 4);
        // Observers are registered only after all handlers are wired. Each container's value must
        // be an Observable, or the cast throws ClassCastException.
        ViewModelAction authorizationAction = new ViewModelAction(this, 7);
        authorizationChangedObserver = ((Observable) authorization.value).observe(authorizationAction);
        ViewModelAction identificationAction = new ViewModelAction(this, 8);
        identificationChangedObserver = ((Observable) identification.value).observe(identificationAction);
        ViewModelAction edoAuthorizationAction = new ViewModelAction(this, 9);
        Container edoAuthorizationContainer = edoAuthorization;
        edoAuthorizationChangedObserver = ((Observable) edoAuthorizationContainer.value)
                .observe(edoAuthorizationAction);
        ViewModelAction edoIdentificationAction = new ViewModelAction(this, 10);
        edoIdentificationChangedObserver = ((Observable) edoIdentification.value).observe(edoIdentificationAction);
    }

    // Closes an observer; observers backed by an executor are shut down and awaited
    private static void closeObserver(Observation observer) {
        if (observer instanceof AutoCloseable) {
            observer.close();
        } else {
            // Anything that is neither AutoCloseable nor an ExecutorService is rejected with
            // IllegalArgumentException.
            if (!((Object) observer instanceof ExecutorService)) {
                throw new IllegalArgumentException();
            }
            ExecutorService service = (ExecutorService) (Object) observer;
            // The shared common pool is never shut down here.
            if (service != ForkJoinPool.commonPool()) {
                boolean terminated = service.isTerminated();
                if (!terminated) {
                    service.shutdown();
                    boolean interrupted = false;
                    // The loop waits in one-day slices until termination. The first interrupt
                    // escalates to shutdownNow; later interrupts only keep the wait going.
                    while (!terminated) {
                        try {
                            terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                        } catch (InterruptedException e) {
                            if (!interrupted) {
                                service.shutdownNow();
                                interrupted = true;
                            }
                        }
                    }
                    // The interrupt status swallowed while waiting is restored for the caller.
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }
    }

    @Override
    public final void close() {
        // Observers are closed first, before the services their actions reach. crypto is closed
        // last, after certificate, integrity and transport, which were built on cryptoBinding.
        closeObserver(authorizationChangedObserver);
        closeObserver(identificationChangedObserver);
        closeObserver(edoAuthorizationChangedObserver);
        closeObserver(edoIdentificationChangedObserver);
        certificate.close();
        callbacks.close();
        requests.close();
        file.close();
        integrity.close();
        log.close();
        session.close();
        preview.close();
        network.close();
        remote.close();
        exchange.close();
        pin.close();
        storage.close();
        system.close();
        transport.close();
        lifecycle.close();
        crypto.close();
    }
}
