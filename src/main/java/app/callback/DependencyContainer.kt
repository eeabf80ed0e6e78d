/*
 * Runs six unrelated roles from one class, each set up by its own constructor and each reading the
 * same five untyped slots in its own way. The roles are a JSON-backed key-value store, a
 * saved-state holder, a factory that assembles ReportUtils, a lazy ViewModel lookup, a guard that
 * checks dependency requests against a component's declared sets before asking a delegate
 * resolver, and a queue loaded from SharedPreferences. Each method casts the slots to the types
 * its matching constructor stored, so calling it on an instance from another constructor can throw
 * ClassCastException. The store methods work under the ReentrantLock and replace the pending save
 * after every change.
 */
package app.callback

import android.content.SharedPreferences
import android.content.res.TypedArray
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import backends.BackendSet
import events.EventPublisher
import factories.InstanceFactory
import factories.JobPlannerFactory
import flows.ObservableValue
import flows.ObservableValueImpl
import handlers.SelectorTask
import injection.InstanceProvider
import parsing.ValueParser
import persistence.EventRepository
import providers.DependencyProvider
import reporting.ReportUtils
import app.data.SensorSource
import scheduling.JobPlanner
import sentinels.Sentinels
import statesaving.StateSaver
import storage.KeyValueStore
import storage.StoreOptions
import synchronization.GuardedSection
import scheduling.TaskScheduling
import androidx.lifecycle.viewmodel.CreationExtras as ModelExtras
import java.io.Serializable
import java.nio.file.Files
import java.nio.file.Path
import java.util.ArrayDeque
import java.util.Collections
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.reflect.KClass

// The five slots hold different things depending on which constructor built the instance.
@Suppress("UNCHECKED_CAST")
class DependencyContainer : DependencyResolver, Lazy<Any?>, InstanceFactory, KeyValueStore {
    /**
     * source, store, lock and pending are fixed once a constructor runs. delegate is the only slot
     * that changes afterwards, through scheduleSave and the lazy value getter.
     */
    val source: Any?
    val store: Any?
    val lock: Any?
    val pending: Any?
    var delegate: Any? = null

    /**
     * delegate stays null here, so the first scheduleSave has no earlier save handle to close.
     */
    constructor(source: Path, options: StoreOptions) {
        this.source = source
        // runCatching turns any failure into an empty map: an unreadable file, bad JSON, or JSON
        // that is not an object and fails the Map cast. A missing or corrupt file therefore starts
        // an empty, insertion-ordered store instead of throwing.
        val parsed = runCatching {
            val bytes = Files.readAllBytes(source)
            val json = ValueParser.parse(String(bytes, Charsets.UTF_8))
            LinkedHashMap(json as Map<String, Any>)
        }.getOrNull()
        this.store = parsed ?: LinkedHashMap<String, Any>()
        this.lock = ReentrantLock()
        // pending keeps whatever options.taskRunner() returns, and scheduleSave casts it to
        // SensorSource when it schedules each save.
        this.pending = options.taskRunner()
    }

    /**
     * The LinkedHashMap constructor copies the entries, so later changes to the caller's map do
     * not reach source. setState reads lock and pending as maps from key to the observable values
     * it must update.
     */
    constructor(initialState: Map<String, Any?>) {
        this.source = LinkedHashMap(initialState)
        this.store = LinkedHashMap<String, Any?>()
        this.lock = LinkedHashMap<String, Any?>()
        this.pending = LinkedHashMap<String, Any?>()
        this.delegate = StateSaver(1, this)
    }

    constructor(
        executorProvider: InstanceProvider,
        backendProvider: InstanceProvider,
        plannerFactory: JobPlannerFactory,
        repositoryProvider: InstanceProvider,
        guardProvider: InstanceProvider,
    ) {
        // Only the providers are kept. get() asks each one again on every call and builds a new
        // ReportUtils each time.
        this.source = executorProvider
        this.store = backendProvider
        this.lock = plannerFactory
        this.pending = repositoryProvider
        this.delegate = guardProvider
    }

    /**
     * Producers are kept instead of values, so the store, factory and extras are fetched only when
     * value is first read. delegate stays null until then and serves as the cache.
     */
    constructor(
        modelClass: KClass<*>,
        storeProducer: () -> Any?,
        factoryProducer: () -> Any?,
        extrasProducer: () -> Any?,
    ) {
        this.source = modelClass
        this.store = storeProducer
        this.lock = factoryProducer
        this.pending = extrasProducer
    }

    constructor(component: ComponentSpec, delegate: DependencyResolver) {
        val directInjections = HashSet<DependencyKey>()
        val providerInjections = HashSet<DependencyKey>()
        val deferredInjections = HashSet<DependencyKey>()
        val directSetInjections = HashSet<DependencyKey>()
        val providerSetInjections = HashSet<DependencyKey>()
        // Injection kind 0 and 2 are sorted apart from the rest; type 2 marks a set dependency.
        for (dependency in component.dependencies as Set<DependencySpec>) {
            // Example: injection 1 with type 2 goes to providerSetInjections, so only
            // getSetProvider accepts that key. Injection 2 goes to the deferred set whatever its
            // type, and injection 0 with type 5 goes to the direct set.
            val injection = dependency.injection
            val type = dependency.type
            val key = dependency.key
            if (injection == 0) {
                if (type == 2) {
                    directSetInjections.add(key)
                    continue
                }
                directInjections.add(key)
                continue
            }
            if (injection == 2) {
                deferredInjections.add(key)
                continue
            }
            if (type == 2) {
                providerSetInjections.add(key)
                continue
            }
            providerInjections.add(key)
        }
        // A component that publishes events may request EventPublisher through get even if it
        // never declared it.
        if (!component.publishedEvents.isEmpty()) {
            directInjections.add(DependencyKey.of(EventPublisher::class.java))
        }
        // The sets are wrapped read-only, and each guard method checks exactly one of them. source
        // serves get and getDependencyOf, store serves getProvider, lock serves getSetOf, and
        // pending serves getSetProvider.
        this.source = Collections.unmodifiableSet(directInjections)
        this.store = Collections.unmodifiableSet(providerInjections)
        Collections.unmodifiableSet(deferredInjections)
        this.lock = Collections.unmodifiableSet(directSetInjections)
        this.pending = Collections.unmodifiableSet(providerSetInjections)
        this.delegate = delegate
    }

    /**
     * store holds the preferences key of the saved queue and lock holds the item separator;
     * fromPreferences reads both to fill pending.
     */
    constructor(preferences: SharedPreferences, executor: ScheduledThreadPoolExecutor) {
        this.pending = ArrayDeque<String>()
        this.source = preferences
        this.store = "topic_operation_queue"
        this.lock = ","
        this.delegate = executor
    }

    /**
     * Only keys in the direct set are allowed. EventPublisher, too, is the delegate's instance.
     */
    override fun get(key: Class<*>): Any? {
        val dependencyKey = DependencyKey.of(key)
        // The delegate is reached only for declared classes, so an undeclared request fails here,
        // before any resolution work is done.
        if (!(this.source as Set<*>).contains(dependencyKey)) {
            throw MissingDependencyException("Attempting to request an undeclared dependency $key.")
        }
        val dependency = (this.delegate as DependencyResolver).get(key)
        if (key != EventPublisher::class.java) {
            return dependency
        }
        return dependency as EventPublisher?
    }

    /**
     * A key declared only for direct injection is refused here even though get would accept it;
     * each request shape needs its own declaration.
     */
    override fun getProvider(v: DependencyKey): DependencyProvider {
        if (!(this.store as Set<*>).contains(v)) {
            throw MissingDependencyException("Attempting to request an undeclared dependency Provider<$v>.")
        }
        return (this.delegate as DependencyResolver).getProvider(v)
    }

    /**
     * The map write and the save replacement happen under one lock hold, so concurrent puts cannot
     * interleave their writes with each other's save rescheduling.
     */
    override fun put(value: Serializable, key: String) {
        val lock = this.lock as ReentrantLock
        lock.lock()
        try {
            (this.store as LinkedHashMap<String, Any?>)[key] = value
            scheduleSave()
        } finally {
            lock.unlock()
        }
    }

    override fun getSetOf(v: DependencyKey): Set<*> {
        if (!(this.lock as Set<*>).contains(v)) {
            throw MissingDependencyException("Attempting to request an undeclared dependency Set<$v>.")
        }
        return (this.delegate as DependencyResolver).getSetOf(v)
    }

    /**
     * Reads take the same lock as put and remove, because a LinkedHashMap is not safe for
     * concurrent use. An absent key returns null.
     */
    override fun get(key: String): Any? {
        val lock = this.lock as ReentrantLock
        lock.lock()
        try {
            return (this.store as LinkedHashMap<String, Any?>)[key]
        } finally {
            lock.unlock()
        }
    }

    override fun getSetProvider(v: DependencyKey): DependencyProvider {
        if (!(this.pending as Set<*>).contains(v)) {
            throw MissingDependencyException("Attempting to request an undeclared dependency Provider<Set<$v>>.")
        }
        return (this.delegate as DependencyResolver).getSetProvider(v)
    }

    /**
     * Goes through getProvider, so a class passes only if its key is in the provider set.
     */
    override fun getProviderForClass(c: Class<*>): DependencyProvider {
        return getProvider(DependencyKey.of(c))
    }

    /**
     * The providers are asked in a fixed order: executor, backends, planner, repository, then
     * guard. A failing provider stops the rest, and no ReportUtils is built.
     */
    override fun get(): Any? {
        val executor = (this.source as InstanceProvider).get() as Executor
        val backends = (this.store as InstanceProvider).get() as BackendSet
        val planner = (this.lock as JobPlannerFactory).get() as JobPlanner
        val repository = (this.pending as InstanceProvider).get() as EventRepository
        val guard = (this.delegate as InstanceProvider).get() as GuardedSection
        return ReportUtils(executor, backends, planner, repository, guard)
    }

    override val value: Any?
        get() {
            // Once value has been read, later reads return the cached ViewModel without calling
            // any producer again.
            val cached = this.delegate as ViewModel?
            if (cached == null) {
                val modelStore = (this.store as () -> ViewModelStore)()
                val factory = (this.lock as () -> ViewModelProvider.Factory)()
                val extras = (this.pending as () -> ModelExtras)()
                val lookup = ViewModelProvider(modelStore, factory, extras)
                val modelClass = this.source as KClass<*>
                // The lookup key joins the ViewModelProvider default-key prefix with the class's
                // qualified name, so lookups for the same class on the same store share one
                // instance. Local and anonymous classes have no qualified name and are rejected.
                val name = modelClass.qualifiedName
                    ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
                val created = lookup.get("androidx.lifecycle.ViewModelProvider.DefaultKey:$name", (modelClass as KClass<ViewModel>).java)
                this.delegate = created
                return created
            }
            return cached
        }

    /**
     * For the lazy ViewModel role this turns true after the first read of value. For the other
     * roles it only reports whether delegate currently holds something.
     */
    override fun isInitialized(): Boolean = this.delegate != null

    override fun getDependencyOf(v: DependencyKey): Any? {
        if (!(this.source as Set<*>).contains(v)) {
            throw MissingDependencyException("Attempting to request an undeclared dependency $v.")
        }
        return (this.delegate as DependencyResolver).getDependencyOf(v)
    }

    /**
     * Removing an absent key still replaces the pending save.
     */
    override fun remove(key: String) {
        val lock = this.lock as ReentrantLock
        lock.lock()
        try {
            (this.store as LinkedHashMap<String, Any?>).remove(key)
            scheduleSave()
        } finally {
            lock.unlock()
        }
    }

    /**
     * The value goes into the saved map first. Then each observable registered for the key, first
     * in lock and then in pending, gets it. A null value is passed on as Sentinels.NULL, not as
     * null.
     */
    fun setState(key: String, value: Any?) {
        (this.source as LinkedHashMap<String, Any?>)[key] = value
        // A key with no registered observable only updates the saved map.
        val flow = (this.lock as LinkedHashMap<String, Any?>)[key] as ObservableValue?
        val nullMarker = Sentinels.NULL
        if (flow != null) {
            (flow as ObservableValueImpl).updateState(null, value ?: nullMarker)
        }
        val mutableFlow = (this.pending as LinkedHashMap<String, Any?>)[key] as ObservableValue?
        if (mutableFlow != null) {
            (mutableFlow as ObservableValueImpl).updateState(null, value ?: nullMarker)
        }
    }

    // Closes the previously scheduled task and schedules a new one.
    fun scheduleSave() {
        // put and remove call this while holding the store lock, so replacing the handle cannot
        // race with another change. When delegate is null, as on the first save after the Path
        // constructor, nothing is closed.
        val c = delegate as AutoCloseable?
        if (c != null) {
            if (c is AutoCloseable) {
                c.close()
            } else if (c is ExecutorService) {
                val executor = c
                if (executor !== ForkJoinPool.commonPool() && !executor.isTerminated) {
                    executor.shutdown()
                    var interrupted = false
                    while (true) {
                        try {
                            val terminated = executor.awaitTermination(1L, TimeUnit.DAYS)
                            if (terminated) {
                                break
                            }
                        } catch (_: InterruptedException) {
                            if (!interrupted) {
                                executor.shutdownNow()
                                interrupted = true
                            }
                        }
                    }
                    if (interrupted) {
                        Thread.currentThread()
                            .interrupt()
                    }
                }
            } else if (c is TypedArray) {
                c.recycle()
            } else if (c is MediaMetadataRetriever) {
                c.release()
            } else {
                if (c !is MediaDrm) {
                    throw IllegalArgumentException()
                }
                c.release()
            }
        }
        // The handle returned by TaskScheduling.schedule replaces delegate, so the next call
        // closes this save before scheduling its own.
        val task = SelectorTask(10, this)
        delegate = TaskScheduling.schedule(pending as SensorSource, 0.0, task)
    }

    companion object {
        @JvmStatic
        fun fromPreferences(preferences: SharedPreferences, executor: ScheduledThreadPoolExecutor): DependencyContainer {
            // The queue is cleared and refilled under its own monitor, so another thread
            // synchronizing on it never sees a half-loaded queue.
            val container = DependencyContainer(preferences, executor)
            val queue = container.pending as ArrayDeque<String>
            synchronized(queue) {
                queue.clear()
                val separator = container.lock as String
                val string = (container.source as SharedPreferences).getString(container.store as String, "")
                // A stored string with no separator is not loaded at all. Example: a single item
                // "a" saved without a comma leaves the queue empty.
                if (string == null || TextUtils.isEmpty(string) || !string.contains(separator)) {
                    return container
                }
                // A comma used as a regex matches a literal comma. Example: "a,,b," splits into a,
                // empty, b, empty, and the loop below queues only a and b.
                val items = string.split(separator.toRegex())
                if (items.isEmpty()) {
                    Log.e(
                        "FirebaseMessaging",
                        "Corrupted queue. Please check the queue contents and item separator provided"
                    )
                }
                for (item in items) {
                    if (!TextUtils.isEmpty(item)) {
                        queue.add(item)
                    }
                }
            }
            return container
        }
    }
}
