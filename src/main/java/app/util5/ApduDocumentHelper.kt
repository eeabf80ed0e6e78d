/*
 * Groups static helpers used by the document, NFC and drawing code: argument checks, RectF
 * insetting, SQL statement handling and error raising, reflection over the platform emoji set, and
 * view setup for document lists and signing. The APDU path runs in two steps. buildAndTransmitApdu
 * encodes a CommandApdu into ISO 7816-4 short or extended bytes and hands them to transmitApdu.
 * transmitApdu sends them over the NfcConnection and returns the body only for a 90 00 status. The
 * two view helpers reuse the view already on the surface when it has the right type, otherwise
 * create and attach one, then push the same set of values into it.
 */
package app.util5

import android.database.SQLException
import android.graphics.RectF
import android.graphics.Typeface
import android.nfc.FormatException
import app.apdu.CommandApdu
import idpoint.impl_window.common.common.PresentationContextHost
import app.contractor2.ContractorListLoader
import app.core.InfrastructureManagers
import app.document.list.CompletionHolder
import app.document.list.DocumentListState
import documents.DocumentsSigningView
import app.document.list.PageItemTracker
import app.graphics.Insets2
import app.model2.EdoRoleType
import app.nfc.NfcConnection
import app.password2.DispatchLambda
import app.view.SurfaceHost
import apdu.ApduException
import apdu.ApduResponse
import java.util.Collections
import store.StoreProvider

/**
 * Every helper lives in the companion and keeps no state between calls; subclasses exist only to
 * implement the two abstract callbacks at the end.
 */
abstract class ApduDocumentHelper {

    companion object {
        /**
         * Throws IllegalArgumentException carrying the given message when the condition is false;
         * a true condition returns without effect.
         */
        @JvmStatic
        fun checkArgument(message: String, condition: Boolean) {
            if (!condition) {
                throw IllegalArgumentException(message)
            }
        }

        /**
         * Zero passes; any negative value throws an IllegalArgumentException that has no message.
         */
        @JvmStatic
        fun checkNonNegative(value: Int) {
            if (value < 0) {
                throw IllegalArgumentException()
            }
        }

        /**
         * Only a null value fails, and it fails with NullPointerException rather than
         * IllegalArgumentException, so callers catching one type will not see the other.
         */
        @JvmStatic
        fun checkNotNull(message: String, value: Any?) {
            if (value == null) {
                throw NullPointerException(message)
            }
        }

        /**
         * Returns nothing: the isEmpty result is discarded, so callers learn of a problem only
         * through a thrown exception.
         */
        @JvmStatic
        fun executeSql(connection: StoreProvider, sql: String) {
            // use closes the statement even when the step throws.
            connection.openStore(sql).use { it.isEmpty() }
        }

        // Reads the platform emoji consistency set by reflection; empty when unavailable or malformed
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun getEmojiConsistencySet(): Set<IntArray?>? {
            return try {
                // The class is looked up by name, so a missing class becomes a caught exception
                // below instead of a load failure.
                val emojiConsistencyClass = Class.forName("android.text.EmojiConsistency")
                val getEmojiConsistencySet = emojiConsistencyClass.getMethod("getEmojiConsistencySet", *arrayOfNulls(0))
                val result = getEmojiConsistencySet.invoke(null, *arrayOfNulls(0))
                if (result == null) {
                    Collections.emptySet()
                } else if ((result as Set<IntArray?>).any { it !is IntArray }) {
                    Collections.emptySet()
                } else {
                    result
                }
            } catch (e: Throwable) {
                Collections.emptySet()
            }
        }

        /**
         * Positive amounts move each edge inward and negative ones outward; for example left 10
         * and right 10 on a rect from 0 to 100 leave 10 to 90, and amounts larger than the width
         * leave left greater than right.
         */
        @JvmStatic
        fun insetRect(rectF: RectF, left: Int, top: Int, right: Int, bottom: Int) {
            rectF.left += left.toFloat()
            rectF.top += top.toFloat()
            rectF.right -= right.toFloat()
            rectF.bottom -= bottom.toFloat()
        }

        /**
         * Same arithmetic as insetRect, with the four amounts read from the Insets2 fields.
         */
        @JvmStatic
        fun insetRectByPadding(rectF: RectF, insets: Insets2) {
            rectF.left += insets.left.toFloat()
            rectF.top += insets.top.toFloat()
            rectF.right -= insets.right.toFloat()
            rectF.bottom -= insets.bottom.toFloat()
        }

        /**
         * Builds a new loader on every call from the category and eight managers of the given
         * InfrastructureManagers, passed by position, so their order must follow the loader
         * constructor.
         */
        @JvmStatic
        fun toCategoryInfo(infra: InfrastructureManagers, category: EdoRoleType): ContractorListLoader {
            return ContractorListLoader(
                category,
                infra.edoRequest,
                infra.error,
                infra.lifecycle,
                infra.persistence,
                infra.run,
                infra.storage,
                infra.system
            )
        }

        /**
         * A PageItemTracker already on the surface is reused, and only a newly created one goes
         * through refreshVisibility; the four setters run on both paths, so a repeated call
         * replaces the values on the same view.
         */
        @JvmStatic
        fun showDocumentsView(
            surface: SurfaceHost,
            documents: List<*>,
            issuingInfo: String,
            handler: () -> Any?,
            stateModel: DocumentListState?
        ) {
            val surfacedView: Any? = surface.surfacedView
            var view = if (surfacedView is PageItemTracker) surfacedView else null
            if (view == null) {
                view = PageItemTracker(surface.context)
                CommonUtils2.refreshVisibility(surface, view)
            }
            view.setDocuments(documents)
            view.setIssuingInfo(issuingInfo)
            view.setIssuingHandler(handler)
            view.setStateModel(stateModel)
        }

        @JvmStatic
        fun showSigningView(
            surface: SurfaceHost,
            documents: List<*>,
            allowReject: Boolean,
            info: String,
            legacyDialog: Boolean,
            signingHandler: () -> Any?,
            rejectingHandler: ((String) -> Unit)?,
            stateModel: DocumentListState?
        ) {
            // legacyDialog picks between a DocumentsSigningView and a CompletionHolder; both
            // branches otherwise follow the same reuse-or-create pattern and receive the same five
            // values.
            if (legacyDialog) {
                val applicationContext = surface.context.applicationContext as PresentationContextHost
                val option = applicationContext.appComponent.presentationConfig().value.option
                // With allowReject false the reject handler is dropped, so the view gets null even
                // when a handler was passed.
                val rejecting = if (allowReject) rejectingHandler else null
                val surfacedView: Any? = surface.surfacedView
                var view = if (surfacedView is DocumentsSigningView) surfacedView else null
                if (view == null) {
                    view = DocumentsSigningView(surface.context)
                    // The consent label and its link click handler are set only when the view is
                    // created; a reused view keeps what it was given before.
                    view.signItem.label.setFormattedText(
                        KeyEventCompat.htmlLinksToSpans(
                            "Подтверждаю ознакомление с документами и соглашаюсь <a href=\"signing_agreement\">с правилами использования УНЭП ФЛ</a>"))
                    view.signItem.onLinkClick = DispatchLambda(13, view)
                    CommonUtils2.refreshVisibility(surface, view)
                }
                view.setDocuments(documents)
                view.setInfo(info)
                view.setSigningHandler(signingHandler)
                view.setRejectingHandler(rejecting)
                view.setStateModel(stateModel)
            } else {
                val rejecting = if (allowReject) rejectingHandler else null
                val surfacedView: Any? = surface.surfacedView
                var view = if (surfacedView is CompletionHolder) surfacedView else null
                if (view == null) {
                    view = CompletionHolder(surface.context)
                    CommonUtils2.refreshVisibility(surface, view)
                }
                view.setDocuments(documents)
                view.setInfo(info)
                view.setSigningHandler(signingHandler)
                view.setRejectingHandler(rejecting)
                view.setStateModel(stateModel)
            }
        }

        // Encodes the command as a short or extended-length APDU depending on data and expected sizes
        @JvmStatic
        fun buildAndTransmitApdu(nfc: NfcConnection, command: CommandApdu): ByteArray {
            val data = command.data
            val expectedLength = command.expectedResponseLength
            val p2 = command.p2Parameter
            val p1 = command.p1Parameter
            val ins = command.instructionCode
            val cls = command.instructionClass

            // The branch depends first on whether data is present, then on whether each length
            // fits the short form: up to 255 data bytes and up to 256 expected bytes use
            // single-byte fields, and larger values switch to the extended form that starts with a
            // zero byte.
            val apduBytes: ByteArray = when {
                data.isEmpty() -> {
                    when {
                        expectedLength == 0 -> {
                            byteArrayOf(cls, ins, p1, p2)
                        }
                        expectedLength <= 256 -> {
                            // 256 cannot fit in a byte, so the short form encodes it as 0; for
                            // example expectedLength 256 gives the five bytes cls ins p1 p2 00.
                            val le = if (expectedLength == 256) 0 else expectedLength
                            byteArrayOf(cls, ins, p1, p2, le.toByte())
                        }
                        // 65536 is written as the extended marker 00 followed by 00 00; lengths
                        // 257 to 65535 take the else branch, for example 300 gives 00 01 2C.
                        expectedLength == 65536 -> {
                            byteArrayOf(cls, ins, p1, p2, 0, 0, 0)
                        }
                        else -> {
                            byteArrayOf(
                                cls, ins, p1, p2, 0,
                                (expectedLength shr 8).toByte(),
                                expectedLength.toByte()
                            )
                        }
                    }
                }
                expectedLength == 0 -> {
                    // With data and no expected response only Lc is written: 10 data bytes give a
                    // 15-byte array with 0A at index 4, while 300 bytes give 00 01 2C at indices 4
                    // to 6 in a 307-byte array.
                    if (data.size <= 255) {
                        val result = ByteArray(data.size + 5)
                        result[0] = cls
                        result[1] = ins
                        result[2] = p1
                        result[3] = p2
                        result[4] = data.size.toByte()
                        System.arraycopy(data, 0, result, 5, data.size)
                        result
                    } else {
                        val result = ByteArray(data.size + 7)
                        result[0] = cls
                        result[1] = ins
                        result[2] = p1
                        result[3] = p2
                        result[4] = 0
                        result[5] = (data.size shr 8).toByte()
                        result[6] = data.size.toByte()
                        System.arraycopy(data, 0, result, 7, data.size)
                        result
                    }
                }
                // Both fields fit the short form here, so Le is one trailing byte after the data,
                // again with 256 written as 0.
                data.size <= 255 && expectedLength <= 256 -> {
                    val result = ByteArray(data.size + 6)
                    result[0] = cls
                    result[1] = ins
                    result[2] = p1
                    result[3] = p2
                    result[4] = data.size.toByte()
                    System.arraycopy(data, 0, result, 5, data.size)
                    val le = if (expectedLength == 256) 0 else expectedLength
                    result[data.size + 5] = le.toByte()
                    result
                }
                else -> {
                    // Once either length is too large, both fields use the extended form: a
                    // three-byte Lc, then a two-byte Le without another leading zero. For example
                    // 10 data bytes with expectedLength 300 give 19 bytes ending in 01 2C.
                    val result = ByteArray(data.size + 9)
                    result[0] = cls
                    result[1] = ins
                    result[2] = p1
                    result[3] = p2
                    result[4] = 0
                    result[5] = (data.size shr 8).toByte()
                    result[6] = data.size.toByte()
                    System.arraycopy(data, 0, result, 7, data.size)
                    if (expectedLength == 65536) {
                        result[data.size + 7] = 0
                        result[data.size + 8] = 0
                    } else {
                        result[data.size + 7] = (expectedLength shr 8).toByte()
                        result[data.size + 8] = expectedLength.toByte()
                    }
                    result
                }
            }
            return transmitApdu(nfc, apduBytes)
        }

        // Strips the status word; anything other than 90 00 is raised as an error
        @JvmStatic
        fun transmitApdu(nfc: NfcConnection, bytes: ByteArray): ByteArray {
            // The returned bytes hold the response body followed by the two status bytes SW1 and
            // SW2.
            val response = nfc.transceive2(bytes)
            if (response.size >= 2) {
                // For example a four-byte response ending in 90 00 returns its first two bytes,
                // and a bare 90 00 returns an empty array.
                val payload = response.copyOfRange(0, response.size - 2)
                val sw1 = response[response.size - 2]
                val sw2 = response[response.size - 1]
                val responseApdu = ApduResponse(sw1, sw2)
                // Any other status pair becomes an ApduException carrying SW1 and SW2, so a
                // payload is returned only for exactly 90 00.
                val throwable = if (sw1 == 0x90.toByte() && sw2 == 0x00.toByte()) null else ApduException(responseApdu)
                throwable?.let { throw it }
                return payload
            }
            // Reached only when fewer than two bytes came back, so there is no status word to
            // check.
            throw FormatException("APDU response must be at least 2 bytes long")
        }

        @JvmStatic
        fun insetVertically(rectF: RectF, amount: Float) {
            // amount is the height kept, not the amount removed: a rect from 0 to 100 with amount
            // 40 gives halfHeight 30 and ends at 30 to 70. An amount larger than the height makes
            // halfHeight negative and grows the rect.
            val halfHeight = (rectF.height() - amount) / 2
            rectF.top += halfHeight
            rectF.bottom -= halfHeight
        }

        /** The name some views give [insetVertically]: the rect narrowed to the height, centred. */
        @JvmStatic
        fun resizeHeightCentered(rectF: RectF, height: Float) = insetVertically(rectF, height)

        /** The name some views give [insetHorizontally]: the rect narrowed to the width, centred. */
        @JvmStatic
        fun resizeWidthCentered(rectF: RectF, width: Float) = insetHorizontally(rectF, width)

        @JvmStatic
        fun insetHorizontally(rectF: RectF, amount: Float) {
            // Same centring as insetVertically, along the x axis; for example left 0, right 200
            // and amount 50 move the edges to 75 and 125.
            val halfWidth = (rectF.width() - amount) / 2
            rectF.left += halfWidth
            rectF.right -= halfWidth
        }

        /**
         * Never returns normally; every call raises the SQLException built below.
         */
        @JvmStatic
        fun throwSqlError(code: Int, message: String?) {
            // Code 5 with the message busy yields Error code: 5, message: busy; a null message
            // leaves only Error code: 5.
            val errorMsg = buildString {
                append("Error code: $code")
                if (message != null) {
                    append(", message: $message")
                }
            }
            throw SQLException(errorMsg)
        }
    }

    /**
     * Neither callback is invoked by code in this class; subclasses supply both.
     */
    abstract fun onRequestFailed(errorCode: Int)
    abstract fun onTypefaceLoaded(typeface: Typeface, success: Boolean)
}
