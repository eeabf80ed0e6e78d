/*
 * Bundles many unrelated roles into one class, chosen by the integer `kind` that each constructor
 * sets, with three untyped slots (`handle`, `holder`, `delegate`) whose contents depend on that
 * kind. Each constructor fills the slots and may start work: registering component callbacks,
 * launching coroutines, scheduling tasks, opening files or a database. `close()` switches on
 * `kind` to release what that constructor acquired, and closes nested instances first where one
 * wraps another. The interface methods only forward, casting a slot to the type one kind stores,
 * so calling one on an instance of another kind fails at the cast.
 */
package app.flow

import android.content.Context
import androidx.room.Room
import app.actions.ActionDispatcher
import app.auth.AuthCallbacks
import app.auth6.IssuanceMode
import app.filecache.FileCache
import app.callbacks2.IntComponentFactory
import app.callbacks2.ReflectiveMapper1
import idpoint.impl_window.common.common.PresentationContextHost
import app.cardstore.CardStorageImpl
import app.velrilor.CallbackDispatcher
import app.velrilor.TaskRunner
import app.preview2.PreviewSource
import crypto.x509.SessionOpener
import crypto.x509.X509Object
import app.chain.FullWorkflowRunner
import app.checkout.CardStorage
import app.checkout.CheckoutSession
import app.checkout.ProcessStep
import app.checkout.ProcessStep as TaskState
import android.app.WorkflowFilter
import app.crypto4.CryptoControllerWrapper
import app.crypto4.CertificateControllerWrapper
import app.crypto4.DateMode
import app.crypto4.PreferencesStorageWrapper
import app.crypto4.QueueControllerWrapper
import app.crypto4.SecureTransportFactory
import app.data.SensorSource
import app.data.ListLife
import app.data.Subscription
import app.download3.FileDownloadQueue
import app.form2.ActionTask
import app.identification2.TaskDispatcher
import app.presentation.bridge.scheduleDelayed
import app.imageview.ImageSource
import app.imageview.MultiImageSource
import entity.UnionItemEntity as UnionItem
import app.keys.AccountInfo
import app.keys.KeyInfo
import app.loading.LoaderSetup
import app.model.ListLoader
import app.model.ListQueryInvoker
import cert.chain.CertChainBuilder
import pdf.render.PdfDocument
import app.request3.ResultDispatcher
import app.model2.EdoRoleType
import content.LoadingState
import app.file.upload.SessionTask
import app.storage.FileResolver
import app.storage.LocationProvider
import app.storage.ResourceProvider
import app.storage.ScopeProvider
import app.sync.LoadContractorsByCategory
import app.sync.LoadUnions
import app.task.ManagedResource
import app.util5.DataUtils
import app.util5.NameUtils
import app.util5.PathUtils
import app.util5.ResourceUtils
import app.session5.DeferredCallback
import app.session5.SettingsStore
import crl.cache.CrlWatcher
import idpoint.application.MainApplication
import idpoint.datasource_storage.database.Database
import java.io.OutputStream
import java.lang.ref.WeakReference
import java.nio.file.Files
import java.nio.file.Path
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import support.tasks.HandlerDispatchQueue
import support.tasks.HandlerDispatcher
import support.tasks.exists
import support.tasks.openOutputStream

/**
 * The unchecked casts this suppresses include `handle as WeakReference<Context>`, `as () ->
 * SensorSource` and `as ((Boolean) -> Unit)?`. The generic type is not checked at run time, so a
 * mismatch only appears later, at the point of use.
 */
@Suppress("UNCHECKED_CAST")
class ResourceWrapper : MultiImageSource,
    SessionOpener, AutoCloseable, CardStorage, CheckoutSession {
    /** Selects which role this instance plays; each constructor sets its own value. */
    @JvmField
    val kind: Int

    /**
     * Primary object per kind: a weak Context for 0, a ListLoader for 1, the FullWorkflowRunner
     * for 2, the ManagedResource for 3, null for 4, the DateMode for 5, the preferences wrapper
     * for 6, the dispatch queue for 7, the PdfDocument for 8, the crypto controller for 9, the
     * file for 10, 11 and 15, the Room Database for 12 and the list listener for 13 and 14.
     */
    @JvmField
    var handle: Any? = null

    /**
     * Secondary object per kind: the registered callbacks for 0, an IssuanceMode once waiting for
     * 3, a queue for 5, 12 and 15, the CardStorageImpl for 6, a loading LiveData for 7, the image
     * sources for 8, a queue getter for 9, the crypto controller for 10 and 11, and the refresh
     * Job for 13 and 14.
     */
    @JvmField
    var holder: Any? = null

    /**
     * Third object per kind: the waiting callback for 3, the SettingsStore for 6, a nested
     * ResourceWrapper for 7 and 8, the CrlWatcher for 9, the state dispatcher for 10 and 11, the
     * coroutine scope for 12, the loaded rows for 13 and 14, and the log stream for 15.
     */
    @JvmField
    var delegate: Any? = null

    /**
     * Leaves every slot null. Close treats `handle` as a nullable CertChainBuilder, so it does
     * nothing unless a caller has put a builder into the public `handle` field.
     */
    constructor() {
        kind = 4
    }

    /**
     * Holds the context only weakly. Close unregisters the same callbacks object from it, and
     * skips that step if the context has already been collected.
     */
    constructor(context: Context) {
        kind = 0
        handle = WeakReference<Context>(context)
        val callbacks = MemoryTrimCallbacks(this)
        holder = callbacks
        context.registerComponentCallbacks(callbacks)
    }

    /**
     * The factory result is cast right away, so a factory that returns another type fails here and
     * not at close.
     */
    constructor(index: Int, factory: IntComponentFactory) {
        kind = 2
        handle = factory.create(index) as FullWorkflowRunner
    }

    /**
     * Delivers the cached unions to the listener at once, then refreshes them in the background.
     * The refresh Job is kept so that close can cancel it.
     */
    constructor(
        limit: Int?, database: Database, queryScope: CoroutineScope, listResult: ListQueryInvoker
    ) {
        kind = 14
        handle = listResult
        // A null limit throws here, and a null DAO result counts as an empty list.
        val unions = database.unionDao().getUnions(limit!!) ?: emptyList()
        delegate = unions
        // Tells the listener that more rows exist than were loaded. For example, a limit of 20
        // with 35 unions stored gives 20 < 35, so the flag is true; with 12 stored it gives 12 <
        // 12, so it is false.
        val isNeedUpdate = unions.size < database.unionDao().countUnions()
        // This runs before the refresh is launched, so the listener always sees the cached rows
        // first.
        listResult.onLoaded(
            unions.map { item ->
                UnionItem(
                    item.union.handle,
                    item.union.title,
                    item.actualWorkflow?.let { ResourceUtils.toSummaryDto(it) }
                )
            },
            true,
            isNeedUpdate
        )
        // The `this@ResourceWrapper` reference lets LoadUnions report back to this instance. The
        // Job is kept so that close (kind 14) can cancel it.
        holder = queryScope.launch { LoadUnions(database, this@ResourceWrapper)() }
    }

    /**
     * Wires the change listener before it is invoked once by hand and before the first reload, so
     * the listener sees the current state and also every change that reload causes.
     */
    constructor(factory: ReflectiveMapper1) {
        kind = 1
        // LoaderSetup(12) configures the mapper's `h`. The result must be a ListLoader, or the
        // cast throws.
        val scheduler = factory.h(LoaderSetup(12)) as ListLoader
        handle = scheduler
        val onChanged = ActionDispatcher(24, this)
        scheduler.onChanged = onChanged
        onChanged.invoke()
        scheduler.reload(1)
    }

    /**
     * Same flow as the unions constructor, for contractors of one category: a synchronous first
     * result, then a cancellable background refresh.
     */
    constructor(
        category: EdoRoleType, limit: Int?,
        database: Database, queryScope: CoroutineScope, listResult: ListQueryInvoker
    ) {
        kind = 13
        handle = listResult
        val maxCount = limit!!
        // A positive limit caps the query, and zero or a negative limit loads every contractor of
        // the category. For example, a limit of 0 runs the uncapped query and not one that returns
        // no rows.
        val contractors = (if (maxCount > 0) {
            database.contractorDao().getContractors(category, maxCount)
        } else {
            database.contractorDao().getContractors(category)
        }) ?: emptyList()
        delegate = contractors
        // Despite its name this is the "more rows exist" flag. For example, 50 loaded rows against
        // a count of 80 gives true.
        val size = contractors.size < database.contractorDao().countContractors(category)
        listResult.onLoaded(contractors.map(DataUtils::toProfileDto), true, size)
        // Kept in `holder` so that close (kind 13) can cancel the refresh and drop the Job.
        holder = queryScope.launch { LoadContractorsByCategory(database, category, this@ResourceWrapper)() }
    }

    /**
     * Builds a screen-level wrapper whose real work happens in a nested kind-11 instance created
     * at the end. Creating the nested instance schedules its file task at once.
     */
    constructor(
        file: Path, content: Context, scanner: HandlerDispatchQueue
    ) {
        kind = 7
        handle = scanner
        // Fields show as loading until the request has been read.
        holder = NonNullLiveData(LoadingState)
        // These casts require the application context to be the MainApplication, or construction
        // throws.
        val infrastructure = (
            content.applicationContext as PresentationContextHost as MainApplication
        ).trustCryptoApplication.components().infrastructure
        // Two dispatchers are chained. The outer one is bound to this instance, and the inner one
        // is handed the outer one and passed to the nested wrapper as its state-change target.
        val onStateChange = CallbackDispatcher(22, this)
        val certificates = infrastructure.certificate as PreviewSource
        val callback = CallbackDispatcher(6, onStateChange)
        // The certificate controller's `handle` is used as the crypto controller and its `holder`
        // as the work-queue factory. The nested wrapper receives both.
        val certificateLoader = (certificates.source as CertificateControllerWrapper).certificateController
        val cryptoController = certificateLoader.handle as CryptoControllerWrapper
        delegate = ResourceWrapper(
            file, certificateLoader.holder as () -> SensorSource,
            cryptoController,
            callback
        )
    }

    /**
     * Only this kind can serve the CardStorage and CheckoutSession methods, which read `holder` as
     * the card store and `delegate` as the settings store. Nothing is released on close.
     */
    constructor(
        aeroDir: Path, scheduler: PreferencesStorageWrapper,
        transport: SecureTransportFactory
    ) {
        kind = 6
        val service = CardStorageImpl(
            transport, aeroDir, scheduler, 7
        )
        val settings = SettingsStore(scheduler)
        handle = scheduler
        holder = service
        delegate = settings
    }

    /**
     * Serves the PDF's page images from `sources` and creates a nested kind-0 wrapper that
     * registers component callbacks on the context.
     */
    constructor(
        context: Context, document: PdfDocument, sources: ArrayList<ImageSource>
    ) {
        kind = 8
        handle = document
        holder = sources
        val callbacks = ResourceWrapper(context)
        // Gives the nested wrapper a TaskRunner bound to this outer instance, in its `delegate`
        // slot, which the kind-0 constructor leaves unset.
        callbacks.delegate = TaskRunner(
            12,
            this
        )
        // Close (kind 8) closes this nested wrapper before the PdfDocument, so the callbacks are
        // unregistered before the document goes away.
        delegate = callbacks
    }

    /**
     * Registers a DeferredCallback bound to this instance on the config's transport dispatcher.
     * Close releases the DateMode.
     */
    constructor(
        config: DateMode, locationProvider: LocationProvider
    ) {
        kind = 5
        handle = config
        holder = locationProvider.getMainQueue()
        // The transport's 401 (an expired token) is passed on through the main queue.
        config.provider.dispatcher.setHandler(
            DeferredCallback(
                this,
                0
            )
        )
    }

    /**
     * The factory runs right away, and its result must be a ManagedResource. Close cancels it, and
     * `waitForExternalTask` drives it.
     */
    constructor(factory: () -> Any?) {
        kind = 3
        handle = factory() as ManagedResource
    }

    /**
     * The work-queue factory is called during construction, and the TaskDispatcher receives this
     * instance before the constructor returns. Close has nothing to release for this kind.
     */
    constructor(
        file: AssetFileAccess,
        workQueueCtor: () -> SensorSource, cryptoController: CryptoControllerWrapper,
        onStateChange: CallbackDispatcher
    ) {
        kind = 10
        handle = file
        holder = cryptoController
        delegate = onStateChange
        scheduleDelayed(workQueueCtor(), TaskDispatcher(7, this))
    }

    /**
     * Same as the asset constructor but keeps a Path. This is the nested worker that kind 7
     * creates, and it schedules TaskDispatcher 8 instead of 7.
     */
    constructor(
        file: Path, workQueueCtor: () -> SensorSource,
        cryptoController: CryptoControllerWrapper, onStateChange: CallbackDispatcher
    ) {
        kind = 11
        handle = file
        holder = cryptoController
        delegate = onStateChange
        scheduleDelayed(workQueueCtor(), TaskDispatcher(8, this))
    }

    /**
     * A stream that fails to open leaves `delegate` null. The close branch for this kind uses a
     * null-safe cast, so that case still closes cleanly.
     */
    constructor(
        file: Path, queueController: QueueControllerWrapper
    ) {
        kind = 15
        handle = file
        // Log lines are written on the serial queue, so they reach the file in order.
        holder = queueController.queueController.getSerialQueue()
        delegate =
            openLogStream(file)
    }

    /**
     * Every dependency goes to the CrlWatcher, which serves both `openSession` overloads and is
     * closed with this instance.
     */
    constructor(
        document: AssetFilesAccess, connectivityTracker: ScopeProvider,
        cryptoService: FileCache, signingError: FileDownloadQueue,
        preferenceProvider: ResourceProvider,
        locationProvider: LocationProvider, schedulerProvider: FileResolver,
        cryptoController: CryptoControllerWrapper
    ) {
        kind = 9
        handle = cryptoController
        // A bound function reference, so the serial queue is fetched each time the reference is
        // invoked and not now.
        holder = locationProvider::getSerialQueue
        delegate = CrlWatcher(
            document,
            connectivityTracker,
            cryptoService,
            signingError,
            preferenceProvider,
            locationProvider,
            schedulerProvider,
            cryptoController
        )
    }

    /**
     * Opens a Room database at the given path. Room rejects main-thread queries by default, and
     * this builder lifts that restriction.
     */
    constructor(
        application: MainApplication, file: Path,
        locationProvider: LocationProvider
    ) {
        kind = 12
        handle = Room.databaseBuilder(
            application,
            Database::class.java,
            file.toString()
        ).allowMainThreadQueries().build()
        holder = locationProvider.getBackgroundQueue()
        // Coroutines launched in this scope run on the serial queue. Close cancels the scope
        // before closing the database, so no coroutine from it starts a query after the close.
        delegate = CoroutineScope(
            HandlerDispatcher(locationProvider.getSerialQueue())
        )
    }

    /**
     * The settings accessors below cast `delegate` to SettingsStore, and the key and registration
     * accessors cast `holder` to CardStorageImpl. Both pairings exist only for kind 6.
     */
    override fun isNotificationsEnabled(): Boolean = (delegate as SettingsStore).isNotificationsEnabled()

    override fun isKeyActivated(): Boolean = (holder as CardStorageImpl).isKeyActivated()

    override fun keyInfo(): KeyInfo? = (holder as CardStorageImpl).keyInfo()

    override fun setRecentSearches(list: List<Any?>?) {
        (delegate as SettingsStore).setRecentSearches(list)
    }

    override fun taskListLife(): ListLife? = (delegate as SettingsStore).taskListLife()

    override fun setKeyActivated(value: Boolean) {
        (holder as CardStorageImpl).setKeyActivated(value)
    }

    /**
     * Each observe method returns the signal's Subscription unchanged. Releasing the listener is
     * left to whoever holds that Subscription.
     */
    override fun observeServiceCertificateIssuing(listener: ResultDispatcher?): Subscription =
        (delegate as SettingsStore).serviceCertificateIssuingSignal.subscribe(listener)

    override fun setNotificationsEnabled(value: Boolean) {
        (delegate as SettingsStore).setNotificationsEnabled(value)
    }

    override fun setCurrentAccount(account: AccountInfo?) {
        (delegate as SettingsStore).setCurrentAccount(account)
    }

    override fun observeCertificateReissuing(listener: ResultDispatcher?): Subscription =
        (delegate as SettingsStore).certificateReissuingSignal.subscribe(listener)

    override fun setAnalyticsEnabled(value: Boolean) {
        (delegate as SettingsStore).setAnalyticsEnabled(value)
    }

    override fun setPinEnabled(value: Boolean) {
        (holder as CardStorageImpl).setPinEnabled(value)
    }

    override fun setFnsUrl(url: String?) {
        (delegate as SettingsStore).setFnsUrl(url)
    }

    override fun keyAlias(): String? = (holder as CardStorageImpl).keyAlias()

    override fun setBiometryEnabled(value: Boolean) {
        (holder as CardStorageImpl).setBiometryEnabled(value)
    }

    override fun processStep(): ProcessStep? = (holder as CardStorageImpl).processStep()

    override fun isPinEnabled(): Boolean = (holder as CardStorageImpl).isPinEnabled()

    override fun observeFnsUrl(listener: ResultDispatcher?): Subscription =
        (delegate as SettingsStore).fnsUrlSignal.subscribe(listener)

    override fun contractorListLife(): ListLife? = (delegate as SettingsStore).contractorListLife()

    override fun observeNewTaskListLife(listener: SessionTask?): Subscription =
        (delegate as SettingsStore).newTaskListLifeSignal.subscribe(listener)

    override fun fnsUrl(): String? = (delegate as SettingsStore).fnsUrl()

    override fun isBiometryEnabled(): Boolean = (holder as CardStorageImpl).isBiometryEnabled()

    override fun setTaskListLife(life: ListLife?) {
        (delegate as SettingsStore).setTaskListLife(life)
    }

    override fun setRegistered(value: Boolean) {
        (holder as CardStorageImpl).setRegistered(value)
    }

    override fun unionListLife(): ListLife? = (delegate as SettingsStore).unionListLife()

    override fun observeOrganizationCertificateIssuingLife(listener: SessionTask?): Subscription =
        (delegate as SettingsStore).organizationCertificateIssuingLifeSignal.subscribe(listener)

    override fun observeOrganizationSearchList(listener: SessionTask?): Subscription =
        (delegate as SettingsStore).organizationSearchListSignal.subscribe(listener)

    override fun organizationListLife(): ListLife? = (delegate as SettingsStore).organizationListLife()

    override fun isAnalyticsEnabled(): Boolean = (delegate as SettingsStore).isAnalyticsEnabled()

    override fun setProcessStep(step: ProcessStep?) {
        (holder as CardStorageImpl).setProcessStep(step)
    }

    override fun observeContractorSearchListLife(listener: SessionTask?): Subscription =
        (delegate as SettingsStore).contractorSearchListLifeSignal.subscribe(listener)

    override fun encryptedKey(): ByteArray? = (holder as CardStorageImpl).encryptedKey()

    override fun setContractorListLife(life: ListLife?) {
        (delegate as SettingsStore).setContractorListLife(life)
    }

    override fun isDemoMode(): Boolean = (delegate as SettingsStore).isDemoMode()

    override fun setUserGuidesUrl(url: String?) {
        (delegate as SettingsStore).setUserGuidesUrl(url)
    }

    /**
     * Valid only for kind 8. An index outside 0 until the source count throws from the list
     * lookup.
     */
    override fun imageSourceAt(index: Int): ImageSource = (holder as ArrayList<*>)[index] as ImageSource

    override fun setEncryptedKey(bytes: ByteArray?) {
        (holder as CardStorageImpl).setEncryptedKey(bytes)
    }

    override fun observeTaskListLife(listener: SessionTask?): Subscription =
        (delegate as SettingsStore).taskListLifeSignal.subscribe(listener)

    override fun setBlocked(value: Boolean) {
        (holder as CardStorageImpl).setBlocked(value)
    }

    override fun setUnionListLife(life: ListLife?) {
        (delegate as SettingsStore).setUnionListLife(life)
    }

    override fun isTutorialShown(): Boolean = (delegate as SettingsStore).isTutorialShown()

    override fun isRegistered(): Boolean = (holder as CardStorageImpl).isRegistered()

    override fun observeAllUnionListLimits(listener: ResultDispatcher?): Subscription =
        (delegate as SettingsStore).allUnionListLimitsSignal.subscribe(listener)

    override fun observeContractorListKeyword(listener: SessionTask?): Subscription =
        (delegate as SettingsStore).contractorListKeywordSignal.subscribe(listener)

    override fun currentAccount(): AccountInfo? = (delegate as SettingsStore).currentAccount()

    override fun userGuidesListLife(): ListLife? = (delegate as SettingsStore).userGuidesListLife()

    override fun observeTaskListLimits(listener: SessionTask?): Subscription =
        (delegate as SettingsStore).taskListLimitsSignal.subscribe(listener)

    override fun setDemoMode(value: Boolean) {
        (delegate as SettingsStore).setDemoMode(value)
    }

    override fun isDarkTheme(): Boolean = (delegate as SettingsStore).isDarkTheme()

    override fun imageSourceCount(): Int = (holder as ArrayList<*>).size

    override fun setCertificate(bytes: ByteArray?) {
        (holder as CardStorageImpl).setCertificate(bytes)
    }

    /**
     * Each branch releases what the matching constructor acquired. Kinds 6, 10 and 11 hold nothing
     * that needs closing here.
     */
    override fun close() {
        when (kind) {
            0 -> {
                // If the context has been collected, `get()` returns null and unregistering is
                // skipped.
                val context = (handle as WeakReference<Context>).get()
                context?.unregisterComponentCallbacks(holder as MemoryTrimCallbacks)
            }

            1 -> (handle as ListLoader).close()
            2 -> (handle as FullWorkflowRunner).close()
            3 -> (handle as ManagedResource).cancel()
            4 -> (handle as CertChainBuilder?)?.close()
            5 -> (handle as DateMode).close()
            6 -> {}
            // Closes the nested kind-11 wrapper and clears the slot, so a second close finds null
            // and does nothing.
            7 -> {
                (delegate as ResourceWrapper?)?.close()
                delegate = null
            }

            8 -> {
                (delegate as ResourceWrapper).close()
                (handle as PdfDocument).close()
            }

            9 -> (delegate as CrlWatcher).close()
            10, 11 -> {}
            // The order matters: the scope is cancelled before the database is closed.
            12 -> {
                (delegate as CoroutineScope).cancel()
                (handle as Database).close()
            }

            // Cancels the background refresh and drops the Job, so a repeated close sees null. The
            // rows in `delegate` are kept.
            13, 14 -> {
                val workflowGroup = holder as Job?
                workflowGroup?.cancel()
                holder = null
            }

            else -> (delegate as OutputStream?)?.close()
        }
    }

    override fun setPublicKey(bytes: ByteArray?) {
        (holder as CardStorageImpl).setPublicKey(bytes)
    }

    override fun previousAccount(): AccountInfo? = (delegate as SettingsStore).previousAccount()

    override fun setTutorialShown(value: Boolean) {
        (delegate as SettingsStore).setTutorialShown(value)
    }

    override fun isBlocked(): Boolean = (holder as CardStorageImpl).isBlocked()

    override fun userGuidesUrl(): String? = (delegate as SettingsStore).userGuidesUrl()

    override fun certificateListLife(): ListLife? = (delegate as SettingsStore).certificateListLife()

    override fun setKeyAlias(alias: String?) {
        (holder as CardStorageImpl).setKeyAlias(alias)
    }

    /**
     * Valid only for kind 9. The CrlWatcher opens the session and returns the handle that ends it.
     */
    override fun openSession(x509: X509Object, onResult: ((Any?) -> Unit)?): AutoCloseable {
        return (delegate as CrlWatcher).openSession(x509, onResult)
    }

    override fun setDarkTheme(value: Boolean) {
        (delegate as SettingsStore).setDarkTheme(value)
    }

    override fun setServerUrl(url: String?) {
        (delegate as SettingsStore).setServerUrl(url)
    }

    override fun setOrganizationListLife(life: ListLife?) {
        (delegate as SettingsStore).setOrganizationListLife(life)
    }

    override fun observeUserGuidesList(listener: ResultDispatcher?): Subscription =
        (delegate as SettingsStore).userGuidesListSignal.subscribe(listener)

    override fun certificate(): ByteArray? = (holder as CardStorageImpl).certificate()

    override fun isTermsAccepted(): Boolean = (holder as CardStorageImpl).isTermsAccepted()

    override fun recentSearches(): List<Any?>? = (delegate as SettingsStore).recentSearches()

    override fun observeTasksFilter(listener: SessionTask?): Subscription =
        (delegate as SettingsStore).tasksFilterSignal.subscribe(listener)

    override fun observeContractorKeyword(listener: SessionTask?): Subscription =
        (delegate as SettingsStore).contractorKeywordSignal.subscribe(listener)

    /**
     * Builds a sibling path that inserts ".prev" before the extension of the stored file (kind 11
     * or 15). For example, if the split gives base "app" and extension "log", /data/app.log maps
     * to /data/app.prev.log. A path with no parent fails at `resolve`.
     */
    fun previousPath(): Path {
        val destination = handle as Path
        val (baseName, extension) = NameUtils.splitExtension(PathUtils.fileName(destination))
        return destination.parent.resolve("$baseName.prev.$extension")
    }

    /**
     * For kind 3. The `holder` null check makes this run once: after the first call `holder` is
     * WAIT_ISSUING, and later calls do nothing.
     */
    fun waitForExternalTask(callback: ((Boolean) -> Any?)?) {
        if ((holder as IssuanceMode?) == null) {
            // The callback is stored before startTask so that the ActionTask, which receives
            // `this`, can reach it.
            delegate = callback
            // The ManagedResource starts a WAIT_EXTERNAL_TASK step whose ActionTask receives this
            // instance.
            val resource = handle as ManagedResource
            resource.startTask(TaskState.WAIT_EXTERNAL_TASK, ActionTask(20, this))
            // `holder` is set only after `startTask` returns, so during `startTask` it is still
            // null.
            holder = IssuanceMode.WAIT_ISSUING
            (delegate as ((Boolean) -> Unit)?)?.invoke(false)
        }
    }

    override fun isOnboardingShown(): Boolean = (holder as CardStorageImpl).isOnboardingShown()

    override fun setUserGuidesListLife(life: ListLife?) {
        (delegate as SettingsStore).setUserGuidesListLife(life)
    }

    override fun observeAllTaskListLife(listener: SessionTask?): Subscription =
        (delegate as SettingsStore).allTaskListLifeSignal.subscribe(listener)

    override fun setCertificateListLife(life: ListLife?) {
        (delegate as SettingsStore).setCertificateListLife(life)
    }

    override fun setKeyInfo(info: KeyInfo?) {
        (holder as CardStorageImpl).setKeyInfo(info)
    }

    override fun publicKey(): ByteArray? = (holder as CardStorageImpl).publicKey()

    override fun setSalt(bytes: ByteArray?) {
        (holder as CardStorageImpl).setSalt(bytes)
    }

    override fun searchListLife(): ListLife? = (delegate as SettingsStore).searchListLife()

    override fun setTermsAccepted(value: Boolean) {
        (holder as CardStorageImpl).setTermsAccepted(value)
    }

    override fun serverUrl(): String? = (delegate as SettingsStore).serverUrl()

    override fun salt(): ByteArray? = (holder as CardStorageImpl).salt()

    override fun setPreviousAccount(account: AccountInfo?) {
        (delegate as SettingsStore).setPreviousAccount(account)
    }

    override fun observeQualifiedCertificateIssuing(listener: ResultDispatcher?): Subscription =
        (delegate as SettingsStore).qualifiedCertificateIssuingSignal.subscribe(listener)

    override fun setSearchListLife(life: ListLife?) {
        (delegate as SettingsStore).setSearchListLife(life)
    }

    override fun setOnboardingShown(value: Boolean) {
        (holder as CardStorageImpl).setOnboardingShown(value)
    }

    // The rest of the card storage, which the callers of CardStorage name.
    override fun getLastAttempt(): app.checkout.IdentificationAttempt = (holder as CardStorageImpl).getLastAttempt()
    /**
     * Each of these forwards straight to the card store held for kind 6.
     */
    override fun setLastAttempt(attempt: app.checkout.IdentificationAttempt) = (holder as CardStorageImpl).setLastAttempt(attempt)
    override fun getLabel(): String? = (holder as CardStorageImpl).getLabel()
    override fun setLabel(label: String?) = (holder as CardStorageImpl).setLabel(label)
    override fun getSecretKey(): android.app.SecretKey? = (holder as CardStorageImpl).getSecretKey()
    override fun setSecretKey(secretKey: android.app.SecretKey?) = (holder as CardStorageImpl).setSecretKey(secretKey)
    override fun isIdentified(): Boolean = (holder as CardStorageImpl).isIdentified()
    override fun setIdentificationComplete(value: Boolean) = (holder as CardStorageImpl).setIdentificationComplete(value)
    override fun isPaired(): Boolean = (holder as CardStorageImpl).isPaired()
    override fun setEdoAuthorized(value: Boolean) = (holder as CardStorageImpl).setEdoAuthorized(value)
    override fun setEnabled(value: Boolean) = (holder as CardStorageImpl).setEnabled(value)
    override fun isPasswordRecoveryActive(): Boolean = (holder as CardStorageImpl).isPasswordRecoveryActive()
    override fun setPasswordRecoveryPending(value: Boolean) = (holder as CardStorageImpl).setPasswordRecoveryPending(value)
    override fun getRegistrationCode(): ByteArray? = (holder as CardStorageImpl).getRegistrationCode()
    override fun storeBytes(registrationCode: ByteArray?) = (holder as CardStorageImpl).storeBytes(registrationCode)
    override fun getSystemHash(): ByteArray? = (holder as CardStorageImpl).getSystemHash()
    override fun saveSystemHash(hash: ByteArray?) = (holder as CardStorageImpl).saveSystemHash(hash)
    override fun saveLastSeenHash(hash: ByteArray?) = (holder as CardStorageImpl).saveLastSeenHash(hash)
    override fun setSession(session: java.io.Serializable?) = (holder as CardStorageImpl).setSession(session)
    override fun setSynced(value: Boolean) = (holder as CardStorageImpl).setSynced(value)

    // The names that MultiImageSource's and SessionOpener's Java callers use.
    override fun getCount(): Int = imageSourceCount()
    /**
     * Alias of `imageSourceAt`, so the same index range applies.
     */
    override fun getImageSourceAt(position: Int): ImageSource = imageSourceAt(position)
    /**
     * Same CrlWatcher as the other overload, for callers that pass a `request.Callback`.
     */
    override fun openSession(x509Object: X509Object, callback: request.Callback): AutoCloseable =
        (delegate as CrlWatcher).openSession(x509Object, callback)

    // The settings under the names that CheckoutSession's Java callers use.
    override fun isOrganizationCertificateIssuingAvailable(): Boolean = (delegate as SettingsStore).isOrganizationCertificateIssuingAvailable()
    /**
     * Like the other settings forwarders, these work only when `delegate` is the kind-6
     * SettingsStore.
     */
    override fun setItems(list: List<Any?>?) = (delegate as SettingsStore).setItems(list)
    override fun getContractorListLife(): ListLife? = (delegate as SettingsStore).getContractorListLife()
    override fun subscribeServiceCertificateIssuing(listener: ResultDispatcher?): Subscription = (delegate as SettingsStore).subscribeServiceCertificateIssuing(listener)
    override fun setServiceCertificateIssuingAvailable(value: Boolean) = (delegate as SettingsStore).setServiceCertificateIssuingAvailable(value)
    override fun setTasksFilter(filter: WorkflowFilter?) = (delegate as SettingsStore).setTasksFilter(filter)
    override fun subscribeCertificateReissuing(listener: ResultDispatcher?): Subscription = (delegate as SettingsStore).subscribeCertificateReissuing(listener)
    override fun setCertificateReissuingAvailable(value: Boolean) = (delegate as SettingsStore).setCertificateReissuingAvailable(value)
    override fun setContractorSearchKeyword(value: String?) = (delegate as SettingsStore).setContractorSearchKeyword(value)
    override fun subscribeFnsCertificateInfoUrl(listener: ResultDispatcher?): Subscription = (delegate as SettingsStore).subscribeFnsCertificateInfoUrl(listener)
    override fun getTasksLife(): ListLife? = (delegate as SettingsStore).getTasksLife()
    override fun subscribeTasksDatedLife(listener: SessionTask?): Subscription = (delegate as SettingsStore).subscribeTasksDatedLife(listener)
    override fun getContractorKeyword(): String? = (delegate as SettingsStore).getContractorKeyword()
    override fun setTasksDatedLife(life: ListLife?) = (delegate as SettingsStore).setTasksDatedLife(life)
    override fun getUnionsLife(): ListLife? = (delegate as SettingsStore).getUnionsLife()
    override fun subscribeOrganizationCertificateIssuing(listener: SessionTask?): Subscription = (delegate as SettingsStore).subscribeOrganizationCertificateIssuing(listener)
    override fun subscribeContractorSearchListLife(listener: SessionTask?): Subscription = (delegate as SettingsStore).subscribeContractorSearchListLife(listener)
    override fun getTasksDatedLife(): ListLife? = (delegate as SettingsStore).getTasksDatedLife()
    override fun isQualifiedCertificateIssuingAvailable(): Boolean = (delegate as SettingsStore).isQualifiedCertificateIssuingAvailable()
    override fun subscribeContractorListLife(listener: SessionTask?): Subscription = (delegate as SettingsStore).subscribeContractorListLife(listener)
    override fun setDocumentListLife(life: ListLife?) = (delegate as SettingsStore).setDocumentListLife(life)
    override fun isAccountAvailable(): Boolean = (delegate as SettingsStore).isAccountAvailable()
    override fun setFnsCertificateInfoUrl(value: String?) = (delegate as SettingsStore).setFnsCertificateInfoUrl(value)
    override fun subscribeCertificatesLife(listener: SessionTask?): Subscription = (delegate as SettingsStore).subscribeCertificatesLife(listener)
    override fun setContractorSearchListLife(life: ListLife?) = (delegate as SettingsStore).setContractorSearchListLife(life)
    override fun isCertificateReissuingAvailable(): Boolean = (delegate as SettingsStore).isCertificateReissuingAvailable()
    override fun subscribeUnionsLife(listener: ResultDispatcher?): Subscription = (delegate as SettingsStore).subscribeUnionsLife(listener)
    override fun subscribeContractorSearchKeyword(listener: SessionTask?): Subscription = (delegate as SettingsStore).subscribeContractorSearchKeyword(listener)
    override fun getTasksDatedFilter(): WorkflowFilter? = (delegate as SettingsStore).getTasksDatedFilter()
    override fun getContractorSearchListLife(): ListLife? = (delegate as SettingsStore).getContractorSearchListLife()
    override fun subscribeTasksDatedFilter(listener: SessionTask?): Subscription = (delegate as SettingsStore).subscribeTasksDatedFilter(listener)
    override fun setAccountAvailable(value: Boolean) = (delegate as SettingsStore).setAccountAvailable(value)
    override fun isServiceCertificateIssuingAvailable(): Boolean = (delegate as SettingsStore).isServiceCertificateIssuingAvailable()
    override fun getTasksFilter(): WorkflowFilter? = (delegate as SettingsStore).getTasksFilter()
    override fun setOrganizationCertificateIssuingAvailable(value: Boolean) = (delegate as SettingsStore).setOrganizationCertificateIssuingAvailable(value)
    override fun getContractorSearchKeyword(): String? = (delegate as SettingsStore).getContractorSearchKeyword()
    override fun getCertificatesLife(): ListLife? = (delegate as SettingsStore).getCertificatesLife()
    override fun setQualifiedCertificateIssuingAvailable(value: Boolean) = (delegate as SettingsStore).setQualifiedCertificateIssuingAvailable(value)
    override fun setContractorKeyword(value: String?) = (delegate as SettingsStore).setContractorKeyword(value)
    override fun setTasksLife(life: ListLife?) = (delegate as SettingsStore).setTasksLife(life)
    override fun subscribeUserGuides(listener: ResultDispatcher?): Subscription = (delegate as SettingsStore).subscribeUserGuides(listener)
    override fun getItems(): List<Any?>? = (delegate as SettingsStore).getItems()
    override fun subscribeTasksFilter(listener: SessionTask?): Subscription = (delegate as SettingsStore).subscribeTasksFilter(listener)
    override fun subscribeContractorKeyword(listener: SessionTask?): Subscription = (delegate as SettingsStore).subscribeContractorKeyword(listener)
    override fun setUnionsLife(life: ListLife?) = (delegate as SettingsStore).setUnionsLife(life)
    override fun subscribeTasksLife(listener: SessionTask?): Subscription = (delegate as SettingsStore).subscribeTasksLife(listener)
    override fun setCertificatesLife(life: ListLife?) = (delegate as SettingsStore).setCertificatesLife(life)
    override fun getDocumentListLife(): ListLife? = (delegate as SettingsStore).getDocumentListLife()
    override fun getFnsCertificateInfoUrl(): String? = (delegate as SettingsStore).getFnsCertificateInfoUrl()
    override fun setTasksDatedFilter(filter: WorkflowFilter?) = (delegate as SettingsStore).setTasksDatedFilter(filter)
    override fun subscribeQualifiedCertificateIssuing(listener: ResultDispatcher?): Subscription = (delegate as SettingsStore).subscribeQualifiedCertificateIssuing(listener)

    companion object {
        @JvmStatic
        fun openLogStream(logPath: Path): OutputStream? = try {
            if (logPath.exists()) {
                logPath.openOutputStream(true)
            } else {
                Files.createFile(logPath)
                logPath.openOutputStream(false).apply {
                    try {
                        // The header is written as UTF-8 bytes, once per new file.
                        write("💾 Log Госключ 💾\n".toByteArray(Charsets.UTF_8))
                    } catch (e: Throwable) {
                        // If the header write fails, the new stream is closed before the error is
                        // rethrown, and the outer catch then turns that error into null.
                        close()
                        throw e
                    }
                }
            }
        } catch (e: Throwable) {
            // Kind 15 stores this null in `delegate`, and close skips a null stream.
            null
        }
    }

}
