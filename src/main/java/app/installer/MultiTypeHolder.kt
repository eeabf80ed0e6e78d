/*
 * Bundles many unrelated callback roles in one class: the int kind picked at construction decides
 * what delegate holds, and each method casts delegate to the type it expects, so a method works
 * only on a holder built for that role and fails the cast otherwise. The secondary constructors
 * pair each kind with its delegate: 28 wraps a DependencyContainer used by the RSA keystore
 * methods, 26 a state flow of table versions, 1 a weak reference, 7 a ContentInfo builder. The
 * list-update callbacks switch on kind 13, 14 or any other to pick the adapter, and kind 13 shifts
 * positions by one. encryptAndStore and decryptString both call getOrCreateKeyAlias, so the key
 * pair is found or made before they use it. A companion keeps one shared kind-0 holder over the
 * Google sign-in Storage, made on first use.
 */
package app.installer

import android.content.ClipData
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.security.keystore.KeyGenParameterSpec
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.ContentInfo
import android.view.View
import android.widget.EditText
import android.view.Window
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPresenter
import androidx.appcompat.widget.SearchView
import androidx.camera.core.Preview
import androidx.camera.core.impl.MutableOptionsBundle
import androidx.camera.core.impl.OptionsBundle
import androidx.camera.core.internal.TargetConfig
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ContentInfoCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.emoji2.viewsintegration.EmojiEditTextHelper
import androidx.fragment.app.FragmentManager
import androidx.profileinstaller.ProfileInstaller
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.work.impl.WorkDatabase
import com.google.android.gms.auth.api.signin.internal.Storage
import com.google.android.gms.cloudmessaging.Rpc
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.yandex.runtime.sensors.internal.FusedLocationSubscription
import idpoint.application.MainApplication
import java.io.IOException
import java.io.Serializable
import java.lang.ref.WeakReference
import java.nio.file.Path
import java.security.InvalidAlgorithmParameterException
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.cert.CertificateException
import java.util.Objects
import java.util.TreeMap
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.regex.Matcher
import storage.StoreOptions
import javax.crypto.Cipher
import app.certificatelist.CertificateListAdapter
import app.crypto4.QueueControllerWrapper
import app.crypto4.ResponseHandler
import app.data.SensorSource
import app.data2.WorkflowListView.Adapter as WorkflowListAdapter
import app.callback.DependencyContainer
import app.identification2.TaskDispatcher
import app.points.SearchHeaderView
import app.presentation.bridge.scheduleDelayed
import app.ui.title.UnionListAdapter
import app.util5.ResourceUtils

/**
 * Shared holder whose behaviour depends on [kind]; [delegate] is the wrapped object
 * the callbacks forward to.
 */
class MultiTypeHolder(
    @JvmField val kind: Int,
    @JvmField val delegate: Any?
) : OnApplyWindowInsetsListener, Continuation<Any?, Any?>,
    ActivityResultCallback<Any?>, OnSuccessListener<Any?>, OnFailureListener, OnCanceledListener,
    ListUpdateCallback, MenuPresenter.Callback, ProfileInstaller.DiagnosticsCallback,
    SearchView.OnQueryTextListener {

    /**
     * Kind 0: the delegate is the Google sign-in Storage for the context, and the saved default
     * account and options are read from it once here.
     */
    constructor(context: Context) : this(0, Storage.getInstance(context)) {
        val storage = delegate as Storage
        storage.savedDefaultGoogleSignInAccount
        storage.savedDefaultGoogleSignInOptions
    }

    /**
     * The delegate follows kind: 27 gets a plain object, 29 a fresh options bundle ordered by
     * option id, and every other kind a latch of count one, which onSuccess, onFailure and
     * onCanceled count down.
     */
    constructor(kind: Int, marker: Byte) : this(
        kind,
        when (kind) {
            27 -> Any()
            29 -> MutableOptionsBundle(TreeMap(OptionsBundle.ID_COMPARE))
            else -> CountDownLatch(1)
        }
    ) {
        when (kind) {
            // The handler is made on the main looper and not kept, so no message ever reaches it
            // (the library's own timeout callback is not in the tree).
            27 -> Handler(Looper.getMainLooper())
            // Kind 29 sets the bundle up as a Preview target: the class must be absent or Preview,
            // then the name gets a default if it has none.
            29 -> {
                val targetNameOption = TargetConfig.OPTION_TARGET_NAME
                val targetClassOption = TargetConfig.OPTION_TARGET_CLASS
                val options = delegate as MutableOptionsBundle
                // A missing option makes retrieveOption throw IllegalArgumentException, which is
                // read as null, so an absent class passes the check below.
                val configuredClass = try {
                    options.retrieveOption(targetClassOption)
                } catch (_: IllegalArgumentException) {
                    null
                } as Class<*>?
                if (configuredClass != null && configuredClass != Preview::class.java) {
                    throw IllegalArgumentException("Invalid target class configuration for $this: $configuredClass")
                }
                // Written after the check, so a Preview class already present is overwritten with
                // the same value and any other class never reaches this line.
                options.insertOption(targetClassOption, Preview::class.java)
                val targetName = try {
                    options.retrieveOption(targetNameOption)
                } catch (_: IllegalArgumentException) {
                    null
                }
                if (targetName == null) {
                    // Default target name: canonical class name plus a random suffix
                    options.insertOption(targetNameOption, Preview::class.java.canonicalName + "-" + UUID.randomUUID())
                }
            }
        }
    }

    /**
     * Kind 22 keeps the sensor source, on which method a later schedules its dispatcher.
     */
    constructor(application: MainApplication, concurrentQueue: SensorSource) : this(22, concurrentQueue)

    /**
     * Kind 1 holds the referent weakly, or null for a null referent, so getReferenceValue and
     * getValue return null both then and after the referent is collected.
     */
    constructor(referent: Any?) : this(1, if (referent != null) WeakReference(referent) else null)

    constructor(workDatabase: WorkDatabase) : this(11, workDatabase)

    /**
     * Kind 28: a DependencyContainer at path whose options obtain the serial queue by calling
     * controller.getSerialQueue() whenever the lambda runs; the keystore methods need this kind.
     */
    constructor(path: Path, controller: QueueControllerWrapper) : this(28, DependencyContainer(path, StoreOptions { controller.getSerialQueue() }))

    /**
     * Kind 15: the delegate is the field's emoji helper made by editTextDelegate.
     */
    constructor(editText: EditText) : this(15, editTextDelegate(editText))

    /**
     * Kind 20 keeps only the matcher.
     */
    constructor(matcher: Matcher, input: String) : this(20, matcher)

    /**
     * Kind 26: a state flow of size version counters, all starting at 0, which invalidateTables
     * bumps and collectSuspending observes.
     */
    constructor(size: Int) : this(26, kotlinx.coroutines.flow.MutableStateFlow(IntArray(size)))

    /**
     * Kind 7: a platform ContentInfo builder for the clip and source; j, s and w set its extras,
     * link URI and flags, and build converts the result.
     */
    constructor(clip: ClipData, source: Int) : this(7, ContentInfo.Builder(clip, source))

    /**
     * Stores value under key, encrypted with the RSA public key of the keystore pair; a null value
     * removes the entry instead.
     */
    fun encryptAndStore(key: String, value: String?) {
        val store = this.delegate as DependencyContainer
        if (value == null) {
            store.remove(key)
            return
        }
        // The UTF-8 bytes are encrypted directly with RSA, so a value must fit in one RSA block; a
        // longer one makes doFinal throw, the error is swallowed and nothing is written.
        val plainBytes = value.toByteArray(Charsets.UTF_8)
        var wrappedKey: ByteArray? = null
        // Any failure getting the alias or certificate, including key generation inside
        // getOrCreateKeyAlias, gives null, and the method returns without writing, leaving an
        // earlier stored value in place.
        val certificate = try {
            val alias: String = this.getOrCreateKeyAlias()
            val keyStore: KeyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)
            keyStore.getCertificate(alias)
        } catch (_: Throwable) {
            null
        }
        if (certificate != null) {
            try {
                val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
                // Mode 1 is Cipher.ENCRYPT_MODE; only the certificate's public key is used, so
                // encrypting never touches the private key.
                cipher.init(1, certificate.publicKey)
                wrappedKey = cipher.doFinal(plainBytes)
            } catch (_: Throwable) {
            }
            if (wrappedKey != null) {
                // Flag 2 is Base64.NO_WRAP, giving a single line with no breaks; decryptString
                // decodes with the same flag.
                store.put(Base64.encodeToString(wrappedKey, 2), key)
            }
        }
    }

    /**
     * Reverses encryptAndStore. A missing entry, bad Base64 or a missing private key returns null,
     * but an exception from the cipher itself propagates to the caller. If no alias is stored yet,
     * the call creates a new key pair first.
     */
    fun decryptString(key: String): String? {
        val encrypted = (this.delegate as DependencyContainer).get(key) as String? ?: return null
        val encryptedBytes: ByteArray = try {
            Base64.decode(encrypted, 2)
        } catch (_: Throwable) {
            null
        } ?: return null
        val privateKey = try {
            val alias = this.getOrCreateKeyAlias()
            val keyStore: KeyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)
            keyStore.getKey(alias, null)
        } catch (_: Throwable) {
            null
        } ?: return null
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        // Mode 2 is Cipher.DECRYPT_MODE, with the private key fetched above by alias and no
        // password.
        cipher.init(2, privateKey)
        val decrypted = cipher.doFinal(encryptedBytes)
        return String(decrypted, Charsets.UTF_8)
    }

    /** Returns the keystore alias of the RSA key pair, creating and storing it on first use. */
    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        NoSuchProviderException::class,
        CertificateException::class
    )
    fun getOrCreateKeyAlias(): String {
        val store = this.delegate as DependencyContainer
        // The alias lives in the container under the fixed name KEYSTORE_ALIAS, so once stored
        // every later call returns it without touching the keystore.
        val stored = store.get("KEYSTORE_ALIAS") as String?
        if (stored != null) {
            return stored
        }
        // A new alias is a random UUID formatted by ResourceUtils.
        val uuid = UUID.randomUUID()
        val alias = ResourceUtils.uuidToString(uuid, true)
        val keyStore: KeyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)
        try {
            // Any entry already under the new alias is removed first, and a failure to remove it
            // is ignored, so the generator writes onto a clear name.
            keyStore.deleteEntry(alias)
        } catch (_: Throwable) {
        }
        // Purpose 2 is KeyProperties.PURPOSE_DECRYPT, matching decryptString's use of the private
        // key; encryptAndStore encrypts with the certificate's public key.
        val keySpec = KeyGenParameterSpec.Builder(alias, 2)
            .setDigests("SHA-256", "SHA-512")
            .setBlockModes("CBC")
            .setEncryptionPaddings("PKCS1Padding")
            .build()
        val gen = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore")
        gen.initialize(keySpec)
        // The pair stays in AndroidKeyStore under alias; later calls find it by that alias, not
        // through this return value.
        gen.generateKeyPair()
        // The alias is recorded only after generation succeeds, so a failed generation stores
        // nothing and the next call retries with a fresh UUID.
        store.put(alias, "KEYSTORE_ALIAS")
        return alias
    }

    /** Increments the version of every table in [tableIds], retrying until the state swap succeeds. */
    fun invalidateTables(tableIds: Set<Int>) {
        // An empty set skips the loop, so no new array is published and collectors see no change.
        if (!tableIds.isEmpty()) {
            @Suppress("UNCHECKED_CAST")
            val flow = this.delegate as kotlinx.coroutines.flow.MutableStateFlow<IntArray>
            var expected: IntArray
            var newState: IntArray
            // Optimistic loop: read the current array, build a new one, and retry if another
            // writer swapped the value in between. A fresh array is built rather than editing in
            // place because arrays compare by reference, so each successful swap is a new value to
            // collectors.
            do {
                expected = flow.value
                val oldState = expected
                val length = oldState.size
                newState = IntArray(length)
                for (i in 0 until length) {
                    // Ids outside 0 until size are ignored; for example state [0, 3, 5] with
                    // tableIds {1, 2, 9} becomes [0, 4, 6].
                    newState[i] = if (tableIds.contains(i)) oldState[i] + 1 else oldState[i]
                }
            } while (!flow.compareAndSet(expected, newState))
        }
    }

    /**
     * Kind 1 accessor: returns the weakly held referent, or null if none was given or it has been
     * collected.
     */
    fun getReferenceValue(property: eb.c_2<*>): Any? {
        return (this.delegate as WeakReference<*>?)?.get()
    }

    /** [getReferenceValue] for callers that name the property by a KeyId. */
    fun getValue(property: app.reflect.KeyId): Any? {
        return (this.delegate as WeakReference<*>?)?.get()
    }

    /**
     * Change-payload hook for a diff: looks up the old and new item and asks the differ config's
     * item callback for a payload, answering Unit when it gives null. A null item on either side
     * throws AssertionError.
     */
    fun connectValues(oldItemPosition: Int, newItemPosition: Int): Any {
        // The delegate holds the old list, the new list and the differ's config.
        val recycler = this.delegate as Triple<*, *, *>
        val first = (recycler.first as List<*>).get(oldItemPosition)
        val second = (recycler.second as List<*>).get(newItemPosition)
        if (first == null || second == null) {
            throw AssertionError()
        }
        return (recycler.third as AsyncDifferConfig<Any>).diffCallback.getChangePayload(first, second) ?: Unit
    }

    /**
     * For the kind-0 holder from getInstance; any other delegate fails the cast.
     */
    @Synchronized
    fun clearAll() {
        val storage = this.delegate as Storage
        // Both this object's monitor and the storage's lock are held: Storage.clear takes its own
        // lock and clears its preferences, and apply() finishes the write asynchronously.
        storage.clear()
    }

    /**
     * Kind 22: wraps the response handler in a TaskDispatcher and hands it with the sensor source
     * to scheduleDelayed.
     */
    fun a(t_: ResponseHandler) {
        val dispatcher = TaskDispatcher(12, t_)
        scheduleDelayed(this.delegate as SensorSource, dispatcher)
    }

    /** The delegate is the window whose action menu closes; its callback hears of it. */
    override fun onCloseMenu(menu: MenuBuilder, allMenusAreClosing: Boolean) {
        (this.delegate as Window).callback?.onPanelClosed(108, menu)
    }

    /**
     * Kind 26: collects the version flow into collector; a state flow never completes, so this
     * suspends until the calling coroutine is cancelled.
     */
    suspend fun collectSuspending(collector: kotlinx.coroutines.flow.FlowCollector<Any?>) {
        (this.delegate as kotlinx.coroutines.flow.MutableStateFlow<*>).collect(collector)
    }

    /**
     * Kind 7: builds the platform ContentInfo from what j, s and w set and wraps it as
     * ContentInfoCompat.
     */
    fun build(): ContentInfoCompat {
        return ContentInfoCompat.toContentInfoCompat((this.delegate as ContentInfo.Builder).build())
    }

    /**
     * Kind 13 adds one to the position, kind 14 and others pass it through; a change at list
     * position 2 for kind 13 notifies adapter position 3.
     */
    override fun onChanged(position: Int, count: Int, payload: Any?) {
        when (this.kind) {
            13 -> (this.delegate as CertificateListAdapter).notifyItemRangeChanged(position + 1, count, payload)
            14 -> (this.delegate as WorkflowListAdapter).notifyItemRangeChanged(position, count, payload)
            else -> (this.delegate as UnionListAdapter).notifyItemRangeChanged(position, count, payload)
        }
    }

    /**
     * Maps the profile installer's result code to its constant name for logging; an unlisted code
     * logs an empty message.
     */
    override fun onResultReceived(resultCode: Int, resultData: Any?) {
        val diagnosticCode = when (resultCode) {
            1 -> "RESULT_INSTALL_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            8 -> "RESULT_PARSE_EXCEPTION"
            7 -> "RESULT_IO_EXCEPTION"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            4 -> "RESULT_NOT_WRITABLE"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            2 -> "RESULT_ALREADY_INSTALLED"
            else -> ""
        }
        // Codes 6, 7 and 8 are failures and are logged as errors with resultData as the throwable;
        // every other code is logged at debug level.
        if (resultCode == 6 || resultCode == 7 || resultCode == 8) {
            Log.e("ProfileInstaller", diagnosticCode, resultData as Throwable?)
        } else {
            Log.d("ProfileInstaller", diagnosticCode)
        }
        (this.delegate as ProfileInstallReceiver).resultCode = resultCode
    }

    /**
     * As in onChanged, kind 13 shifts the insert start by one.
     */
    override fun onInserted(positionStart: Int, itemCount: Int) {
        when (this.kind) {
            13 -> (this.delegate as CertificateListAdapter).notifyItemRangeInserted(positionStart + 1, itemCount)
            14 -> (this.delegate as WorkflowListAdapter).notifyItemRangeInserted(positionStart, itemCount)
            else -> (this.delegate as UnionListAdapter).notifyItemRangeInserted(positionStart, itemCount)
        }
    }

    /**
     * Rebuilds Android's permission arrays from the result map, in the map's own iteration order:
     * true becomes 0 (PERMISSION_GRANTED) and false becomes -1 (PERMISSION_DENIED).
     */
    override fun onActivityResult(permissionstoResultsMap: Any?) {
        val permissionsMap = permissionstoResultsMap as Map<*, *>
        @Suppress("UNCHECKED_CAST")
        val permissions = (permissionsMap.keys as Set<String>).toTypedArray()
        val grantValues = ArrayList(permissionsMap.values)
        val grantResults = IntArray(grantValues.size)
        for (i in 0 until grantValues.size) {
            grantResults[i] = if (grantValues[i] as Boolean) 0 else -1
        }
        // The delegate pairs the fragment manager with its queue of requesting fragments' tags.
        val launched = this.delegate as Pair<*, *>
        val fragmentManager = launched.first as FragmentManager
        // Takes the oldest queued request tag; an empty queue gives null and a warning. Each
        // result consumes one entry, so results pair with requests in queue order.
        val requestedPermissions = (launched.second as java.util.ArrayDeque<*>).pollFirst() as String?
        if (requestedPermissions == null) {
            Log.w("FragmentManager", "No permissions were requested for $this")
        } else {
            val who = requestedPermissions
            // A tag with no matching fragment in the manager is only logged.
            if (fragmentManager.findFragmentByTag(who) == null) {
                Log.w(
                    "FragmentManager",
                    "Permission request result delivered for unknown Fragment $who"
                )
            }
        }
    }

    /**
     * Reads a registration reply bundle: registration_id is returned first, else unregistered. An
     * error of RST throws INSTANCE_ID_RESET, any other error string becomes the exception message,
     * and a null bundle or one with none of these keys throws SERVICE_NOT_AVAILABLE.
     */
    override fun then(task: Task<Any?>): Any? {
        this.delegate as Rpc
        val args = task.result as Bundle?
        if (args == null) {
            throw IOException("SERVICE_NOT_AVAILABLE")
        } else {
            val token = args.getString("registration_id")
            if (token != null) {
                return token
            } else {
                val key = args.getString("unregistered")
                if (key != null) {
                    return key
                }
                val systemIdentifier = args.getString("error")
                if ("RST" == systemIdentifier) {
                    throw IOException("INSTANCE_ID_RESET")
                } else if (systemIdentifier != null) {
                    throw IOException(systemIdentifier)
                } else {
                    val dataString = args.toString()
                    // Capacity 21 is the length of the prefix "Unexpected response: ", so the
                    // builder need not grow.
                    val stringBuilder = StringBuilder(dataString.length + 21)
                    Log.w(
                        "FirebaseInstanceId",
                        stringBuilder.append("Unexpected response: ").append(dataString).toString(),
                        Throwable()
                    )
                    throw IOException("SERVICE_NOT_AVAILABLE")
                }
            }
        }
    }

    /**
     * Kind 13 shifts both ends by one, so a move from 0 to 4 notifies 1 to 5.
     */
    override fun onMoved(fromPosition: Int, toPosition: Int) {
        when (this.kind) {
            13 -> (this.delegate as CertificateListAdapter).notifyItemMoved(fromPosition + 1, toPosition + 1)
            14 -> (this.delegate as WorkflowListAdapter).notifyItemMoved(fromPosition, toPosition)
            else -> (this.delegate as UnionListAdapter).notifyItemMoved(fromPosition, toPosition)
        }
    }

    fun i(statusCode: Int) {
    }

    /**
     * Kind 7: sets the extras bundle on the builder.
     */
    fun j(bundle: Bundle?) {
        (this.delegate as ContentInfo.Builder).setExtras(bundle)
    }

    fun k() {
    }

    /**
     * The three task listeners all count down the same one-count latch, so a thread waiting on it
     * wakes on success, failure or cancel alike.
     */
    override fun onCanceled() {
        (this.delegate as CountDownLatch).countDown()
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val obj = this.delegate as CoordinatorLayout
        // Work is done only when the insets differ from the ones the layout already holds (the
        // layout keeps them, and its status-bar flag, itself).
        if (!Objects.equals(obj.lastWindowInsets, insets)) {
            val hasTopInset = insets.systemWindowInsetTop > 0
            // The layout draws only when the top inset is positive or it has a background.
            obj.setWillNotDraw(!hasTopInset && obj.background == null)
            // Unconsumed insets go to each child that fits system windows and has a behavior, in
            // child order; each behavior gets what the previous one returned, and the loop stops
            // once a behavior consumes them.
            if (!insets.isConsumed) {
                var applied = insets
                var i = 0
                val count = obj.childCount
                while (true) {
                    if (i >= count) {
                        break
                    }
                    val child = obj.getChildAt(i)
                    val behavior = (child.layoutParams as CoordinatorLayout.LayoutParams).behavior as CoordinatorLayout.Behavior<View>?
                    if (child.fitsSystemWindows && behavior != null) {
                        applied = behavior.onApplyWindowInsets(obj, child, applied)
                        if (applied.isConsumed) {
                            break
                        }
                    }
                    i++
                }
            }
            obj.requestLayout()
        }
        // The incoming insets are returned whatever the behaviors returned.
        return insets
    }

    /**
     * Tells the window callback that the panel opened with this menu, and returns true even when
     * the window has no callback.
     */
    override fun onOpenSubMenu(menu: MenuBuilder): Boolean {
        val obj = this.delegate as Window
        val callback = obj.callback
        if (callback != null) {
            callback.onMenuOpened(108, menu)
        }
        return true
    }

    /** The typed text goes to the header's keyword handler; the change counts as handled. */
    override fun onQueryTextChange(newText: String): Boolean {
        val handler = (this.delegate as SearchHeaderView).searchKeywordChangeHandler
        if (handler != null) {
            handler.h(newText)
        }
        return true
    }

    override fun onFailure(e: Exception) {
        (this.delegate as CountDownLatch).countDown()
    }

    override fun onSuccess(`object`: Any?) {
        (this.delegate as CountDownLatch).countDown()
    }

    /**
     * Only the compressed-profile diagnostic is logged, through p; other codes are ignored.
     */
    override fun onDiagnosticReceived(code: Int, data: Any?) {
        if (code == ProfileInstaller.DIAGNOSTIC_PROFILE_IS_COMPRESSED) p()
    }

    fun p() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    fun q(leftColIdx: Int) {
    }

    override fun onRemoved(positionStart: Int, itemCount: Int) {
        when (this.kind) {
            // Kind 13 shifts the removal start by one, as in the other list callbacks.
            13 -> (this.delegate as CertificateListAdapter).notifyItemRangeRemoved(positionStart + 1, itemCount)
            14 -> (this.delegate as WorkflowListAdapter).notifyItemRangeRemoved(positionStart, itemCount)
            else -> (this.delegate as UnionListAdapter).notifyItemRangeRemoved(positionStart, itemCount)
        }
    }

    /**
     * Kind 7: sets the builder's link URI.
     */
    fun s(uri: Uri?) {
        (this.delegate as ContentInfo.Builder).setLinkUri(uri)
    }

    fun t(i: Int, v: Float) {
    }

    /**
     * The flag reset and key read happen together under the client's lock; the call with the key
     * runs after the lock is released and only when a key was read.
     */
    fun u(subscription: FusedLocationSubscription) {
        val client = (this.delegate as J1.j_2).d
        val key = synchronized(client) {
            client.j = false
            (client.k as t1.m_2).c
        }
        if (key != null) {
            (client.l as J1.b_2).b(key, 2441)
        }
    }

    /** A submitted query is left to the search view's default handling. */
    override fun onQueryTextSubmit(query: String): Boolean {
        return false
    }

    /**
     * Kind 7: replaces the builder's flags with flags.
     */
    fun w(flags: Int) {
        (this.delegate as ContentInfo.Builder).setFlags(flags)
    }

    /**
     * Same lookup as connectValues; two null items count as equal contents, while exactly one null
     * item throws AssertionError.
     */
    fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val recycler = this.delegate as Triple<*, *, *>
        val first = (recycler.first as List<*>).get(oldItemPosition)
        val second = (recycler.second as List<*>).get(newItemPosition)
        return if (first != null && second != null) {
            (recycler.third as AsyncDifferConfig<Any>).diffCallback.areContentsTheSame(first, second)
        } else if (first == null && second == null) {
            true
        } else {
            throw AssertionError()
        }
    }

    /**
     * Unlike areContentsTheSame, exactly one null item returns false instead of throwing.
     */
    fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val recycler = this.delegate as Triple<*, *, *>
        val first = (recycler.first as List<*>).get(oldItemPosition)
        val second = (recycler.second as List<*>).get(newItemPosition)
        return if (first != null && second != null) {
            (recycler.third as AsyncDifferConfig<Any>).diffCallback.areItemsTheSame(first, second)
        } else {
            first == null && second == null
        }
    }

    /**
     * instance is set by getInstance the first time and returned on later calls.
     */
    companion object {
        @JvmField
        var instance: MultiTypeHolder? = null

        @JvmField
        var lastInstance: MultiTypeHolder? = null

        /**
         * The emoji helper of the field: it keeps the field, adds the emoji text watcher to it and
         * gives it the emoji-aware editable factory (made once, shared by every field).
         */
        private fun editTextDelegate(editText: EditText): EmojiEditTextHelper {
            return EmojiEditTextHelper(editText)
        }

        /**
         * Both the companion's monitor and the class lock are held while checking and creating, so
         * concurrent first calls make only one holder. Only the application context is passed on,
         * so later calls get the same holder whatever context they pass.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): MultiTypeHolder {
            val applicationContext = context.applicationContext
            return synchronized(MultiTypeHolder::class.java) {
                instance ?: MultiTypeHolder(applicationContext).also { instance = it }
            }
        }
    }
}
