/*
 * Companion helpers used by views and status screens. Rect helpers edit a DPRect in place, except
 * withSize, which returns a new instance. Measure-spec and layout calls are handed to ViewHelpers
 * and DataUtils2, under several alias names. Two bit-trie inserts build TrieNode paths. Trace
 * helpers cache a reflected method and tag in shared fields. Workflow entities are turned into
 * sticker state and text, and the app logo bitmap is built once and kept in the context's
 * PreviewStore.
 */
package app.util5

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Trace
import android.util.Log
import android.util.SizeF
import idpoint.impl_window.common.common.PresentationContextHost
import app.data.FillScale
import app.document2.StickerState
import app.document2.StickerWithTitle
import app.geometry2.DPRect
import app.geometry2.DPSize
import app.model2.EdoB2bFormat
import app.selection.PreviewStore
import app.shape.ShapeNode
import entity.WorkflowEntity
import idpoint.application.MainApplication
import app.common.util.AppUtils
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import android.app.Qualification
import android.app.SignerRole
import android.app.WorkflowError
import android.app.WorkflowState
import android.app.WorkflowType
import app.dispatch.TypefaceCompatBase.mapStatusToMessage
import tiff.InvalidTiffException
import tiff.TrieNode
import widget.AppIconView
import app.util.ResourceUtils.getStageDescription

abstract class ViewUtils {
  abstract fun layoutChild(view: ShapeNode, left: Float, top: Float, )

  companion object {
    /** The size a view takes for the wanted size under the measure spec. */
    @JvmStatic
    fun resolveSize(size: Int, measureSpec: Int): Int = ViewHelpers.resolveSize(size, measureSpec)

    // Trace section names longer than 127 characters are not accepted by Trace, so longer names
    // are cut to their first 127. Each call must be matched by Trace.endSection on the same
    // thread.
    fun beginTrace(methodName: String) {
      android.os.Trace.beginSection(if (methodName.length > 127) methodName.substring(0, 127) else methodName)
    }

    // Only the size is set here; the origin stays as DPRect.copy produced it.
    @JvmStatic
    fun withSize(bounds: DPRect, source: DPSize): DPRect {
      val instance = DPRect.copy(bounds, 0f, 0f, 12)

      instance.sizeWidth = source.width
      instance.sizeHeight = source.height

      return instance
    }

    // Walks the lowest `grant` bits of `key` from the most significant one, creating missing nodes;
    // the node for the last bit becomes a leaf holding `mailbox`.
    fun insertLeaf(id: TrieNode, key: Int, grant: Int, mailbox: Int) {
      var l = id

      for (k in 0..<grant) {
        val interval = grant - 1
        // Reads bit (grant - 1 - k), so the first step takes the highest of the low grant bits.
        // For key 5 and grant 3 the bits are 1, 0, 1, so the path is one, zero, one.
        val bucket = if (key shr (interval - k) and 1 != 1) 0 else 1
        var cookie = if (bucket != 1) l.zero else l.one

        // Flags are set only on new nodes, so codes with a shared prefix share its nodes.
        if (cookie == null) {
          val photo = TrieNode()

          if (k == interval) {
            photo.value = mailbox
            photo.isLeaf = true
          }

          // When key is 0, every node this call creates is marked terminal, not just the last one.
          if (key == 0) photo.isTerminal = true
          if (bucket != 0) l.one = photo else l.zero = photo
          l = photo
        } else if (cookie.isLeaf) {
          throw InvalidTiffException("node is leaf, no other following", 0)
        } else {
          l = cookie
        }
      }

    }

    // Walks the 12 low bits of `key`; the node for the last bit is `struct` itself.
    fun insertNode(id: TrieNode, key: Int, struct: TrieNode) {
      var rb = id

      for (i in 0..11) {
        // Takes bit 11 - i. For key 0x801 the path is one, then ten zeros, then one.
        val col = if (key shr (11 - i) and 1 != 1) 0 else 1
        var array = if (col != 1) rb.zero else rb.one

        if (array == null) {
          // struct is hung at the twelfth level only when that slot is empty. Its own flags are
          // left unchanged.
          val emailAddress = if (i == 11) struct else TrieNode()

          if (key == 0) emailAddress.isTerminal = true
          if (col != 0) rb.one = emailAddress else rb.zero = emailAddress
          rb = emailAddress
        } else if (array.isLeaf) {
          throw InvalidTiffException("node is leaf, no other following", 0)
        } else {
          rb = array
        }
      }

    }

    // The origin moves by dx, dy and the size shrinks by twice each, so the centre stays put. For
    // example, (0, 0, 100x50) with dx 10 and dy 5 becomes (10, 5, 80x40). Negative values grow the
    // rect, and nothing stops the size from going below zero.
    @JvmStatic
    fun inset(rect: DPRect, dx: Float, dy: Float) {
      rect.originX += dx
      rect.originY += dy
      rect.sizeWidth -= dx + dx
      rect.sizeHeight -= dy + dy
    }

    /** An AT_MOST measure spec of the size in px. */
    @JvmStatic
    fun makeAtMostSpec(size: Int): Int = ViewHelpers.makeAtMostSpec(size)

    /** Lays the view out in the rect, given in dp (DataUtils2.layoutInRect). */
    @JvmStatic
    fun layout(view: android.view.View, rect: DPRect) = DataUtils2.layoutInRect(view, rect)

    /** The name some views give [layout]. */
    @JvmStatic
    fun layoutInRect(view: android.view.View, rect: DPRect) = layout(view, rect)

    /** The names some views give [withSize]. */
    @JvmStatic
    fun rectOfSize(bounds: DPRect, size: DPSize): DPRect = withSize(bounds, size)

    @JvmStatic
    fun rectWithSize(bounds: DPRect, size: DPSize): DPRect = withSize(bounds, size)

    /** The name some views give [centerHorizontal]: the rect narrowed to the width, centred. */
    @JvmStatic
    fun limitWidth(rect: DPRect, width: Float) = centerHorizontal(rect, width)

    /** An EXACTLY measure spec of the size in px. */
    @JvmStatic
    fun makeExactSpec(size: Int): Int = ViewHelpers.makeExactSpec(size)

    /** Padding from the size in px: its width on the left and right, its height on the top and bottom. */
    @JvmStatic
    fun setPaddingSize(view: android.view.View, size: android.util.Size) = ViewHelpers.setPaddingSize(view, size)

    /** The name some title views give [withSize]: a rect at the bounds' start with the size. */
    @JvmStatic
    fun placeAtStart(bounds: DPRect, size: DPSize): DPRect = withSize(bounds, size)

    /** The name some views give [shiftBySize]: the rect inset by the size on every side. */
    @JvmStatic
    fun insetBy(rect: DPRect, size: DPSize) = shiftBySize(rect, size)

    /** The name some title views give [shiftBySize]. */
    @JvmStatic
    fun inset(rect: DPRect, size: DPSize) = shiftBySize(rect, size)

    /** The name some caption views give [layout]. */
    @JvmStatic
    fun layoutInDp(view: android.view.View, rect: DPRect) = layout(view, rect)

    /** The name some rows give [layout]. */
    @JvmStatic
    fun layoutInFrame(view: android.view.View, rect: DPRect) = DataUtils2.layoutInRect(view, rect)

    // Works like inset(rect, dx, dy), taking the insets from size. A 10x5 size turns (0, 0,
    // 100x50) into (10, 5, 80x40).
    @JvmStatic
    fun shiftBySize(rect: DPRect, size: DPSize) {
      rect.originX += size.width
      rect.originY += size.height
      rect.sizeWidth -= size.width + size.width
      rect.sizeHeight -= size.height + size.height
    }

    // Holds Trace.TRACE_TAG_APP, read by reflection. It stays 0 until the first isTraceEnabled
    // call below API 29.
    @JvmField
    var traceTagApp: Long = 0L

    // Stays null until the reflective lookup succeeds. It is assigned after traceTagApp, so a
    // non-null value means the tag has already been read.
    @JvmField
    var isTagEnabledMethod: Method? = null

    fun isTraceEnabled(): Boolean {
      if (Build.VERSION.SDK_INT >= 29) return Trace.isEnabled()

      // Before API 29 the tag check is only reachable through reflection.
      try {
        // The lookup runs again on later calls for as long as the method has not been found.
        if (isTagEnabledMethod == null) {
          val objects: kotlin.Long = Trace::class.java.getField("TRACE_TAG_APP").getLong(null)
          traceTagApp = objects
          val u: Array<Class<*>> = arrayOf(java.lang.Long.TYPE)
          val ordinal: Method = Trace::class.java.getMethod("isTagEnabled", *u)
          isTagEnabledMethod = ordinal
        }

        val exception: Any? = isTagEnabledMethod!!.invoke(null, traceTagApp)

        return exception as Boolean
      } catch (invocationTargetException: Exception) {
        // Exceptions thrown inside isTagEnabled are passed on: a RuntimeException cause as it is,
        // any other cause wrapped. Lookup and access failures are logged and give false.
        if (invocationTargetException is InvocationTargetException) {
          val maxSize: Throwable? = invocationTargetException.cause

          if (maxSize is RuntimeException) throw maxSize

          throw RuntimeException(maxSize)
        }

        Log.v("Trace", "Unable to call isTagEnabled via reflection", invocationTargetException)

        return false
      }
    }

    @JvmStatic
    fun isFailedState(state: WorkflowState): Boolean {
      // True only for REJECT, ERROR and CANCELED.
      return state === WorkflowState.REJECT || state === WorkflowState.ERROR || state === WorkflowState.CANCELED
    }

    // Returns null only when skipCompleted is set and the state is COMPLETE. Every other state
    // gives a sticker.
    @JvmStatic
    fun toStatusModel(entity: WorkflowEntity, skipCompleted: Boolean): StickerWithTitle? {
      if (skipCompleted && entity.state == WorkflowState.COMPLETE) return null

      val type: WorkflowType = entity.type
      // A null role throws here for every state, even though only the signing text reads it.
      val role: SignerRole = entity.role!!
      val e: Qualification = entity.certificateVariant
      val state: WorkflowState = entity.state

      // The branches follow enum declaration order, so reordering WorkflowState, WorkflowError,
      // Qualification or SignerRole changes which text is chosen.
      when (state.ordinal) {
        // The sticker is always FAILURE. The text is entity.errorMessage if present, else the
        // fixed text for the error, else stateMessage, else the status title from
        // mapStatusToMessage.
        1, 4, 6 -> {
          var s: String? = null
          val errorMessage = entity.errorMessage

          if (errorMessage == null) {
            val error: WorkflowError? = entity.error

            if (error != null) {
              // Error ordinals 0 to 8 each have fixed text. Any other ordinal goes to else, which
              // throws what A2.o_2() returns.
              when (error.ordinal) {
                8 -> {
                  s = "Истёк срок ожидания действия пользователя"
                }

                7 -> {
                  s = "Истек срок ожидания подписания документов."
                }

                6 -> {
                  s = "Заявка на подписание документов удалена."
                }

                5 -> {
                  s = "Истек срок ожидания загрузки скан-копий документов."
                }

                4 -> {
                  s = "Невозможно расшифровать документ. Получен некорректный файл."
                }

                3 -> {
                  s = "Истек срок ожидания завершения идентификации."
                }

                2 -> {
                  s = "Идентификация отклонена.\nОбратитесь в службу поддержки."
                }

                1 -> {
                  s = "Не удалось расшифровать некоторые файлы."
                }

                0 -> {
                  s = "Сертификат отозван."
                }

                else -> throw A2.o_2()
              }
            }

            val e3: String

            if (s != null) e3 = s
            else {
              e3 = entity.stateMessage ?: mapStatusToMessage(state).title
            }

            return StickerWithTitle(StickerState.FAILURE, e3)
          } else {
            return StickerWithTitle(StickerState.FAILURE, errorMessage)
          }
        }

        // The sticker is READY. For DOCUMENT_SIGNING the text depends on the certificate variant
        // ordinal (0 or 1) and the role ordinal, with roles 1 and 2 sharing one text. Other types
        // use getStageDescription.
        3 -> {
          var n: String

          if (type == WorkflowType.DOCUMENT_SIGNING) {
            n = when (e.ordinal) {
              0 -> when (role.ordinal) {
                0 -> "Документы подписаны усиленной неквалифицированной подписью индивидуального предпринимателя"

                1, 2 -> "Документы подписаны усиленной неквалифицированной подписью юридического лица"

                3 -> "Документы подписаны усиленной неквалифицированной подписью физического лица"

                4 -> "Документы подписаны усиленной неквалифицированной подписью должностного лица"

                else -> throw A2.o_2()
              }

              1 -> when (role.ordinal) {
                0 -> "Документы подписаны усиленной квалифицированной подписью индивидуального предпринимателя"

                1, 2 -> "Документы подписаны усиленной квалифицированной подписью юридического лица"

                3 -> "Документы подписаны усиленной квалифицированной подписью физического лица"

                4 -> "Документы подписаны усиленной квалифицированной подписью должностного лица"

                else -> throw A2.o_2()
              }

              else -> throw A2.o_2()
            }
          } else n = getStageDescription(type)

          val updateTime: Long? = entity.updateTime

          // When an update time is present, it is formatted and added after a space.
          if (updateTime != null) {
            val id: String = NetworkAndIntentUtils.formatDateAndTime(updateTime)

            n += " $id"
          }

          return StickerWithTitle(StickerState.READY, n)
        }

        else -> {
          // All other states give PROGRESS, with stateMessage if present, otherwise the status
          // title.
          var e: String? = entity.stateMessage
          if (e == null) e = mapStatusToMessage(state).title
          return StickerWithTitle(StickerState.PROGRESS, e)
        }
      }
    }

    @JvmStatic
    fun applyAppLogo(fragmentManager2: AppIconView) {
      val context = fragmentManager2.getContext()
      // The view's context must be a PreviewStore; any other context fails this cast.
      var e = context as PreviewStore

      // The bitmap is cached under "appLogo", so only the first call per store decodes and scales
      // it.
      var component = e.load("appLogo")

      if (component == null) {
        val path: Context = context.getApplicationContext()
        (path as PresentationContextHost as MainApplication).getTrustCryptoApplication()

        // app logo drawable
        val cancelable: Drawable? = context.getDrawable(2131165346)

        // The drawable must be a non-null BitmapDrawable, otherwise this line throws.
        val height: Bitmap = (cancelable as BitmapDrawable?)!!.getBitmap()

        val ordinal = e.getButtonSize()

        // The side is 320 or 370 dp, chosen by the button size ordinal 0 or 1, converted by
        // dpToPxFloat and then divided by 3. If the conversion gives 640 for 320, the side is
        // about 213.3.
        val fd: Float = dpToPxFloat(
          context,
          when (ordinal.ordinal) {
            0 -> 320.0f
            1 -> 370.0f
            else -> throw A2.o_2()
          }
        ) / 3.0f

        // Scales the bitmap to a square of that side, with FillScale(false).
        component = ClientUtils.scaleBitmap(context, height, SizeF(fd, fd), FillScale(false))

        e.store(component, "appLogo")
      }

      AppUtils.fitBitmapToView(fragmentManager2, component)
    }

    // Keeps the centre and sets the width. For example, originX 0 and width 100 with target 60
    // give originX 20 and width 60. A larger target moves the origin left. The vertical values are
    // never touched.
    @JvmStatic
    fun centerHorizontal(dependentBehaviorWrapper: DPRect, targetWidth: Float) {
      dependentBehaviorWrapper.originX += (dependentBehaviorWrapper.sizeWidth - targetWidth) / 2
      dependentBehaviorWrapper.sizeWidth = targetWidth
    }

    fun describeDocument(methodSignature: EdoB2bFormat): String {
      // Ordinals 0 to 2 have fixed text; any other ordinal throws what A2.o_2() returns.
      return when (methodSignature.ordinal) {
        2 -> "Неформализованный документ (требует подписи)"
        1 -> "Неформализованный документ"
        0 -> "Документ об отгрузке товаров (выполнении работ), передаче имущественных прав (документ об оказании услуг)"
        else -> throw A2.o_2()
      }
    }
  }
}
