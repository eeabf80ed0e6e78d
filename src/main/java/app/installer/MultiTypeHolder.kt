package app.installer

import A2.x_2
import Q.n_2
import Q.q0_2
import Q1.o_2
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
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.work.impl.WorkDatabase
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.yandex.runtime.sensors.internal.FusedLocationSubscription
import e0.N_2
import e0.T_2
import app.window2.z_2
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
import javax.crypto.Cipher
import ui.popup.w_2
import m.W0_2
import m.Y_2
import app.recycler.G_2
import org.json.JSONException
import app.room.U_2
import app.installer.b_2
import app.certificatelist.CertificateListAdapter
import app.crypto4.QueueControllerWrapper
import app.crypto4.ResponseHandler
import app.data.SensorSource
import app.data2.WorkflowListAdapter
import app.identification2.TaskDispatcher
import app.points.SearchHeaderView
import app.presentation.bridge.c
import app.ui.title.UnionListAdapter
import app.util5.PersistKey
import app.util5.ResourceUtils

/**
 * Shared holder whose behaviour depends on [kind]; [delegate] is the wrapped object
 * the callbacks forward to.
 */
class MultiTypeHolder(
    @JvmField val kind: Int,
    @JvmField val delegate: Any?
) : n_2, t1.l_2, Q1.a_2,
    W0_2, Q.c_2, Q1.f_2, Q1.e_2, Q1.c_2, X1.a_2, G_2, d.b_2,
    w_2, ka.a_2, Y_2, m0.e_2 {

    constructor(context: Context) : this(0, b_2.a(context)) {
        val storage = delegate as b_2
        storage.b()
        val stringValue = storage.d("defaultGoogleSignInAccount")
        if (!TextUtils.isEmpty(stringValue)) {
            // The options are looked up under a key derived from the default account name.
            // Malformed JSON is ignored.
            val json = storage.d(b_2.f("googleSignInOptions", stringValue))
            if (json != null) {
                try {
                    GoogleSignInOptions.b(json)
                } catch (_: JSONException) {
                }
            }
        }
    }

    constructor(kind: Int, marker: Byte) : this(
        kind,
        when (kind) {
            27 -> Any()
            29 -> r.c_2(TreeMap(r.d_2.b))
            else -> CountDownLatch(1)
        }
    ) {
        when (kind) {
            27 -> Handler(Looper.getMainLooper(), p2.e_2(0, this))
            29 -> {
                val targetNameOption = s.a_2.a
                val targetClassOption = s.a_2.b
                val options = delegate as r.c_2
                // A missing option throws IllegalArgumentException and is treated as unset.
                val configuredClass = try {
                    options.a(targetClassOption)
                } catch (_: IllegalArgumentException) {
                    null
                } as Class<*>?
                if (configuredClass != null && configuredClass != q.a_2::class.java) {
                    throw IllegalArgumentException("Invalid target class configuration for $this: $configuredClass")
                }
                options.b(targetClassOption, q.a_2::class.java)
                val targetName = try {
                    options.a(targetNameOption)
                } catch (_: IllegalArgumentException) {
                    null
                }
                if (targetName == null) {
                    // Default target name: canonical class name plus a random suffix
                    options.b(targetNameOption, q.a_2::class.java.canonicalName + "-" + UUID.randomUUID())
                }
            }
        }
    }

    constructor(application: MainApplication, concurrentQueue: SensorSource) : this(22, concurrentQueue)

    /**
     * Held weakly so this holder does not keep the referent alive.
     */
    constructor(referent: Any?) : this(1, if (referent != null) WeakReference(referent) else null)

    constructor(workDatabase: WorkDatabase) : this(11, workDatabase)

    constructor(path: Path, controller: QueueControllerWrapper) : this(28, x_2(path, controller))

    constructor(editText: EditText) : this(15, editTextDelegate(editText))

    constructor(matcher: Matcher, input: String) : this(20, matcher)

    /**
     * One version counter per table id, all starting at 0.
     */
    constructor(size: Int) : this(26, lb.n_2(IntArray(size)))

    constructor(clip: ClipData, source: Int) : this(7, O0.a_2.g(clip, source))

    fun encryptAndStore(key: String, value: String?) {
        val store = this.delegate as x_2
        // A null value removes the entry instead of encrypting.
        if (value == null) {
            store.i(key)
            return
        }
        val plainBytes = value.toByteArray(Charsets.UTF_8)
        var wrappedKey: ByteArray? = null
        val certificate = try {
            val alias: String = this.getOrCreateKeyAlias()
            val keyStore: KeyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)
            keyStore.getCertificate(alias)
        } catch (_: Throwable) {
            null
        }
        // On any failure the previously stored value for the key is left unchanged.
        if (certificate != null) {
            try {
                // With PKCS#1 padding the plaintext can be at most the key size in bytes minus 11.
                // A longer value makes doFinal throw, and then nothing is written.
                val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
                // Mode 1 is Cipher.ENCRYPT_MODE.
                cipher.init(1, certificate.publicKey)
                wrappedKey = cipher.doFinal(plainBytes)
            } catch (_: Throwable) {
            }
            if (wrappedKey != null) {
                // Flag 2 is Base64.NO_WRAP, so the stored text has no line breaks. decryptString
                // decodes with the same flag.
                PersistKey.setCache(store, key, Base64.encodeToString(wrappedKey, 2))
            }
        }
    }

    /**
     * Returns null when nothing is stored, the Base64 is invalid or the key cannot be loaded.
     * Errors from the cipher itself are not caught and propagate.
     */
    fun decryptString(key: String): String? {
        val encrypted = PersistKey.getCache(this.delegate as x_2, key) ?: return null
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
        // Mode 2 is Cipher.DECRYPT_MODE.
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
        val store = this.delegate as x_2
        val stored = PersistKey.getCache(store, "KEYSTORE_ALIAS")
        if (stored != null) {
            return stored
        }
        val uuid = UUID.randomUUID()
        val alias = ResourceUtils.m(uuid, true)
        val keyStore: KeyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)
        try {
            // Clears any leftover entry under the same alias so the new pair replaces it.
            keyStore.deleteEntry(alias)
        } catch (_: Throwable) {
        }
        // Purpose 2 is KeyProperties.PURPOSE_DECRYPT. Encryption in encryptAndStore uses the
        // public key taken from the certificate, so it does not depend on this purpose.
        val keySpec = KeyGenParameterSpec.Builder(alias, 2)
            .setDigests("SHA-256", "SHA-512")
            .setBlockModes("CBC")
            .setEncryptionPaddings("PKCS1Padding")
            .build()
        val gen = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore")
        gen.initialize(keySpec)
        gen.generateKeyPair()
        // The alias is persisted only after generation succeeds. If anything above throws, nothing
        // is stored and the next call starts over with a new UUID.
        PersistKey.setCache(store, "KEYSTORE_ALIAS", alias)
        return alias
    }

    /** Increments the version of every table in [tableIds], retrying until the state swap succeeds. */
    fun invalidateTables(tableIds: Set<Int>) {
        if (!tableIds.isEmpty()) {
            val flow = this.delegate as lb.n_2
            var expected: Any?
            var newState: IntArray
            // Compare-and-swap retry loop: each attempt builds a fresh copy from the latest state,
            // so an increment lost to a concurrent swap is recomputed rather than overwritten. For
            // example, state [3, 5, 0] with tableIds {0, 2} becomes [4, 5, 1]. Ids outside the
            // array's range are ignored.
            do {
                // The stored value is compared by identity against this sentinel, which stands for
                // "no state yet".
                expected = mb.b_2.b
                var current: Any? = lb.n_2.n.get(flow)
                if (current === expected) {
                    current = null
                }
                val oldState = current as IntArray
                val length = oldState.size
                newState = IntArray(length)
                for (i in 0 until length) {
                    newState[i] = if (tableIds.contains(i)) oldState[i] + 1 else oldState[i]
                }
                if (current != null) {
                    expected = current
                }
            } while (!flow.g(expected, newState))
        }
    }

    fun getReferenceValue(property: eb.c_2<*>): Any? {
        // Returns null when no referent was given or it has already been collected.
        return (this.delegate as WeakReference<*>?)?.get()
    }

    fun connectValues(oldItemPosition: Int, newItemPosition: Int): Any {
        val recycler = this.delegate as o0.c_2
        val first = recycler.j.get(oldItemPosition)
        val second = recycler.k.get(newItemPosition)
        // Both positions must resolve to items, otherwise an AssertionError is thrown.
        if (first == null || second == null) {
            throw AssertionError()
        }
        (recycler.n.b.l as o0.b_2).f(first, second)
        return Unit
    }

    @Synchronized
    fun clearAll() {
        val storage = this.delegate as b_2
        val reentrantLock = storage.a
        // Both this object's monitor and the storage's lock are held. apply() finishes the write
        // asynchronously.
        reentrantLock.lock()
        try {
            storage.b.edit().clear().apply()
        } finally {
            reentrantLock.unlock()
        }
    }

    override fun a(t_: ResponseHandler) {
        val dispatcher = TaskDispatcher(12, t_)
        c(this.delegate as SensorSource, dispatcher)
    }

    override fun b(menu: l.l_2, allMenusAreClosing: Boolean) {
        (this.delegate as z_2).q(menu)
    }

    suspend fun collectSuspending(collector: U_2) {
        (this.delegate as lb.n_2).a(collector)
    }

    override fun build(): Q.f_2 {
        return Q.f_2(G2.c_2((this.delegate as ContentInfo.Builder).build()))
    }

    override fun c(position: Int, payload: Any?, count: Int) {
        when (this.kind) {
            // For kind 13 every position is shifted by one, so list item 0 is notified as adapter
            // position 1.
            13 -> (this.delegate as CertificateListAdapter).i(position + 1, payload, count)
            14 -> (this.delegate as WorkflowListAdapter).i(position, payload, count)
            else -> (this.delegate as UnionListAdapter).i(position, payload, count)
        }
    }

    override fun d(resultCode: Int, resultData: Serializable?) {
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
        // Codes 6, 7 and 8 are the failure results and are logged as errors. For these, resultData
        // must be a Throwable or null, otherwise the cast throws.
        if (resultCode == 6 || resultCode == 7 || resultCode == 8) {
            Log.e("ProfileInstaller", diagnosticCode, resultData as Throwable?)
        } else {
            Log.d("ProfileInstaller", diagnosticCode)
        }
        (this.delegate as ProfileInstallReceiver).resultCode = resultCode
    }

    override fun e(positionStart: Int, itemCount: Int) {
        when (this.kind) {
            13 -> (this.delegate as CertificateListAdapter).k(positionStart + 1, itemCount)
            14 -> (this.delegate as WorkflowListAdapter).k(positionStart, itemCount)
            else -> (this.delegate as UnionListAdapter).k(positionStart, itemCount)
        }
    }

    override fun f(permissionstoResultsMap: Any?) {
        val permissionsMap = permissionstoResultsMap as Map<*, *>
        @Suppress("UNCHECKED_CAST")
        val permissions = (permissionsMap.keys as Set<String>).toTypedArray()
        val grantValues = ArrayList(permissionsMap.values)
        val grantResults = IntArray(grantValues.size)
        for (i in 0 until grantValues.size) {
            // A Boolean true maps to 0 (PERMISSION_GRANTED) and false to -1 (PERMISSION_DENIED).
            // Keys and values come from the same map, so their orders match.
            grantResults[i] = if (grantValues[i] as Boolean) 0 else -1
        }
        val fragmentManager = this.delegate as T_2
        // Each delivered result consumes one queued request, oldest first.
        val requestedPermissions = fragmentManager.G.pollFirst() as N_2?
        if (requestedPermissions == null) {
            Log.w("FragmentManager", "No permissions were requested for $this")
        } else {
            val who = requestedPermissions.j
            if (fragmentManager.c.d(who) == null) {
                Log.w(
                    "FragmentManager",
                    "Permission request result delivered for unknown Fragment $who"
                )
            }
        }
    }

    override fun g(task: o_2): Any? {
        this.delegate as K2.c_2
        val args = task.i() as Bundle?
        if (args == null) {
            throw IOException("SERVICE_NOT_AVAILABLE")
        } else {
            // Fields are checked in a fixed order: registration_id, then unregistered, then error.
            val token = args.getString("registration_id")
            if (token != null) {
                return token
            } else {
                val key = args.getString("unregistered")
                if (key != null) {
                    return key
                }
                val systemIdentifier = args.getString("error")
                // "RST" is reported as INSTANCE_ID_RESET, and any other error text is thrown as
                // is.
                if ("RST" == systemIdentifier) {
                    throw IOException("INSTANCE_ID_RESET")
                } else if (systemIdentifier != null) {
                    throw IOException(systemIdentifier)
                } else {
                    val dataString = args.toString()
                    // The 21 extra characters are the length of "Unexpected response: ".
                    val stringBuilder = StringBuilder(dataString.length + 21)
                    Log.w(
                        "FirebaseInstanceId",
                        A.i.n(stringBuilder, "Unexpected response: ", dataString),
                        Throwable()
                    )
                    throw IOException("SERVICE_NOT_AVAILABLE")
                }
            }
        }
    }

    override fun h(fromPosition: Int, toPosition: Int) {
        when (this.kind) {
            13 -> (this.delegate as CertificateListAdapter).g(fromPosition + 1, toPosition + 1)
            14 -> (this.delegate as WorkflowListAdapter).g(fromPosition, toPosition)
            else -> (this.delegate as UnionListAdapter).g(fromPosition, toPosition)
        }
    }

    override fun i(statusCode: Int) {
    }

    override fun j(bundle: Bundle?) {
        O0.a_2.o(this.delegate as ContentInfo.Builder, bundle)
    }

    override fun k() {
    }

    override fun l() {
        (this.delegate as CountDownLatch).countDown()
    }

    override fun m(view: View, insets: q0_2): q0_2 {
        val obj = this.delegate as CoordinatorLayout
        // Work is done only when the insets differ from the ones already held.
        if (!Objects.equals(obj.w, insets)) {
            obj.w = insets
            val hasTopInset = insets.d() > 0
            obj.x = hasTopInset
            // The layout draws only when insets.d() is positive or it has a background.
            obj.setWillNotDraw(!hasTopInset && obj.background == null)
            val impl = insets.a
            if (!impl.m()) {
                var i = 0
                val count = obj.childCount
                while (true) {
                    if (i >= count) {
                        break
                    }
                    val child = obj.getChildAt(i)
                    if (child.fitsSystemWindows && (child.layoutParams as C.d_2).a != null && impl.m()) {
                        break
                    }
                    i++
                }
            }
            obj.requestLayout()
        }
        return insets
    }

    override fun n(menu: l.l_2): Boolean {
        val obj = this.delegate as z_2
        val callback = obj.u.callback
        if (callback != null) {
            callback.onMenuOpened(108, menu)
        }
        return true
    }

    override fun o(newText: String) {
        val handler = (this.delegate as SearchHeaderView).searchKeywordChangeHandler
        if (handler != null) {
            handler.h(newText)
        }
    }

    override fun onFailure(e: Exception) {
        (this.delegate as CountDownLatch).countDown()
    }

    override fun onSuccess(`object`: Any?) {
        (this.delegate as CountDownLatch).countDown()
    }

    override fun p() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun q(leftColIdx: Int) {
    }

    override fun r(positionStart: Int, itemCount: Int) {
        when (this.kind) {
            13 -> (this.delegate as CertificateListAdapter).j(positionStart + 1, itemCount)
            14 -> (this.delegate as WorkflowListAdapter).j(positionStart, itemCount)
            else -> (this.delegate as UnionListAdapter).j(positionStart, itemCount)
        }
    }

    override fun s(uri: Uri?) {
        O0.a_2.n(this.delegate as ContentInfo.Builder, uri)
    }

    override fun t(i: Int, v: Float) {
    }

    override fun u(subscription: FusedLocationSubscription) {
        val client = (this.delegate as J1.j_2).d
        // The flag is cleared and the key read under the client's lock, while the follow-up call
        // runs outside it.
        val key = synchronized(client) {
            client.j = false
            (client.k as t1.m_2).c
        }
        if (key != null) {
            (client.l as J1.b_2).b(key, 2441)
        }
    }

    override fun v(query: String) {
    }

    override fun w(flags: Int) {
        O0.a_2.m(this.delegate as ContentInfo.Builder, flags)
    }

    fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val recycler = this.delegate as o0.c_2
        val first = recycler.j.get(oldItemPosition)
        val second = recycler.k.get(newItemPosition)
        return if (first != null && second != null) {
            (recycler.n.b.l as o0.b_2).a(first, second)
        } else if (first == null && second == null) {
            true
        } else {
            throw AssertionError()
        }
    }

    fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val recycler = this.delegate as o0.c_2
        val first = recycler.j.get(oldItemPosition)
        val second = recycler.k.get(newItemPosition)
        return if (first != null && second != null) {
            (recycler.n.b.l as o0.b_2).b(first, second)
        } else {
            // Exactly one missing item means the items differ.
            first == null && second == null
        }
    }

    companion object {
        @JvmField
        var instance: MultiTypeHolder? = null

        @JvmField
        var lastInstance: MultiTypeHolder? = null

        private fun editTextDelegate(editText: EditText): T0.c_2 {
            val helper = T0.c_2()
            helper.j = editText
            val changeWatcher = b0.i(editText)
            helper.k = changeWatcher
            editText.addTextChangedListener(changeWatcher)
            // The factory is created once, with the null check repeated under the lock so
            // concurrent callers cannot create two.
            if (b0.a_2.b == null) {
                val lock = b0.a_2.a
                synchronized(lock) {
                    if (b0.a_2.b == null) {
                        val factory = b0.a_2()
                        try {
                            // If the class lookup fails, the factory is still installed and c
                            // stays unset.
                            b0.a_2.c = Class.forName(
                                "android.text.DynamicLayout\$ChangeWatcher",
                                false,
                                b0.a_2::class.java.classLoader
                            )
                        } catch (_: Throwable) {
                        }
                        b0.a_2.b = factory
                    }
                }
            }
            editText.setEditableFactory(b0.a_2.b)
            return helper
        }

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): MultiTypeHolder {
            // Only the application context is kept, so the singleton does not hold on to an
            // Activity.
            val applicationContext = context.applicationContext
            return synchronized(MultiTypeHolder::class.java) {
                instance ?: MultiTypeHolder(applicationContext).also { instance = it }
            }
        }
    }
}
