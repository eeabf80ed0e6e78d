/*
 * Converts between the workflow service's hyphenated strings and the WorkflowState and
 * WorkflowError enums, and decides which SessionState entity each ViewMode shows and which it
 * accepts. It also styles SwipeRefreshLayout from theme helpers and fills in a URL's default port
 * from its scheme. It also turns on notification delegation once per install, gated by a stored
 * flag. performWebSocketHandshake writes an HTTP upgrade request on an already open Socket, then
 * reads and checks the answer before frames are exchanged.
 */
@file:JvmName("SessionUtils")

package app.util5

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.auth.AuthCallbacks
import app.document2.Contractor
import app.document2.ContractorsEntity
import app.document2.ContractorsSearchingEntity
import app.document2.OrganizerEntity
import app.document2.SessionState
import app.document2.TasksEntity
import app.document2.TasksSortedEntity
import app.document2.UnionsEntity
import app.document2.ViewMode
import app.document2.WorkflowsEntity
import app.selection.DialogAction
import app.selection.ItemRole
import app.ui.util.getBackgroundColor
import app.ui.util.getStatusColor
import app.url.UrlComponents
import util.splitPairByString
import com.google.android.gms.tasks.TaskCompletionSource
import android.util.Base64
import app.common.util.AppUtils
import iit.trustssl.connect.SSL_connectionRead
import iit.trustssl.connect.Socket
import iit.trustssl.connect.SocketError
import messaging.NotificationDelegationTask
import android.app.WorkflowError
import android.app.WorkflowState
import net.elvilio.ConnectionFailed
import net.elvilio.BadRequest
import kotlin.random.Random

/**
 * Only the exact lower-case strings listed map to an error; any other text, including an empty
 * string, gives null rather than throwing.
 */
fun parseErrorReason(errorReason: String): WorkflowError? = when (errorReason) {
    "scan-timeout" -> WorkflowError.SCAN_TIMEOUT
    "workflow-timeout" -> WorkflowError.WORKFLOW_TIMEOUT
    "impossible-decrypt" -> WorkflowError.IMPOSSIBLE_DECRYPT
    "decrypt-error" -> WorkflowError.DECRYPT_ERROR
    "identification-timeout" -> WorkflowError.IDENTIFICATION_TIMEOUT
    "identification-reject" -> WorkflowError.IDENTIFICATION_REJECT
    "certificate-revoked" -> WorkflowError.CERTIFICATE_REVOKED
    "sign-timeout" -> WorkflowError.SIGN_TIMEOUT
    "sign-reject" -> WorkflowError.SIGN_REJECT
    else -> null
}

/** The name the response mappers (AuthCallbacks) give [parseErrorReason]. */
fun parseError(errorCode: String): WorkflowError? = parseErrorReason(errorCode)

/** The name the response mappers (AuthCallbacks) give [parseSessionState]. */
fun parseState(state: String): WorkflowState? = parseSessionState(state)

/**
 * A null or unknown state string gives null, so callers must handle an unrecognised server state
 * themselves.
 */
fun parseSessionState(stateStr: String?): WorkflowState? {
    // Must stay the inverse of sessionStateToString; note "rejected" maps to REJECT and
    // "wait-reencrypted-keys" to WAIT_REENCRYPTE_KEYS, so the strings do not follow the enum
    // names.
    return when (stateStr) {
        "start" -> WorkflowState.START
        "validation" -> WorkflowState.VALIDATION
        "wait-signature" -> WorkflowState.WAIT_SIGNATURE
        "wait-consumer-identification" -> WorkflowState.WAIT_CONSUMER_IDENTIFICATION
        "wait-consumer-confirmation" -> WorkflowState.WAIT_CONSUMER_CONFIRMATION
        "wait-decryption" -> WorkflowState.WAIT_DECRYPTION
        "wait-reencrypted-keys" -> WorkflowState.WAIT_REENCRYPTE_KEYS
        "error" -> WorkflowState.ERROR
        "wait-operator-confirmation" -> WorkflowState.WAIT_OPERATOR_CONFIRMATION
        "wait-pkcs10" -> WorkflowState.WAIT_PKCS10
        "certificate-issue" -> WorkflowState.CERTIFICATE_ISSUE
        "wait-certificate-receive" -> WorkflowState.WAIT_CERTIFICATE_RECEIVE
        "sign-rejected" -> WorkflowState.SIGN_REJECTED
        "wait-organization-info" -> WorkflowState.WAIT_ORGANIZATION_INFO
        "complete" -> WorkflowState.COMPLETE
        "rejected" -> WorkflowState.REJECT
        "wait-external-review" -> WorkflowState.WAIT_EXTERNAL_REVIEW
        "canceled" -> WorkflowState.CANCELED
        "wait-scan-upload" -> WorkflowState.WAIT_SCAN_UPLOAD
        "active" -> WorkflowState.ACTIVE
        "wait-secret-key" -> WorkflowState.WAIT_SECRET_KEY
        "processing-external-activity" -> WorkflowState.PROCESSING_EXTERNAL_ACTIVITY
        else -> null
    }
}

/**
 * Wraps the key under the fixed argument name "RESULT_REQUEST_KEY_ARGUMENT", which the reading
 * side must use to get it back.
 */
fun createResultRequestBundle(resultRequestKey: String): Bundle {
    return bundleOf("RESULT_REQUEST_KEY_ARGUMENT" to resultRequestKey)
}

fun WorkflowState.sessionStateToString(): String {
    // Exhaustive over the enum, so adding a state fails to compile here until its wire string is
    // added, and the same string should be added to parseSessionState.
    return when (this) {
        WorkflowState.START -> "start"
        WorkflowState.VALIDATION -> "validation"
        WorkflowState.WAIT_SIGNATURE -> "wait-signature"
        WorkflowState.WAIT_CONSUMER_IDENTIFICATION -> "wait-consumer-identification"
        WorkflowState.WAIT_CONSUMER_CONFIRMATION -> "wait-consumer-confirmation"
        WorkflowState.WAIT_DECRYPTION -> "wait-decryption"
        WorkflowState.WAIT_REENCRYPTE_KEYS -> "wait-reencrypted-keys"
        WorkflowState.ERROR -> "error"
        WorkflowState.WAIT_OPERATOR_CONFIRMATION -> "wait-operator-confirmation"
        WorkflowState.WAIT_PKCS10 -> "wait-pkcs10"
        WorkflowState.CERTIFICATE_ISSUE -> "certificate-issue"
        WorkflowState.WAIT_CERTIFICATE_RECEIVE -> "wait-certificate-receive"
        WorkflowState.SIGN_REJECTED -> "sign-rejected"
        WorkflowState.WAIT_ORGANIZATION_INFO -> "wait-organization-info"
        WorkflowState.COMPLETE -> "complete"
        WorkflowState.REJECT -> "rejected"
        WorkflowState.WAIT_EXTERNAL_REVIEW -> "wait-external-review"
        WorkflowState.CANCELED -> "canceled"
        WorkflowState.WAIT_SCAN_UPLOAD -> "wait-scan-upload"
        WorkflowState.ACTIVE -> "active"
        WorkflowState.WAIT_SECRET_KEY -> "wait-secret-key"
        WorkflowState.PROCESSING_EXTERNAL_ACTIVITY -> "processing-external-activity"
    }
}

/**
 * Matching is case-sensitive: "HTTPS" or "ws" give null, which makes withDefaultPort leave the URL
 * unchanged.
 */
fun defaultPortForScheme(scheme: String): Int? {
    return when (scheme) {
        "http" -> 80
        "https" -> 443
        else -> null
    }
}

/**
 * Only PANELS has a kind. Every other mode yields null.
 */
fun ViewMode.mapEntityKindToKind(): ContractorsEntity? {
    return when (this) {
        ViewMode.CALENDAR -> null
        ViewMode.HIERARCHICAL -> null
        ViewMode.ORGANIZER -> null
        ViewMode.PANELS -> ContractorsEntity
        ViewMode.PLAIN -> null
    }
}

/**
 * HIERARCHICAL and PANELS both land on UnionsEntity; they differ only in mapEntityKindToKind,
 * where PANELS alone adds ContractorsEntity.
 */
fun ViewMode.mapEntityKindToEntity(): SessionState {
    return when (this) {
        ViewMode.CALENDAR -> TasksSortedEntity
        ViewMode.HIERARCHICAL -> UnionsEntity
        ViewMode.ORGANIZER -> OrganizerEntity
        ViewMode.PANELS -> UnionsEntity
        ViewMode.PLAIN -> TasksEntity
    }
}

/** The scene that a documents or workflow screen stays above: the mode's own list. */
fun ViewMode.documentsParentFor(): SessionState = mapEntityKindToEntity()

/** The value mapper of a workflow state answer (state, updated, state_display, error): a WorkflowStateInfo. */
fun createDefaultConfig(): AuthCallbacks {
    return AuthCallbacks(
        25,
    )
}

fun initNotificationDelegation(context: Context) {
    val prefs = NetworkAndIntentUtils.getMessagingPrefs(context)
    // Once this flag is set, later calls return at once.
    if (prefs.getBoolean("proxy_notification_initialized", false)) return

    // The manifest meta-data flag wins when present; if it is absent or the package lookup fails,
    // delegation defaults to enabled.
    val shouldEnable = try {
        val appCtx = context.applicationContext
        val pm = appCtx.packageManager
        val ai = pm?.getApplicationInfo(appCtx.packageName, PackageManager.GET_META_DATA)
        ai?.metaData?.takeIf { it.containsKey("firebase_messaging_notification_delegation_enabled") }
            ?.getBoolean("firebase_messaging_notification_delegation_enabled")
            ?: true
    } catch (e: PackageManager.NameNotFoundException) {
        true
    }

    // The delegation task is only started on Android Q and later; older versions just get an
    // already completed task.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val tcs = TaskCompletionSource<Any?>()
        NotificationDelegationTask(context, shouldEnable, tcs).run()
    } else {
        TaskUtils.completedTask(null)
    }
}

/**
 * For each mode, the entity returned by mapEntityKindToEntity passes this check. Keep the two
 * functions in step when adding modes or entities. HIERARCHICAL and PANELS share the same rule.
 */
fun ViewMode.isEntityAllowed(entity: SessionState): Boolean {
    return when (this) {
        // Contractor and WorkflowsEntity are tested by type, so every instance is excluded, while
        // the others are single objects compared by equality; for example, CALENDAR with
        // TasksSortedEntity passes every test, and any entity not named here is allowed.
        ViewMode.CALENDAR -> entity !is Contractor && entity != ContractorsEntity && entity != ContractorsSearchingEntity && entity != OrganizerEntity && entity != TasksEntity && entity != UnionsEntity && entity !is WorkflowsEntity
        ViewMode.HIERARCHICAL -> entity != OrganizerEntity && entity != TasksEntity && entity != TasksSortedEntity
        ViewMode.ORGANIZER -> entity != ContractorsEntity && entity != ContractorsSearchingEntity && entity !is Contractor && entity != TasksSortedEntity && entity != UnionsEntity && entity !is WorkflowsEntity
        ViewMode.PANELS -> entity != OrganizerEntity && entity != TasksEntity && entity != TasksSortedEntity
        ViewMode.PLAIN -> entity != ContractorsEntity && entity != ContractorsSearchingEntity && entity !is Contractor && entity != OrganizerEntity && entity != TasksSortedEntity && entity != UnionsEntity && entity !is WorkflowsEntity
    }
}

/**
 * Sets a single progress colour: the DialogAction.DO status colour for admins, the NONE colour
 * otherwise.
 */
fun SwipeRefreshLayout.applyColorScheme(isAdmin: Boolean) {
    val context = this.context
    val action = if (isAdmin) DialogAction.DO else DialogAction.NONE
    setColorSchemeColors(getStatusColor(context, action))
}

fun applyThemeColors(refreshLayout: SwipeRefreshLayout) {
    val context = refreshLayout.context
    // The layout itself takes the SELECTED background, while the spinner disc takes the DEFAULT
    // background.
    refreshLayout.setBackgroundColor(getBackgroundColor(context, ItemRole.SELECTED))
    refreshLayout.setProgressBackgroundColorSchemeColor(
        getBackgroundColor(refreshLayout.context, ItemRole.DEFAULT)
    )
}

fun withDefaultPort(url: String): String {
    val components = url.parseUrl()
    // With no host the URL cannot gain a port, so it is returned as given.
    val authority = components.host ?: return url

    val (host, port) = authority.splitPairByString(":")
    // An explicit port is kept.
    if (port.isNotEmpty()) return url

    val scheme = components.scheme
    // Example: scheme "https" with host "h" and no port rebuilds the URL with authority "h:443",
    // keeping path, parameters and anchor; an unsupported scheme leaves the URL untouched.
    val portFromScheme = defaultPortForScheme(scheme)
    return if (portFromScheme != null) {
        val updatedAuthority = "$host:$portFromScheme"
        buildUrl(
            UrlComponents(
                scheme,
                updatedAuthority,
                components.path,
                components.parameters,
                components.anchor
            )
        )
    } else {
        url
    }
}

fun performWebSocketHandshake(
    socketHandle: Socket,
    host: String,
    port: String,
    path: String,
    origin: String,
) {
    // Sixteen random bytes encode to a 24-character Base64 key with NO_WRAP, so no line break gets
    // into the header.
    val keyBytes = ByteArray(16).also { Random.nextBytes(it) }
    val secWebSocketKey = Base64.encodeToString(keyBytes, Base64.NO_WRAP)
    val handshakeRequest = buildString {
        append("GET $path HTTP/1.1\r\n")
        append("Host: $host:$port\r\n")
        append("Upgrade: websocket\r\n")
        append("Connection: Upgrade\r\n")
        append("Origin: $origin\r\n")
        append("Sec-WebSocket-Key: $secWebSocketKey\r\n")
        append("Sec-WebSocket-Version: 13\r\n")
        append("\r\n")
    }.toByteArray()

    try {
        // Any write failure becomes ConnectionFailed, carrying the cause only when it is a
        // SocketError.
        socketHandle.write(handshakeRequest)
    } catch (e: Throwable) {
        throw ConnectionFailed(e as? SocketError)
    }

    // Read until the blank line (CRLF CRLF) that ends the response headers
    val terminator = byteArrayOf(13, 10, 13, 10)
    var received = byteArrayOf()
    var termIndex: Int?
    do {
        val chunk = try {
            // Reads at most 1024 bytes per call; a null result throws BadRequest.j.
            SSL_connectionRead(socketHandle.handle, 1024)
        } catch (e: Throwable) {
            throw ConnectionFailed(e as? SocketError)
        } ?: throw BadRequest.j

        received += chunk
        val m = received.size
        val n = chunk.size
        // Rescans only the new chunk plus the bytes before it, so a terminator split across two
        // reads is still found. Example: 1020 bytes held and a 10-byte chunk gives m=1030 and
        // start=1030-14=1016; it never goes below 0.
        val start = m - minOf(n + terminator.size, m)
        termIndex = DataUtils2.indexOfBytes(received, terminator, start)
    } while (termIndex == null)

    // Keeps the bytes up to and including the CRLF CRLF.
    val headerResponse = received
        .take(termIndex + terminator.size)
        .toByteArray()
        .toString(Charsets.UTF_8)

    val headerLines = headerResponse
        .split("\r\n")
        .map { it.trim() }

    // Leading blank lines are skipped; if every line is blank the index is null and the handshake
    // fails.
    val statusLineIndex = headerLines.indexOfFirst { it.isNotBlank() }.takeIf { it >= 0 }

    // Only a "HTTP/1.1 101" status line is accepted; any other status throws BadRequest.j.
    val headers = if (statusLineIndex != null && headerLines[statusLineIndex].startsWith("HTTP/1.1 101")) {
        buildMap<String, String> {
            headerLines.drop(statusLineIndex + 1).forEach { line ->
                val colonIdx = line.indexOf(':').takeIf { it >= 0 } ?: return@forEach
                val headerName = line.substring(0, colonIdx).trim()
                val headerValue = line.substring(colonIdx + 1).trim()
                put(headerName.lowercase(), headerValue)
            }
        }
    } else {
        null
    } ?: throw BadRequest.j

    // The server must answer with base64(SHA-1(key + WebSocket GUID))
    val serverAccept = headers["sec-websocket-accept"] ?: throw BadRequest.j
    // Base64 of the SHA-1 of the sent key plus the fixed GUID; the server's value must equal it
    // exactly, or BadRequest.j is thrown.
    val expectedAccept = Base64.encodeToString(
        AppUtils.sha1Digest((secWebSocketKey + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").toByteArray()),
        Base64.NO_WRAP,
    )

    if (expectedAccept != serverAccept) {
        throw BadRequest.j
    }
}
