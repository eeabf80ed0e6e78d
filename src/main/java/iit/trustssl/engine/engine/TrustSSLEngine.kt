/*
 * Loads the native "engine" library on first use of the object and prepares a crypto folder for
 * it. initialize stores the log callback and writes each uprng config entry that has no file yet.
 * It then starts the native global context and writes default soft_token settings if they are
 * absent. File-system failures are swallowed, so initialization continues without those files.
 * deinitialize ends the native context.
 */
package iit.trustssl.engine.engine

import iit.trustssl.engine.engine.TrustSSLEngineKt.FinalizeGlobalContext
import iit.trustssl.engine.engine.TrustSSLEngineKt.InitializeGlobalContext
import iit.trustssl.engine.helper.UprngConfigKt.getUprngConfig
import java.nio.file.Files
import java.nio.file.Path
import kotlin.io.path.writeText

object TrustSSLEngine {
    /**
     * This is a no-op until initialize replaces it.
     */
    private var pkcs11Log: (String) -> Unit = {}

    internal val globalPKCS11Log: (String) -> Unit
        get() = pkcs11Log

    /** Writes to the log that initialize was given, like globalPKCS11Logging. */
    fun interface Logger {
        fun log(message: String)
    }

    /**
     * The lambda reads pkcs11Log on each call, so a later initialize redirects this logger as
     * well.
     */
    internal val logger = Logger { pkcs11Log(it) }

    @JvmStatic
    fun globalPKCS11Logging(message: String) {
        pkcs11Log(message)
    }

    init {
        System.loadLibrary("engine")
    }

    fun deinitialize() {
        FinalizeGlobalContext()
    }

    fun initialize(
        cryptoFolder: Path,
        log: (String) -> Unit = {},
    ) {
        this.pkcs11Log = log

        val directory = cryptoFolder.resolve("uprng")
        try {
            Files.createDirectories(directory)
        } catch (ignored: Throwable) {
        }

        // Existing files are left untouched, so only missing entries are written.
        getUprngConfig().forEach {
            val file = directory.resolve(it.key)
            if (!Files.exists(file))
                try {
                    file.writeText(it.value)
                } catch (ignored: Throwable) {
                }
        }

        InitializeGlobalContext(cryptoFolder.toString())

        val softTokenDirectory = cryptoFolder.resolve("soft_token")
        val softTokenSettings = softTokenDirectory.resolve("settings.ini")
        // An existing settings.ini is never overwritten.
        if (!Files.exists(softTokenSettings))
            try {
                Files.createDirectories(softTokenDirectory)
                softTokenSettings.writeText(
                    "\n[Logging]\nlog_enabled=1\nlog_level=3\nlog_file_enabled=0\nlog_file_directory=\n[Performance]\nunsafe_handle_mode_enabled=0\nprecompute_enabled=1\nprecompute_level=0\nprecompute_supported_params=2001_A, 2012_512_A\n"
                )
            } catch (ignored: Throwable) {
            }
    }
}
