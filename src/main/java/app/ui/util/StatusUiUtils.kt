/*
 * Turns request outcomes into Result values, picks opaque UI colors from item, status and section
 * roles, maps signer roles to a Role with a title, and parses vector path strings into PathNode
 * arrays. mapApiResult and mapTypedResult use one order: body mapper first, then the status code,
 * then the value mapper. So a body error wins over a status error, and a status error means the
 * value mapper never runs. mapResultDefault is mapTypedResult with a fixed value mapper.
 * parsePathData cuts the string at command letters and passes each chunk to floatsOf, which trims
 * its buffer with resizeFloatArray.
 */
@file:JvmName("StatusUiUtils")

package app.ui.util

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import app.auth.AuthCallbacks
import idpoint.impl_window.common.common.PresentationContextHost
import app.data.Failure
import app.data.Result
import app.data.Success
import app.document2.Document
import app.document2.Role
import app.document2.RoleWithTitle
import app.request2.Answer
import app.request2.AuthWay.DEFAULT as Cancelled
import app.request2.IssuingSubstep as RequestOutcome
import app.request2.TransportFailure
import app.selection.DialogAction
import app.selection.ItemRole
import app.selection.SyncRole
import app.util5.AppUtils3
import idpoint.application.MainApplication
import android.app.SignerRole
import request.Callback
import request.CardBinder
import app.path.PathNode
import util.CancelledError as CancelledApiError
import util.CancelledError
import util.ErrorDetail
import util.HttpError
import util.NotFoundError
import util.NetworkFailureError as TransportApiError
import util.Signature2 as TransportError
import util.MalformedDataError as UnknownApiError
import util.UnknownError
import util.ValidationError

/**
 * When visual is present it fills the second slot and file goes third; when visual is null, file
 * moves into the second slot and the third is null. For example, visual=null and file=f give
 * (title, f, null, signature).
 */
fun toRangeModel(v: android.app.Document): Document {
    return Document(
        v.title,
        v.visual ?: v.file,
        v.visual?.let { v.file },
        v.signature
    )
}

@Suppress("UNCHECKED_CAST")
fun <T : Any> mapApiResult(
    outcome: RequestOutcome,
    valueMapper: Callback,
    errorMapper: CardBinder?
): Result<T, ErrorDetail> {

    // The cast to T is unchecked because of erasure, so a wrong T fails only later, where the
    // caller reads the value as T.
    return when (outcome) {

        is Answer -> {

            // проверка тела ответа
            if (errorMapper != null) {
                // A non-null result returns at once, even for a 2xx code, so the body mapper can
                // turn a successful status into a failure.
                val mappedError = errorMapper.invoke(outcome.code, outcome.data) as ErrorDetail?
                if (mappedError != null) {
                    return Failure(mappedError)
                }
            }

            // ошибка по HTTP-коду ответа
            val code = outcome.code
            // Only 200..299 counts as success. 404 becomes NotFoundError, and any other code, such
            // as 302 or 500, becomes HttpError carrying that code.
            val statusError: ErrorDetail? = if (code in 200..299) {
                null
            } else if (code == 404) {
                NotFoundError
            } else {
                HttpError(code)
            }

            if (statusError != null) {
                return Failure(statusError)
            }

            val data = valueMapper.invoke(outcome.data)

            // A 2xx answer whose value mapper returns null is reported as UnknownError, not as a
            // success.
            data?.let {
                Success(it as T)
            } ?: Failure(UnknownError)
        }

        // Cancelled is matched by equality, not by type; any outcome that is not Answer, Cancelled
        // or TransportFailure reaches the else branch and throws.
        Cancelled -> Failure(CancelledError)

        is TransportFailure -> Failure(TransportError(outcome.error))

        else -> throw IllegalStateException("Unexpected request outcome: $outcome")
    }
}

/**
 * Same steps as mapApiResult, but AppUtils3.toApiError sorts the status code and also sees the
 * body. The errors are what errorMapper gives for the body (a ValidationError or an ErrorDetail,
 * such as CombineOperation's status mappers), or the ErrorDetail that toApiError gives for a status.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Any> mapTypedResult(
    outcome: RequestOutcome,
    valueMapper: Callback,
    errorMapper: CardBinder?
): Result<T, Error> {

    return when (outcome) {

        is Answer -> {

            // проверка тела ответа
            if (errorMapper != null) {
                // Unlike mapApiResult, the mapper's result is cast to Error? here, matching this
                // function's error type.
                val mappedError = errorMapper.invoke(outcome.code, outcome.data) as Error?
                if (mappedError != null) {
                    return Failure(mappedError)
                }
            }

            // A null from toApiError means the status is accepted and the value mapper runs next.
            val statusError = AppUtils3.toApiError(outcome.code, outcome.data)
            if (statusError != null) {
                return Failure(statusError)
            }

            val data = valueMapper.invoke(outcome.data)

            // A null value on an accepted status becomes the shared UnknownApiError.INSTANCE.
            data?.let {
                Success(it as T)
            } ?: Failure(UnknownApiError.INSTANCE)
        }

        Cancelled -> Failure(CancelledApiError)

        is TransportFailure -> Failure(
            TransportApiError(outcome.error)
        )

        else -> throw IllegalStateException("Unexpected request outcome: $outcome")
    }
}

fun <T : Any> mapResultDefault(outcome: RequestOutcome, errorMapper: CardBinder?) : Result<T, Error> {
    // The value mapper is fixed as AuthCallbacks(28), so callers choose only T and the body error
    // mapper.
    return mapTypedResult<T>(outcome, AuthCallbacks(28), errorMapper)
}

/**
 * Night mode is found by masking uiMode with UI_MODE_NIGHT_MASK and comparing with
 * UI_MODE_NIGHT_YES. If the safe-call chain yields null, the comparison is false and the day color
 * is used. For example, DEFAULT gives 64,64,64 at night and white by day.
 */
fun getBackgroundColor(context: Context, background: ItemRole): Int {
    return when (background) {
        ItemRole.DEFAULT -> {
            if (context?.resources?.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                Color.argb(255, 64, 64, 64)
            } else {
                Color.argb(255, 255, 255, 255)
            }
        }

        ItemRole.HELPER -> {
            if (context?.resources?.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                Color.argb(255, 0, 0, 0)
            } else {
                Color.argb(255, 233, 234, 238)
            }
        }

        ItemRole.SELECTED -> {
            if (context?.resources?.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                Color.argb(255, 83, 83, 83)
            } else {
                Color.argb(255, 205, 210, 212)
            }
        }
    }
}

/**
 * STOP and NOTE are the same in both modes, and OK always comes from a color resource.
 */
fun getStatusColor(context: Context, status: DialogAction): Int {
    return when (status) {

        DialogAction.STOP -> Color.argb(255, 255, 59, 48)

        DialogAction.NOTE -> Color.argb(
            255,
            233, 165, 21
        )

        // At night DO uses a fixed 233,234,238. By day it is read from a color resource with
        // context.getColor, so only the resource decides that value.
        DialogAction.DO -> {
            if (context?.resources?.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                Color.argb(255, 233, 234, 238)
            } else {
                ((context.applicationContext as PresentationContextHost) as MainApplication).trustCryptoApplication
                context.getColor(2131034162)
            }
        }

        DialogAction.OK -> {
            ((context.applicationContext as PresentationContextHost) as MainApplication).trustCryptoApplication
            context.getColor(2131034160)
        }

        // NONE shares DO's night color, which pairs with the dark text that getStatusTextColor
        // gives it at night.
        DialogAction.NONE -> {
            if (context?.resources?.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                Color.argb(255, 233, 234, 238)
            } else {
                Color.argb(255, 125, 133, 147)
            }
        }

    }
}

/**
 * The two roles reverse contrast between modes. MASTER is white at night and 64,64,64 by day, and
 * SLAVE is 233,234,238 at night and 143,152,170 by day.
 */
fun getSectionColor(context: Context, role: SyncRole): Int {

    return when (role) {

        SyncRole.MASTER -> {
            if (context?.resources?.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                Color.argb(255, 255, 255, 255)
            } else {
                Color.argb(255, 64, 64, 64)
            }
        }

        SyncRole.SLAVE -> {
            if (context?.resources?.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                Color.argb(255, 233, 234, 238)
            } else {
                Color.argb(255, 143, 152, 170)
            }
        }

    }

}

/**
 * Text colors go with getStatusColor fills. STOP, NOTE and OK are always white. DO and NONE turn
 * 64,64,64 at night, when their fill is the light 233,234,238, and are white by day.
 */
fun getStatusTextColor(context: Context, status: DialogAction): Int {
    return when (status) {

        DialogAction.STOP -> Color.argb(255, 255, 255, 255)

        DialogAction.NOTE -> Color.argb(
            255,
            255, 255, 255
        )

        DialogAction.DO -> {
            if (context?.resources?.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                Color.argb(255, 64, 64, 64)
            } else {
                Color.argb(255, 255, 255, 255)
            }
        }

        DialogAction.OK -> Color.argb(255, 255, 255, 255)

        DialogAction.NONE -> {
            if (context?.resources?.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                Color.argb(255, 64, 64, 64)
            } else {
                Color.argb(255, 255, 255, 255)
            }
        }

    }
}

/**
 * Some signer roles share one Role; LEGAL_ENTITY and FOREIGN_ORGANIZATION are both LEGAL, and only the title tells
 * them apart.
 */
fun toAccountTypeItem(role: SignerRole): RoleWithTitle {
    // The when has no else branch, so it must cover every SignerRole value. NATURAL_ENTITY and
    // OFFICIAL also share Role.INDIVIDUAL.
    return when (role) {
        SignerRole.ENTREPRENEUR -> RoleWithTitle(
            Role.ENTREPRENEUR,
            "Индивидуальный предприниматель"
        )

        SignerRole.LEGAL_ENTITY -> RoleWithTitle(
            Role.LEGAL,
            "Юридическое лицо"
        )

        SignerRole.FOREIGN_ORGANIZATION -> RoleWithTitle(
            Role.LEGAL,
            "Иностранная организация"
        )

        SignerRole.NATURAL_ENTITY -> RoleWithTitle(
            Role.INDIVIDUAL,
            "Физическое лицо"
        )

        SignerRole.OFFICIAL -> RoleWithTitle(
            Role.INDIVIDUAL,
            "Госслужащий"
        )
    }
}

/**
 * Returns a new array of the same length, with each entry built by the PathNode constructor from the
 * node at that index.
 */
fun copyPathNodes(nodes: Array<PathNode>): Array<PathNode> {
    return Array(nodes.size) { pathNodeIndex ->
        PathNode(
            nodes[pathNodeIndex]
        )
    }
}

/**
 * Truncates or zero-pads by copying min(newLength, size) values. Size 5 to length 3 keeps the
 * first three entries, and [a,b] to length 4 gives [a,b,0,0].
 */
fun resizeFloatArray(original: FloatArray, newLength: Int): FloatArray {
    if (newLength < 0) {
        throw IllegalArgumentException()
    }
    val currentLength = original.size
    if (currentLength < 0) {
        throw ArrayIndexOutOfBoundsException()
    }
    val copyLength = Math.min(newLength, currentLength)
    val newArray = FloatArray(newLength)
    System.arraycopy(original, 0, newArray, 0, copyLength)
    return newArray
}

fun parsePathData(pathData: String): Array<PathNode> {
    var start = 0
    // end starts at 1 so the leading command letter is never read as the end of a chunk.
    var end = 1

    val list = ArrayList<PathNode>()
    while (end < pathData.length) {
        // advance to the next command letter; exponent markers are not commands
        while (end < pathData.length) {
            val c = pathData[end]
            // Each product is at most zero only when c lies between the two letters, so this tests
            // for an ASCII letter in A..Z or a..z.
            if (((c - 'Z') * (c - 'A') <= 0 || (c - 'z') * (c - 'a') <= 0) && c != 'e' && c != 'E') {
                break
            }
            end++
        }
        // Trimming removes characters up to and including space, and a chunk that is left empty is
        // skipped.
        val s = pathData.substring(start, end).trim { it <= ' ' }
        if (s.isNotEmpty()) {
            val floats = floatsOf(s)
            val pe = PathNode(s[0], floats)
            list.add(pe)
        }
        start = end
        end++
    }
    // A lone final command letter, as in "M0,0L10,10Z", is never reached by the loop, because end
    // runs past the length. This step adds it with no numbers. A string ending in digits, such as
    // "M0,0", leaves start equal to the length, so nothing is added.
    if ((end - start) == 1 && start < pathData.length) {
        val floats = FloatArray(0)
        val pe = PathNode(pathData[start], floats)
        list.add(pe)
    }
    return list.toTypedArray()
}

private fun floatsOf(s: String): FloatArray {
    // Z and z close the path and carry no numbers, so their operands are not parsed.
    return if (s[0] == 'z' || s[0] == 'Z') {
        FloatArray(0)
    } else try {
        // s.length is an upper bound on the count, since each number takes at least one character.
        // startPosition 1 skips the command letter.
        val results = FloatArray(s.length)
        var count = 0
        var startPosition = 1
        var endPosition: Int

        val len = s.length
        var eRefFound: Boolean
        var dotFound: Boolean
        var commaFound: Boolean
        var endWithNegOrDot: Boolean
        while (startPosition < len) {
            eRefFound = false
            dotFound = false
            commaFound = false
            endWithNegOrDot = false
            endPosition = startPosition
            // find the end of the current number
            while (endPosition < s.length) {
                // Space and comma end a number and are skipped. A minus sign that is not at the
                // start of a number and not after e or E also ends the number, as does a second
                // dot, and that character then starts the next number. Example: "c0.5.5-1,2"
                // yields 0.5, .5, -1 and 2.
                when (s[endPosition]) {
                    ' ' -> {
                        eRefFound = false
                        commaFound = true
                    }
                    'e', 'E' -> eRefFound = true
                    ',' -> {
                        eRefFound = false
                        commaFound = true
                    }
                    '-' -> {
                        if (endPosition != startPosition && !eRefFound) {
                            commaFound = true
                            endWithNegOrDot = true
                        }
                        eRefFound = false
                    }
                    '.' -> {
                        if (!dotFound) {
                            dotFound = true
                        } else {
                            commaFound = true
                            endWithNegOrDot = true
                        }
                        eRefFound = false
                    }
                    else -> eRefFound = false
                }

                if (commaFound) {
                    break
                }

                endPosition++
            }
            // Two separators in a row, such as ", ", give an empty span and add no value.
            if (startPosition < endPosition) {
                results[count++] = s.substring(startPosition, endPosition).toFloat()
            }
            startPosition = if (endWithNegOrDot) endPosition else endPosition + 1
        }
        resizeFloatArray(results, count)
    } catch (e: NumberFormatException) {
        // The failing chunk text is put into the message, and the NumberFormatException is kept as
        // the cause.
        throw RuntimeException("error in parsing \"$s\"", e)
    }
}

fun getRequiredBundle(bundle: Bundle, key: String): Bundle {
    // getBundle returns null both when the key is absent and when its value is not a Bundle, so
    // both cases throw here.
    return bundle.getBundle(key) ?: throw IllegalArgumentException(
        "No valid saved state was found for the key '$key'. " +
                "It may be missing, null, or not of the expected type. " +
                "This can occur if the value was saved with a different type or if the saved state was modified unexpectedly."
    )
}
