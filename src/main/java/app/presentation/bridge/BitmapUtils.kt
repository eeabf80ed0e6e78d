/*
 * Top-level helpers for several unrelated tasks. They attach suppressed exceptions, turn a
 * single-channel sample buffer into downscaled opaque grey ARGB pixels, start tracking on a sensor
 * source, read the "code" parameter from a URL, build a status-coloured panel bitmap, print stack
 * traces to strings and start a suspend function that reports its failure. The functions share no
 * state. The panel bitmap is cached through the Context, which must also be a PreviewStore.
 */
@file:JvmName("BitmapUtils")

package app.presentation.bridge

import android.content.Context
import android.graphics.Bitmap
import android.util.Size
import android.util.SizeF
import idpoint.impl_window.common.common.PresentationContextHost
import app.data.FillScale
import app.data.SensorSource
import app.document.loader.OuterAuthenticationCredentialsError
import app.selection.DialogAction
import app.selection.PreviewStore
import app.selection.SignerKind
import app.ui.util.getStatusColor
import app.util4.AppUtilsKt.maskBitmapWithColor
import app.util5.AppUtils3
import app.util5.ClientUtils
import app.util5.TiffIoUtils
import app.util5.dpToPxFloat
import app.util5.parseUrl
import idpoint.application.MainApplication
import tiff.PackingMode
import reflection.AddSuppressedHolder
import request.Action
import request.CardBinder
import runtime.BuildVersion
import java.io.PrintWriter
import java.io.StringWriter
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.resume

/**
 * Nothing is attached when target and suppressed are the same object, because
 * Throwable.addSuppressed rejects self-suppression with IllegalArgumentException. When SDK_INT is
 * null, the direct call branch is taken.
 */
fun addSuppressed(target: Throwable, suppressed: Throwable) {
  if (target !== suppressed) {
    val sdkVersion = BuildVersion.SDK_INT
    // Below SDK 19 the method is only invoked reflectively, and only if it was found.
    if (sdkVersion != null && sdkVersion < 19) {
      val method = AddSuppressedHolder.ADD_SUPPRESSED
      if (method != null) {
        method.invoke(target, suppressed)
      }
    } else {
      target.addSuppressed(suppressed)
    }
  }
}

/**
 * Downscales a single-channel sample buffer to opaque grey ARGB pixels, averaging each picked
 * sample with its available neighbours. Returns null for unsupported layouts.
 */
@JvmName("toGrayscaleBitmap")
fun toDownscaledPixels(
  frameBytes: ByteBuffer,
  byteOrder: ByteOrder,
  packingMode: PackingMode,
  bitsPerSample: List<Number>,
  srcDimensions: Size,
  dstDimensions: Size,
  inverted: Boolean,
): IntArray? {
  // Only single-channel layouts are handled; for example, a three-entry list such as 8,8,8 returns
  // null.
  if (bitsPerSample.size != 1) {
    return null
  }
  val bits = bitsPerSample[0].toInt()
  // Samples are read from frameBytes.array(), so every offset below counts from index 0 of the
  // backing array, whatever the buffer's position or arrayOffset. Widths above 23 bits return
  // null.
  if (bits > 23 || !frameBytes.hasArray()) {
    return null
  }
  // Byte-aligned widths (8 or 16 bits) are read as whole bytes; any other width goes through
  // bit-level reads from rows padded to a byte boundary.
  if (bits % 8 == 0) {
    val bytesPerSample = bits / 8
    // xSrc is a source row and ySrc a source column, so scaleX is the height ratio and scaleY the
    // width ratio. For example, with source 400x300 and destination 200x150, both are 2.0 and
    // destination index 205 (row 1, column 5) maps to xSrc 2, ySrc 10.
    val scaleX = srcDimensions.height.toFloat() / dstDimensions.height
    val scaleY = srcDimensions.width.toFloat() / dstDimensions.width
    // Sets the low bytesPerSample*8 bits: 8 bits gives 0xFF and 16 bits gives 0xFFFF, the -1 shl
    // 16 value 0xFFFF0000 inverted.
    val mask = (-1 shl bytesPerSample * 8).inv()
    val array = frameBytes.array()
    val pixels =
      IntArray(dstDimensions.width * dstDimensions.height) { index ->
        val xSrc = Math.min((index / dstDimensions.width * scaleX).toInt(), srcDimensions.height - 1)
        val ySrc = Math.min((index % dstDimensions.width * scaleY).toInt(), srcDimensions.width - 1)
        // Row-major byte offset, with source row xSrc times the row length in bytes plus the
        // column's bytes.
        val byteOffset = xSrc * srcDimensions.width * bytesPerSample + ySrc * bytesPerSample
        var pixelSum =
          TiffIoUtils.scaleToByte(
            TiffIoUtils.readMultiByteInt(array, byteOffset, bytesPerSample, byteOrder), mask, inverted
          )
        // Counts the samples in the sum: the centre plus each of the eight neighbours that lies
        // inside the source. A corner pixel averages 4 samples, an edge pixel 6 and an interior
        // pixel 9.
        var validWeight = 1
        // The bounds checks keep neighbour offsets inside the source grid. The eight neighbours
        // follow in order: upper-left, up, upper-right, left, right, lower-left, down,
        // lower-right.
        if (xSrc >= 1 && ySrc >= 1) {
          pixelSum += TiffIoUtils.scaleToByte(
            TiffIoUtils.readMultiByteInt(array, (ySrc - 1 + (xSrc - 1) * srcDimensions.width) * bytesPerSample, bytesPerSample, byteOrder), mask, inverted
          )
          validWeight++
        }
        if (xSrc >= 1) {
          pixelSum += TiffIoUtils.scaleToByte(
            TiffIoUtils.readMultiByteInt(array, (ySrc + srcDimensions.width * (xSrc - 1)) * bytesPerSample, bytesPerSample, byteOrder), mask, inverted
          )
          validWeight++
        }
        if (xSrc >= 1 && ySrc < srcDimensions.width - 1) {
          pixelSum += TiffIoUtils.scaleToByte(
            TiffIoUtils.readMultiByteInt(array, (ySrc + srcDimensions.width * (xSrc - 1) + 1) * bytesPerSample, bytesPerSample, byteOrder), mask, inverted
          )
          validWeight++
        }
        if (ySrc >= 1) {
          pixelSum += TiffIoUtils.scaleToByte(
            TiffIoUtils.readMultiByteInt(array, (ySrc - 1 + srcDimensions.width * xSrc) * bytesPerSample, bytesPerSample, byteOrder), mask, inverted
          )
          validWeight++
        }
        if (ySrc < srcDimensions.width - 1) {
          pixelSum += TiffIoUtils.scaleToByte(
            TiffIoUtils.readMultiByteInt(array, (ySrc + 1 + srcDimensions.width * xSrc) * bytesPerSample, bytesPerSample, byteOrder), mask, inverted
          )
          validWeight++
        }
        if (xSrc < srcDimensions.height - 1 && ySrc >= 1) {
          pixelSum += TiffIoUtils.scaleToByte(
            TiffIoUtils.readMultiByteInt(array, (ySrc - 1 + srcDimensions.width * (xSrc + 1)) * bytesPerSample, bytesPerSample, byteOrder), mask, inverted
          )
          validWeight++
        }
        if (xSrc < srcDimensions.height - 1) {
          pixelSum += TiffIoUtils.scaleToByte(
            TiffIoUtils.readMultiByteInt(array, (ySrc + srcDimensions.width * (xSrc + 1)) * bytesPerSample, bytesPerSample, byteOrder), mask, inverted
          )
          validWeight++
        }
        if (xSrc < srcDimensions.height - 1 && ySrc < srcDimensions.width - 1) {
          pixelSum += TiffIoUtils.scaleToByte(
            TiffIoUtils.readMultiByteInt(array, (ySrc + 1 + srcDimensions.width * (xSrc + 1)) * bytesPerSample, bytesPerSample, byteOrder), mask, inverted
          )
          validWeight++
        }
        // Integer division truncates, so a sum of 1000 over 9 samples gives 111.
        pixelSum /= validWeight
        pixelSum = pixelSum and 255
        // Copies the grey value into red, green and blue with full alpha, so 111 (0x6F) becomes
        // 0xFF6F6F6F.
        pixelSum or (pixelSum shl 8) or 0xFF000000.toInt() or (pixelSum shl 16)
      }
    return pixels
  } else {
    // Bytes per source row, rounded up so that each row starts on a byte boundary. For example, a
    // 100-pixel row at 12 bits takes (1200+7)/8 = 150 bytes, and at 1 bit it takes 13 bytes.
    val stride = (srcDimensions.width * bits + 7) / 8
    val scaleX = srcDimensions.height.toFloat() / dstDimensions.height
    val scaleY = srcDimensions.width.toFloat() / dstDimensions.width
    // Low bits set for the sample width, for example 0xFFF for 12 bits.
    val mask = (-1 shl bits).inv()
    val array = frameBytes.array()
    val pixels =
      IntArray(dstDimensions.width * dstDimensions.height).also { result ->
        for (y in 0 until dstDimensions.height) {
          for (x in 0 until dstDimensions.width) {
            // Uses the same row and column mapping as the byte-aligned branch, taken from the loop
            // indices instead of a flat index.
            val xSrc = Math.min((y * scaleX).toInt(), srcDimensions.height - 1)
            val ySrc = Math.min((x * scaleY).toInt(), srcDimensions.width - 1)
            val rowBase = xSrc * stride
            // The column's first bit within the row is split into a byte index and a bit position
            // inside that byte. For example, 12-bit column 3 starts at bit 36, which is byte 4,
            // bit 4.
            val bitOffset = ySrc * bits
            val byteIdx = bitOffset / 8
            val byteOffset = rowBase + byteIdx
            val startBit = bitOffset % 8
            // packingMode picks whether bits are taken from the high or the low end of each byte.
            // The same choice is repeated for every neighbour read.
            val centerRaw =
              when (packingMode) {
                PackingMode.MSB -> TiffIoUtils.readBitsMsb(array, byteOffset, startBit, bits)
                PackingMode.LSB -> TiffIoUtils.readBitsLsb(array, byteOffset, startBit, bits)
              }
            val centerRaw_ = TiffIoUtils.scaleToByte(centerRaw, mask, inverted)
            var sum = centerRaw_
            var cnt = 1
            // Neighbours in another column recompute their bit index from ySrc±1, because a new
            // column can start at a different byte and bit.
            if (xSrc >= 1 && ySrc >= 1) {
              val neighborBitIdx = (ySrc - 1) * bits
              val neighborOffset = stride * (xSrc - 1) + neighborBitIdx / 8
              val neighborBitOffset = neighborBitIdx % 8
              val neighborRaw =
                when (packingMode) {
                  PackingMode.MSB -> TiffIoUtils.readBitsMsb(array, neighborOffset, neighborBitOffset, bits)
                  PackingMode.LSB -> TiffIoUtils.readBitsLsb(array, neighborOffset, neighborBitOffset, bits)
                }
              sum += TiffIoUtils.scaleToByte(neighborRaw, mask, inverted)
              cnt++
            }
            // A neighbour in the same column keeps byteIdx and startBit; only the row base moves
            // by one stride.
            if (xSrc >= 1) {
              val neighborOffset = stride * (xSrc - 1) + byteIdx
              val neighborRaw =
                when (packingMode) {
                  PackingMode.MSB -> TiffIoUtils.readBitsMsb(array, neighborOffset, startBit, bits)
                  PackingMode.LSB -> TiffIoUtils.readBitsLsb(array, neighborOffset, startBit, bits)
                }
              sum += TiffIoUtils.scaleToByte(neighborRaw, mask, inverted)
              cnt++
            }
            if (xSrc >= 1 && ySrc < srcDimensions.width - 1) {
              val neighborBitIdx = (ySrc + 1) * bits
              val neighborOffset = stride * (xSrc - 1) + neighborBitIdx / 8
              val neighborBitOffset = neighborBitIdx % 8
              val neighborRaw =
                when (packingMode) {
                  PackingMode.MSB -> TiffIoUtils.readBitsMsb(array, neighborOffset, neighborBitOffset, bits)
                  PackingMode.LSB -> TiffIoUtils.readBitsLsb(array, neighborOffset, neighborBitOffset, bits)
                }
              sum += TiffIoUtils.scaleToByte(neighborRaw, mask, inverted)
              cnt++
            }
            if (ySrc >= 1) {
              val neighborBitIdx = (ySrc - 1) * bits
              val neighborOffset = rowBase + neighborBitIdx / 8
              val neighborBitOffset = neighborBitIdx % 8
              val neighborRaw =
                when (packingMode) {
                  PackingMode.MSB -> TiffIoUtils.readBitsMsb(array, neighborOffset, neighborBitOffset, bits)
                  PackingMode.LSB -> TiffIoUtils.readBitsLsb(array, neighborOffset, neighborBitOffset, bits)
                }
              sum += TiffIoUtils.scaleToByte(neighborRaw, mask, inverted)
              cnt++
            }
            if (ySrc < srcDimensions.width - 1) {
              val neighborBitIdx = (ySrc + 1) * bits
              val neighborOffset = rowBase + neighborBitIdx / 8
              val neighborBitOffset = neighborBitIdx % 8
              val neighborRaw =
                when (packingMode) {
                  PackingMode.MSB -> TiffIoUtils.readBitsMsb(array, neighborOffset, neighborBitOffset, bits)
                  PackingMode.LSB -> TiffIoUtils.readBitsLsb(array, neighborOffset, neighborBitOffset, bits)
                }
              sum += TiffIoUtils.scaleToByte(neighborRaw, mask, inverted)
              cnt++
            }
            if (xSrc < srcDimensions.height - 1 && ySrc >= 1) {
              val neighborBitIdx = (ySrc - 1) * bits
              val neighborOffset = stride * (xSrc + 1) + neighborBitIdx / 8
              val neighborBitOffset = neighborBitIdx % 8
              val neighborRaw =
                when (packingMode) {
                  PackingMode.MSB -> TiffIoUtils.readBitsMsb(array, neighborOffset, neighborBitOffset, bits)
                  PackingMode.LSB -> TiffIoUtils.readBitsLsb(array, neighborOffset, neighborBitOffset, bits)
                }
              sum += TiffIoUtils.scaleToByte(neighborRaw, mask, inverted)
              cnt++
            }
            if (xSrc < srcDimensions.height - 1) {
              val neighborOffset = stride * (xSrc + 1) + byteIdx
              val neighborRaw =
                when (packingMode) {
                  PackingMode.MSB -> TiffIoUtils.readBitsMsb(array, neighborOffset, startBit, bits)
                  PackingMode.LSB -> TiffIoUtils.readBitsLsb(array, neighborOffset, startBit, bits)
                }
              sum += TiffIoUtils.scaleToByte(neighborRaw, mask, inverted)
              cnt++
            }
            if (xSrc < srcDimensions.height - 1 && ySrc < srcDimensions.width - 1) {
              val neighborBitIdx = (ySrc + 1) * bits
              val neighborOffset = stride * (xSrc + 1) + neighborBitIdx / 8
              val neighborBitOffset = neighborBitIdx % 8
              val neighborRaw =
                when (packingMode) {
                  PackingMode.MSB -> TiffIoUtils.readBitsMsb(array, neighborOffset, neighborBitOffset, bits)
                  PackingMode.LSB -> TiffIoUtils.readBitsLsb(array, neighborOffset, neighborBitOffset, bits)
                }
              sum += TiffIoUtils.scaleToByte(neighborRaw, mask, inverted)
              cnt++
            }
            // Infix and binds looser than /, so this is (sum / cnt) and 255, the same as the
            // byte-aligned branch.
            val filteredSum = sum / cnt and 255
            // Writes destination row y, column x in row-major order.
            result[dstDimensions.width * y + x] =
              filteredSum or (filteredSum shl 8) or 0xFF000000.toInt() or (filteredSum shl 16)
          }
        }
      }
    return pixels
  }
}

/**
 * Returns whatever handle startTracking gives for this action, with 0.0 as the first argument.
 */
fun scheduleDelayed(source: SensorSource, workerAction: Action): AutoCloseable =
  source.startTracking(0.0, workerAction)

/**
 * Returns the "code" parameter when it is present as a String. If it is missing, or the URL has no
 * parameters, an OuterAuthenticationCredentialsError is thrown carrying the "error" parameter, or
 * null when that is absent too.
 */
fun extractResponseCode(rawUrl: String): String {
  val params = rawUrl.parseUrl().parameters
  val str =
    params?.get("code") as? String
      ?: throw OuterAuthenticationCredentialsError(params?.get("error") as? String)
  return str
}

/**
 * The cache key joins "panel", the string form of signerKind and "nonactive" when neutral. With an
 * enum's default toString, a neutral DOCUMENT panel is stored as "panelDOCUMENTnonactive". A
 * context that is not a PreviewStore fails with ClassCastException.
 */
fun getPanelBitmap(context: Context, signerKind: SignerKind, buttonNeutral: Boolean): Bitmap {
  val buttonPanel = if (buttonNeutral) "nonactive" else ""
  val key = "panel" + signerKind + buttonPanel
  val outBitmap = (context as PreviewStore).load(key)
  // On a cache miss the bitmap is built, stored under the key and returned; later calls with the
  // same key return the stored bitmap.
  if (outBitmap == null) {
    var statusColor: Int
    // A neutral panel takes the status colour for DialogAction.NONE; otherwise a fixed colour
    // resource is used.
    if (buttonNeutral) {
      statusColor = getStatusColor(context, DialogAction.NONE)
    } else {
      (context.getApplicationContext() as PresentationContextHost as MainApplication).getTrustCryptoApplication()
      statusColor = context.getColor(2131034161)
    }
    val assets = context.getAssets()
    val string =
      when (signerKind) {
        SignerKind.DOCUMENT -> "PanelDocument.png"
        SignerKind.PARTNER -> "PanelPartner.png"
      }
    var bitmap =
      maskBitmapWithColor(AppUtils3.loadAssetBitmap(assets, string),
        statusColor, context.getResources().getDisplayMetrics())
    // The first button size gives the smaller panel, the second the larger one.
    val size =
      when (context.buttonSize.ordinal) {
        0 -> 46f
        1 -> 54f
        else -> throw NoWhenBranchMatchedException()
      }
    // The panel is two thirds of the button size in pixels. For example, 54dp at density 2 is
    // 108px and gives a 72px square, while 46dp gives about 61.3px.
    val dimension = context.dpToPxFloat(size) * 0.6666667f
    // The result is scaled to a square of that side before caching, so a cached bitmap matches the
    // button size current when it was built.
    bitmap = ClientUtils.scaleBitmap(context, bitmap, SizeF(dimension, dimension), FillScale(false))
    (context as PreviewStore).store(bitmap, key)
    return bitmap
  }
  return outBitmap
}

fun stackTraceToString(e: Throwable): String {
  val stringWriter = StringWriter()
  val printWriter = PrintWriter(stringWriter)
  // The trace goes into the in-memory writer, and flush makes sure all of it has reached the
  // StringWriter before it is read.
  e.printStackTrace(printWriter)
  printWriter.flush()
  return stringWriter.toString()
}

/**
 * Starts the suspending function binder with receiver, reporting its outcome to reporter; a
 * failure to start is reported there too, then rethrown.
 */
@Suppress("UNCHECKED_CAST")
fun runWithErrorReport(binder: CardBinder, receiver: Continuation<Any?>, reporter: Continuation<Any?>) {
  // The cast to a one-argument suspend function is unchecked, so a mismatched binder fails only
  // when invoked, inside the try. createCoroutineUnintercepted builds the coroutine with receiver
  // and reporter as its completion. intercepted() makes resume(Unit) start it through the
  // interceptor of the reporter's context. Any throwable raised while creating or starting it is
  // passed to reporter before being rethrown.
  try {
    (binder as suspend (Any?) -> Any?).createCoroutineUnintercepted(receiver, reporter).intercepted().resume(Unit)
  } catch (th: Throwable) {
    reporter.resumeWith(Result.failure(th))
    throw th
  }
}
