/*
 * Sends WebSocket messages and close frames over a Socket, styles title and subtitle text views,
 * splits URLs into UrlComponents and rebuilds them, formats Day values as month names or dates,
 * and maps wizard workflows to a WizardPresentation. sendMessage and sendCloseFrame each build one
 * final frame and pass it to writeFrame, which encodes the header, masks the payload and writes
 * both. parseUrl and buildUrl work as a pair over UrlComponents. The styling helpers require the
 * view's context to be a PreviewStore and pick padding from its buttonSize.
 */
@file:JvmName("ViewSocketUtilsKt")

package app.util5

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.widget.TextView
import app.anim.ConstraintUtils
import app.callback2.WizardPresentation
import app.callback2.WizardStepHolder
import app.cache.DateFormatters
import app.cache.DateUtils
import app.certificate.SecretKeyFetcher
import app.core.InfrastructureManagers
import app.data.Day
import app.events.ActionSource
import app.geometry2.DPInsets
import app.geometry2.DPSize
import app.list.SurfaceHelpersKt.wrapSingle
import app.selection.ButtonSize
import app.selection.PreviewStore
import app.selection.SyncRole
import app.ui.util.getSectionColor
import app.url.UrlComponents
import app.dispatch.TypefaceCompatBase.findFirstUnmatched
import app.util5.KeyEventCompat.buildPageItem
import http2.BytesBody
import http2.HttpBody
import http2.TextBody
import iit.trustssl.connect.Socket
import iit.trustssl.connect.SocketError
import java.util.Calendar
import java.util.Locale
import kotlin.random.Random
import widget.AppTextView
import android.app.WorkflowsWithWizard
import net.elvilio.ConnectionFailed
import net.elvilio.Opcode
import net.elvilio.WebSocketCloseDescription
import net.elvilio.WebSocketFrame
import request.Action

/**
 * Sends the whole body as one frame with fin set: BytesBody goes out as BINARY unchanged, and
 * TextBody is encoded as UTF-8 and sent as TEXT.
 */
internal fun Socket.sendMessage(body: HttpBody) {
    val (payload, opcode) = when (body) {
        is BytesBody -> body.value to Opcode.BINARY
        is TextBody -> body.value.toByteArray(Charsets.UTF_8) to Opcode.TEXT
    }
    val frame = WebSocketFrame(
        opcode,
        payload,
        true
    )
    writeFrame(frame)
}

/**
 * Left-aligned, single-ended ellipsis, with padding converted from dp to pixels.
 */
internal fun styleSubtitleText(textView: AppTextView) {
    textView.gravity = Gravity.START
    textView.ellipsize = TextUtils.TruncateAt.END
    textView.setTextAppearance(android.R.style.TextAppearance_Material_Medium)
    textView.setTextColor(getSectionColor(textView.context, SyncRole.MASTER))

    // Throws ClassCastException if the context is not a PreviewStore.
    val buttonSize = (textView.context as PreviewStore).buttonSize
    val padding = when (buttonSize) {
        ButtonSize.NORMAL -> DPSize(12f, 8f)
        ButtonSize.WIDE -> DPSize(16f, 12f)
    }

    // The width goes to the left and right and the height to the top and bottom, so NORMAL pads
    // 12dp by 8dp.
    textView.setPadding(
        ConstraintUtils.dpToPixels(textView, padding.width),
        ConstraintUtils.dpToPixels(textView, padding.height),
        ConstraintUtils.dpToPixels(textView, padding.width),
        ConstraintUtils.dpToPixels(textView, padding.height),
    )
}

/**
 * Builds the header byte by byte, then writes it and the masked payload as two separate writes, so
 * the payload is never copied into the header list.
 */
internal fun Socket.writeFrame(frame: WebSocketFrame) {
    val data = ArrayList<Byte>()

    // The high bit marks the final fragment and the low bits carry the opcode, so fin with an
    // opcode value of 1 gives 0x81.
    val byte0 = (if (frame.fin) 0x80 else 0x00) or frame.code.value
    data.add(byte0.toByte())

    val payload = frame.payload
    when {
        payload.size < 126 -> {
            // Short payloads put the length in seven bits, with 0x80 marking the frame as masked.
            data.add((payload.size or 0x80).toByte())
        }

        payload.size <= 65535 -> {
            // 0xFE is the mask bit plus 126, followed by a two-byte big-endian length: 300 bytes
            // gives FE 01 2C.
            data.add(0xFE.toByte())
            repeat(2) { i ->
                data.add(((payload.size shr (8 * (1 - i))) and 0xFF).toByte())
            }
        }

        else -> {
            // 0xFF is the mask bit plus 127, followed by an eight-byte big-endian length: 70000
            // gives FF 00 00 00 00 00 01 11 70.
            data.add(0xFF.toByte())
            repeat(8) { i ->
                data.add(((payload.size.toLong() shr (8 * (7 - i))) and 0xFF).toByte())
            }
        }
    }

    // A fresh four-byte mask is drawn for each frame and sent right after the length.
    val mask = ByteArray(4)
    Random.nextBytes(mask)
    mask.forEach { byte -> data.add(byte) }

    // Each payload byte is XORed with the mask byte at its index modulo 4, so byte 5 uses mask[1].
    val maskedPayload = ByteArray(payload.size) { i ->
        (payload[i].toInt() xor mask[i % 4].toInt()).toByte()
    }

    try {
        write(data.toByteArray())
        write(maskedPayload)
    } catch (ex: Throwable) {
        // Any write failure surfaces as ConnectionFailed, and its cause is null unless the failure
        // was a SocketError.
        throw ConnectionFailed(ex as? SocketError)
    }
}

internal fun Socket.sendCloseFrame(
    description: WebSocketCloseDescription
) {
    var payload = byteArrayOf()
    // The payload stays empty unless the status code is positive; otherwise it is the code as two
    // big-endian bytes followed by the UTF-8 reason, so 1000 gives 03 E8.
    if (description.statusCode > 0) {
        payload = payload + (description.statusCode.shr(8) and 0xFF).toByte()
        payload = payload + (description.statusCode and 0xFF).toByte()
        description.reason?.let {
            payload = payload + it.toByteArray(Charsets.UTF_8)
        }
    }
    writeFrame(
        WebSocketFrame(
            Opcode.CLOSE,
            payload,
            true
        )
    )
}

/**
 * The text before "://" is the scheme, the text after '#' is the anchor, and the text after '?' is
 * the query; the first '/' segment of what remains is the host.
 */
internal fun String.parseUrl(): UrlComponents {
    val (scheme, rest) = splitPairByString(this, "://")
    val (fullPath, anchor) = splitPairByChar(rest, '#')
    val (pathStr, queryStr) = splitPairByChar(fullPath, '?')

    val pathSegments = pathStr.split('/')
    val host = pathSegments.firstOrNull()
    // path is null when the host has no segments after it.
    val path = pathSegments.drop(1)
        .takeIf { it.isNotEmpty() }

    val params = buildMap<String, Any> {
        queryStr.split('&')
            .map { splitPairByChar(it, '=') }
            .forEach { (rawKey, rawValue) ->
                var key = rawKey
                var value: Any = rawValue
                // Pairs with an empty key are dropped.
                if (key.isEmpty()) {
                    return@forEach
                }

                // Comma-separated values are decoded one by one, keeping the raw text where
                // decoding gives null; two or more values become a List and a single value stays a
                // scalar.
                val values = rawValue.split(",").map {
                    it.decode() ?: it
                }
                val parsedValue = values.takeIf {
                    it.size > 1
                } ?: values.firstOrNull()

                if (parsedValue != null) {
                    value = parsedValue
                }

                // A key ending in "[]" loses that suffix and gathers its values: the first goes
                // through wrapSingle, and each later one is appended to the List already stored.
                if (key.endsWith("[]")) {
                    key = key.dropLast(2)
                    key = key.decode() ?: key

                    val arr = (this@buildMap[key] as? List<Any?>)?.plus(value)
                        ?: wrapSingle(value)

                    this@buildMap[key] = arr

                    return@forEach
                }

                key = key.decode() ?: key
                // A repeated plain key overwrites its earlier value, and the map becomes null when
                // it ends up empty.
                this@buildMap[key] = value
            }
    }.takeIf { it.isNotEmpty() }

    // An anchor that decodes to null or to empty text becomes null.
    val parsedAnchor = anchor.decode()?.takeIf { it.isNotEmpty() }

    return UrlComponents(
        scheme,
        host,
        path,
        params,
        parsedAnchor
    )
}

/**
 * Rebuilds the URL in the order scheme, "://", host, path, query and anchor, leaving out the host,
 * query and anchor when they are null or empty.
 */
internal fun buildUrl(components: UrlComponents): String {
    val sb = StringBuilder().apply {
        append(components.scheme)
        append("://")
        components.host?.takeIf { it.isNotEmpty() }?.let { append(it) }

        components.path?.forEach {
            // Each segment gets a leading '/', so the path ["a","b"] with host h gives "h/a/b".
            append("/$it")
        }

        // The '?' is added only when buildQueryString returns non-empty text.
        val query = components.parameters?.buildQueryString()?.takeIf { it.isNotEmpty() }
        query?.let { append("?$it") }

        val anchor =
            components.anchor?.encode()?.takeIf { it.isNotEmpty() }
        anchor?.let { append("#$it") }
    }

    return sb.toString()
}

internal fun TextView.getTextViewInsets(): DPInsets {
    // Uses the same button-size table as styleSubtitleText, but only its width.
    val buttonSize = (context as PreviewStore).buttonSize
    val padding = when (buttonSize) {
        ButtonSize.NORMAL -> DPSize(12f, 8f)
        ButtonSize.WIDE -> DPSize(16f, 12f)
    }

    // Only the left inset: mask 4 leaves the right one at 0.
    return DPInsets(
        padding.width, 0f, 4
    )
}

/**
 * Capitalizes the localized standalone month name and appends " year" unless hideYear is set.
 */
internal fun Day.formatMonthName(hideYear: Boolean): String {
    val calendar = DateUtils.getCalendar()
    // Calendar months start at 0, so month 3 is set as 2.
    calendar.set(
        Calendar.MONTH,
        month - 1
    )

    val fullMonthName = calendar.getDisplayName(
        Calendar.MONTH,
        Calendar.LONG_STANDALONE,
        Locale.getDefault()
    ).run {
        DateUtils.getCalendar().clear()
        takeIf {
            it != null
        } ?: String.format(locale = Locale.getDefault(), "", this@formatMonthName.month)
    }.takeIf {
        // An empty name skips capitalization and yields "", so the result with the year is just "
        // " followed by the year.
        it.isNotEmpty()
    }?.let { name ->
        buildString {
            val firstChar = name[0]
            // Only a lowercase first letter changes, so "январь" becomes "Январь".
            val firstLetter = if (firstChar.isLowerCase()) (
                firstChar.toString().uppercase(Locale.getDefault())
            ).let { uppercasedFirstChar ->
                if (uppercasedFirstChar.length > 1) {
                    // Примеры проблемных случаев: ŉ, ǰ, ΰ
                    if (firstChar != 'ŉ') {
                        // When uppercasing expands to several characters, the first is kept upper
                        // and the rest are lowercased, except for 'ŉ', whose expansion is kept as
                        // is.
                        uppercasedFirstChar[0] + uppercasedFirstChar.substring(1).lowercase()
                    } else {
                        uppercasedFirstChar
                    }
                } else {
                    if (uppercasedFirstChar == firstChar.toString().uppercase()) {
                        // When the default-locale uppercase matches the plain uppercase, the
                        // titlecase form is used instead; for digraph letters that form can differ
                        // from the uppercase.
                        firstChar.titlecaseChar().toString()
                    } else {
                        uppercasedFirstChar
                    }
                }
            } else {
                firstChar.toString()
            }
            append(firstLetter)
            append(name.substring(1))
        }
    } ?: ""

    return if (hideYear) {
        fullMonthName
    } else {
        fullMonthName + " " + year
    }
}

/**
 * Returns null only when year, month and day are all zero; otherwise it formats that date through
 * a calendar and LocalDateTime.
 */
internal fun Day.formatDate(): String? {
    val date = takeIf {
        it.year != 0 || it.month != 0 || it.day != 0
    }

    return date?.let { day ->
        val calendar = DateUtils.getCalendar().apply {
            set(day.year, day.month - 1, day.day)
        }

        val instant = calendar.timeInMillis.run {
            DateUtils.getCalendar().clear()
            toLocalDateTime()
        }

        // This return exits formatDate directly from inside the let.
        return instant.format(DateFormatters.formatter.value)
    }
}

/**
 * Centered at the top, with larger padding than the subtitle, passed through context.toSize into
 * setPaddingSize.
 */
internal fun styleTitleText(textView: AppTextView) {
    textView.apply {
        ellipsize = TextUtils.TruncateAt.END
        gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL

        setTextAppearance(android.R.style.TextAppearance_Material_Medium)
        setTextColor(getSectionColor(context, SyncRole.MASTER))

        val buttonSizeCoordinates = when ((textView.context as PreviewStore).buttonSize) {
            ButtonSize.NORMAL -> DPSize(16f, 14f)
            ButtonSize.WIDE -> DPSize(22f, 20f)
        }

        textView.setPaddingSize(
            context.toSize(buttonSizeCoordinates)
        )
    }
}

internal fun Context.createPlaceholderImage(theme: Action): ActionSource {
    // getDrawable!! throws if the drawable cannot be loaded.
    return buildPageItem(
        "",
        getDrawable(R.drawable.img_page_placeholder)!!,
        theme
    )
}

internal fun createFallbackImage(context: Context, theme: Action): ActionSource {
    return buildPageItem(
        "",
        context.getDrawable(R.drawable.img_page_fallback)!!,
        theme
    )
}

// Both forms compile to createFallbackImage(Context, Action), so the extension takes another JVM name.
@JvmName("createFallbackImageFor")
internal fun Context.createFallbackImage(theme: Action): ActionSource = createFallbackImage(this, theme)

/**
 * Passes temp together with the receiver's error, process, request and run into a new
 * SecretKeyFetcher.
 */
internal fun InfrastructureManagers.createItemState(temp: Int) =
    SecretKeyFetcher(
        temp,
        error,
        process,
        request,
        run
    )

internal fun WorkflowsWithWizard.toInfoResult(): WizardPresentation {
    // Wraps each wizard step in order, or gives an empty list when there is no wizard or no steps.
    val steps = wizard?.steps?.map(::WizardStepHolder) ?: emptyList()

    // Pairs the index of the first wizard step listing the first unmatched workflow's handle with
    // an entity created for that workflow.
    val currentStep = findFirstUnmatched(workflows)?.let { wizardWorkflow ->
        wizard?.steps?.indexOfFirst { step ->
            wizardWorkflow.workflow.handle in step.workflows
        }.let { index ->
            if (index != -1) {
                index
            } else {
                // When no step lists the handle, indexOfFirst returns -1, which becomes null and
                // leaves currentStep null.
                null
            }
        }?.let { index ->
            val step = createEntity(
                wizardWorkflow.workflow.mainInfo.type,
                wizardWorkflow.workflow.handle,
                false
            )

            // A null entity also leaves currentStep null.
            step?.let(index::to)
        }
    }

    return WizardPresentation(
        steps,
        currentStep?.let { Ia.f_2(it.first, it.second) },
        wizard?.finalTitle
    )
}
