/*
 * Groups stateless helpers for pages: building an HttpURLConnection from a request, drawing and
 * caching ruled page bitmaps, sizing icons, mapping step states, regions and actions to labels and
 * colours, and checking times against the system clock. The page bitmaps come from
 * createDocumentBitmap. getPageInvalidBitmap and getPagePlaceholderBitmap call it after casting
 * the Context to PreviewStore, and they keep the result there under a fixed key, so the first call
 * draws and later calls reuse it. Icon and page sizing also need the Context to be a PreviewStore,
 * which supplies the button size. showPresentation runs a two-phase ready sequence, deeplink first
 * and then action, and tracks its progress in a ReadyAnimationModel so that a repeated call
 * resumes instead of restarting.
 */
package app.auth.outer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.Build
import android.util.SizeF
import app.caption.ActionTask
import app.caption.CaptionView
import app.auth.TaskRunnable
import app.data.ListLife
import app.data.Tag2
import app.hash.StringUtils
import app.request.Action
import app.request3.ProcessSystemPair
import app.selection.DialogAction
import app.selection.PreviewStore
import app.selection.ButtonSize
import app.selection.ReadyAnimationModel
import app.selection.RegionItem
import app.selection.SyncRole
import app.util4.openDeeplink
import app.util5.dpToPxFloat
import app.util5.refreshVisibility
import app.util5.TextAppearances
import app.util5.EntityConvertersKt
import app.util5.withAlpha
import app.ui.util.getSectionColor
import app.ui.util.getStatusColor
import app.ui.util.getStatusTextColor
import idpoint.impl_window.common.common.PresentationContextHost
import app.view.SurfaceHost
import app.wizard.StepState
import http2.HttpRequest
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import kotlin.math.min
import kotlin.math.sqrt

object PageUtils {

    @JvmStatic
    fun buildConnection(h: HttpRequest): HttpURLConnection {
        // openConnection does not connect yet, so the method, the cache flag and the headers can
        // still be set; this method never connects, so connecting and disconnecting are left to
        // the caller.
        val connection = URL(h.url).openConnection() as HttpURLConnection
        connection.apply {
            requestMethod = h.method
            useCaches = false

            // Each key must be a String and each value an Iterable, or the cast throws
            // ClassCastException; several values become one comma-joined property, so [a, b] gives
            // "a,b" and an empty list sets an empty value.
            for ((key, value) in h.headers) {
                setRequestProperty(key as String, (value as Iterable<*>).joinToString(","))
            }
        }

        return connection
    }

    fun createDocumentBitmap(
        size: SizeF,
        color: Int
    ): Bitmap {
        val scale = sqrt(2f)

        var width = size.width
        var height = size.height

        // Вписываем лист с пропорциями 1:√2 в заданный размер
        val maxWidth = height / scale
        // Example: 320 x 320 gives maxWidth ≈ 226.27, so the else branch keeps height 320 and
        // narrows the width; 100 x 400 takes the first branch and yields 100 x ≈141.42. Either way
        // the result never exceeds the given size.
        if (width <= maxWidth) {
            height = width * scale
        } else {
            width = maxWidth
        }

        // Truncating to whole pixels keeps the drawing rectangle equal to the bitmap, so 226.27 x
        // 320 becomes 226 x 320. A side that truncates to 0 makes Bitmap.createBitmap throw
        // IllegalArgumentException.
        val finalWidth = (width.toInt()).toFloat()
        val finalHeight = (height.toInt()).toFloat()

        val bitmap = Bitmap.createBitmap(
            finalWidth.toInt(),
            finalHeight.toInt(),
            Bitmap.Config.ARGB_8888
        )

        val canvas = Canvas(bitmap)
        val maxBorder = RectF(0f, 0f, finalWidth, finalHeight)

        // Every measurement below is a multiple of this stroke, which is taken from the height:
        // 320 px gives ≈9.14.
        val strokeWidth = maxBorder.height() / 35
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            this.color = color
            this.strokeWidth = strokeWidth
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
        }

        // Insetting by half the stroke keeps the centred stroke of the frame wholly inside the
        // bitmap.
        val border = RectF(maxBorder).apply {
            inset(strokeWidth / 2, strokeWidth / 2)
        }

        canvas.drawRect(border, paint)

        // The two insets total 2.5 strokes per edge, so with a height of 35 strokes the area is 30
        // strokes tall.
        val area = RectF(maxBorder).apply {
            inset(strokeWidth * 2, strokeWidth * 2)
            inset(strokeWidth / 2, strokeWidth / 2)
        }

        val lineOffset = strokeWidth * 2

        var startY = area.top
        repeat(16) {
            canvas.drawLine(
                area.left,
                startY,
                area.right,
                startY,
                paint
            )
            startY += lineOffset
        }

        return bitmap
    }

    @JvmStatic
    fun parseAppVersion(): Tag2 {
        val v = "2.9.0"
        // Trace for "2.9.0": d1 = 1, d2 = 3, and there is no third dot so d3 = 5, giving Tag2(2,
        // 9, 0); anything after a third dot would be ignored.
        val d1 = v.indexOf(".", 0)

        // Without any dot there is no major.minor to read, so the zero triple is returned; the
        // same triple is returned for any non-numeric part below.
        if (d1 < 0) return Tag2(0, 0, 0)

        // A missing dot falls back to the string length so the substring ranges stay valid; for
        // "2.9" both d2 and d3 are 3, the d2 < d3 check fails and patch defaults to 0.
        val d2 = v.indexOf(".", d1 + 1).takeIf { it >= 0 } ?: v.length

        val d3 = v.indexOf(".", d2 + 1).takeIf { it >= 0 } ?: v.length

        val major = v.substring(0, d1).toIntOrNull() ?: return Tag2(0, 0, 0)

        val minor = v.substring(d1 + 1, d2).toIntOrNull() ?: return Tag2(0, 0, 0)

        val patch = if (d2 < d3) {
            v.substring(d2 + 1, d3).toIntOrNull() ?: return Tag2(0, 0, 0)
        } else {
            0
        }

        return Tag2(major, minor, patch)
    }

    /**
     * Exhaustive when with no else, so a new StepState value must be mapped here. Only COMPLETE
     * maps to null.
     */
    @JvmStatic
    fun toActionType(state: StepState) = when (state) {
        StepState.FAILURE -> DialogAction.DO
        StepState.CANCELED -> DialogAction.DO
        StepState.BLANK -> DialogAction.NONE
        StepState.ACTIVE -> DialogAction.OK
        StepState.COMPLETE -> null
        StepState.DISABLE -> DialogAction.NONE
        StepState.PROGRESS -> DialogAction.DO
    }

    fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL

        // Comparing the uppercased forms under Locale.ROOT makes the match independent of the
        // device locale; when the model already begins with the manufacturer, the model is used
        // alone so the brand is not printed twice.
        return if (model.uppercase(Locale.ROOT).startsWith(manufacturer.uppercase(Locale.ROOT))) {
            EntityConvertersKt.toPascalCase(model)
        } else {
            StringUtils.join(EntityConvertersKt.toPascalCase(manufacturer), " ", model)
        }
    }

    fun getPageInvalidBitmap(context: Context): Bitmap {
        // The Context must also implement PreviewStore or this cast throws ClassCastException; the
        // store serves both as the cache and as the source of the button size.
        val storage = context as PreviewStore
        val pageInvalidBitmapKey = "pageInvalid"
        // Once stored, this bitmap is returned as it is, whatever the current button size or theme
        // colour.
        val pageInvalidImageBitmap = storage.load(pageInvalidBitmapKey)
        return pageInvalidImageBitmap ?: run {
            val buttonSize = storage.getButtonSize()

            val pageWidth = context.dpToPxFloat(
                when (buttonSize) {
                    ButtonSize.NORMAL -> 320f
                    ButtonSize.WIDE -> 370f
                }
            )

            // A square is passed, so createDocumentBitmap narrows the width: 320 dp at density 2
            // is 640 px and gives a 452 x 640 bitmap.
            val pageSize = SizeF(pageWidth, pageWidth)

            // Half alpha of the STOP status colour; the placeholder uses NONE, and apart from the
            // cache key that is the only difference between the two bitmaps.
            val color = getStatusColor(
                context,
                DialogAction.STOP
            )
                .withAlpha(0.5f)

            val bitmap = createDocumentBitmap(
                pageSize,
                color
            )

            // Storing before returning means the next call finds the bitmap in the cache.
            storage.store(
                bitmap,
                pageInvalidBitmapKey
            )

            bitmap
        }
    }

    fun getPagePlaceholderBitmap(context: Context): Bitmap {
        val storage = context as PreviewStore
        // Same flow as getPageInvalidBitmap under a separate key, so both bitmaps can be cached at
        // once without overwriting each other.
        val pagePlaceholderBitmapKey = "pagePlaceholder"
        val pagePlaceholdetImageBitmap = storage.load(pagePlaceholderBitmapKey)
        return pagePlaceholdetImageBitmap ?: run {
            val buttonSize = storage.getButtonSize()

            val pageWidth = context.dpToPxFloat(
                when (buttonSize) {
                    ButtonSize.NORMAL -> 320f
                    ButtonSize.WIDE -> 370f
                }
            )

            val pageSize = SizeF(pageWidth, pageWidth)

            val color = getStatusColor(context, DialogAction.NONE)
                .withAlpha(0.5f)

            val bitmap = createDocumentBitmap(
                pageSize,
                color
            )

            storage.store(
                bitmap,
                pagePlaceholderBitmapKey
            )

            bitmap
        }
    }

    /**
     * Exhaustive when with no else, so a new RegionItem value fails to compile until it is given a
     * name here; the names are returned as fixed Russian strings with no locale lookup.
     */
    fun getRegionName(region: RegionItem) = when (region) {
        // 1 - 6
        RegionItem.ADYGEYA -> "Республика Адыгея (Адыгея)"
        RegionItem.BASHKORTOSTAN -> "Республика Башкортостан"
        RegionItem.BURYATIA -> "Республика Бурятия"
        RegionItem.ALTAI_REPUBLIC -> "Республика Алтай"
        RegionItem.DAGESTAN -> "Республика Дагестан"
        RegionItem.INGUSHETIA -> "Республика Ингушетия"

        // 7 - 12
        RegionItem.KABARDINO_BALKARIA -> "Кабардино-Балкарская Республика"
        RegionItem.KALMYKIA -> "Республика Калмыкия"
        RegionItem.KARACHAY_CHERKESSIA -> "Карачаево-Черкесская Республика"
        RegionItem.KARELIA -> "Республика Карелия"
        RegionItem.KOMI -> "Республика Коми"
        RegionItem.MARI_EL -> "Республика Марий Эл"

        // 13 - 18
        RegionItem.MORDOVIA -> "Республика Мордовия"
        RegionItem.SAKHA -> "Республика Саха (Якутия)"
        RegionItem.NORTH_OSSETIA -> "Республика Северная Осетия – Алания"
        RegionItem.TATARSTAN -> "Республика Татарстан"
        RegionItem.TYVA -> "Республика Тыва"
        RegionItem.UDMURTIA -> "Удмуртская Республика"

        // 19 - 24
        RegionItem.KHAKASSIA -> "Республика Хакасия"
        RegionItem.CHECHNYA -> "Чеченская Республика"
        RegionItem.CHUVASHIA -> "Чувашская Республика – Чувашия"
        RegionItem.ALTAI -> "Алтайский край"
        RegionItem.KRASNODAR -> "Краснодарский край"
        RegionItem.KRASNOYARSK -> "Красноярский край"

        // 25 - 30
        RegionItem.PRIMORSKY -> "Приморский край"
        RegionItem.STAVROPOL -> "Ставропольский край"
        RegionItem.KHABAROVSK -> "Хабаровский край"
        RegionItem.AMUR -> "Амурская область"
        RegionItem.ARKHANGELSK -> "Архангельская область и Ненецкий автономный округ"
        RegionItem.ASTRAKHAN -> "Астраханская область"

        // 31 - 36
        RegionItem.BELGOROD -> "Белгородская область"
        RegionItem.BRYANSK -> "Брянская область"
        RegionItem.VLADIMIR -> "Владимирская область"
        RegionItem.VOLGOGRAD -> "Волгоградская область"
        RegionItem.VOLOGDA -> "Вологодская область"
        RegionItem.VORONEZH -> "Воронежская область"

        // 37 - 42
        RegionItem.IVANOVO -> "Ивановская область"
        RegionItem.IRKUTSK -> "Иркутская область"
        RegionItem.KALININGRAD -> "Калининградская область"
        RegionItem.KALUGA -> "Калужская область"
        RegionItem.KAMCHATKA -> "Камчатский край"
        RegionItem.KEMEROVO -> "Кемеровская область"

        // 43 - 48
        RegionItem.KIROV -> "Кировская область"
        RegionItem.KOSTROMA -> "Костромская область"
        RegionItem.KURGAN -> "Курганская область"
        RegionItem.KURSK -> "Курская область"
        RegionItem.LENINGRAD -> "Ленинградская область"
        RegionItem.LIPETSK -> "Липецкая область"

        // 49 - 54
        RegionItem.MAGADAN -> "Магаданская область"
        RegionItem.MOSCOW_REGION -> "Московская область"
        RegionItem.MURMANSK -> "Мурманская область"
        RegionItem.NIZHNY_NOVGOROD -> "Нижегородская область"
        RegionItem.NOVGOROD -> "Новгородская область"
        RegionItem.NOVOSIBIRSK -> "Новосибирская область"

        // 55 - 60
        RegionItem.OMSK -> "Омская область"
        RegionItem.ORENBURG -> "Оренбургская область"
        RegionItem.OREL -> "Орловская область"
        RegionItem.PENZA -> "Пензенская область"
        RegionItem.PERM -> "Пермский край"
        RegionItem.PSKOV -> "Псковская область"

        // 61 - 66
        RegionItem.ROSTOV -> "Ростовская область"
        RegionItem.RYAZAN -> "Рязанская область"
        RegionItem.SAMARA -> "Самарская область"
        RegionItem.SARATOV -> "Саратовская область"
        RegionItem.SAKHALIN -> "Сахалинская область"
        RegionItem.SVERDLOVSK -> "Свердловская область"

        // 67 - 72
        RegionItem.SMOLENSK -> "Смоленская область"
        RegionItem.TAMBOV -> "Тамбовская область"
        RegionItem.TVER -> "Тверская область"
        RegionItem.TOMSK -> "Томская область"
        RegionItem.TULA -> "Тульская область"
        RegionItem.TYUMEN -> "Тюменская область"

        // 73 - 78
        RegionItem.ULYANOVSK -> "Ульяновская область"
        RegionItem.CHELYABINSK -> "Челябинская область"
        RegionItem.ZABAIKALSKY -> "Забайкальский край"
        RegionItem.YAROSLAVL -> "Ярославская область"
        RegionItem.MOSCOW -> "г. Москва"
        RegionItem.ST_PETERSBURG -> "г. Санкт-Петербург"

        // 79 - 84
        RegionItem.JEWISH_AUTONOMOUS -> "Еврейская автономная область"
        RegionItem.NENETS -> "Ненецкий автономный округ"
        RegionItem.KHANTY_MANSI -> "Ханты-Мансийский автономный округ – Югра"
        RegionItem.CHUKOTKA -> "Чукотский автономный округ"
        RegionItem.YAMAL -> "Ямало-Ненецкий автономный округ"
        RegionItem.CRIMEA -> "Республика Крым"

        RegionItem.SEVASTOPOL -> "г. Севастополь"

        RegionItem.NON_DESCRIPT -> "Иные территории, включая, г. Байконур"
    }

    /** The name the status indicator and spinner give [getSmallIconSize]: the size of their icons. */
    @JvmStatic
    fun getPageSize(context: Context): SizeF = getSmallIconSize(context)

    fun getSmallIconSize(context: Context): SizeF {
        val textSize = TextAppearances.textSize(context, android.R.style.TextAppearance_Material_Small)

        val buttonSize = (context as PreviewStore).getButtonSize()

        // Треть высоты кнопки, но не больше мелкого шрифта
        val side = context.dpToPxFloat(
            when (buttonSize) {
                ButtonSize.NORMAL -> 46f
                ButtonSize.WIDE -> 54f
            }
        ) / 3

        // SizeF(side, side).height is just side. Example: NORMAL at density 2 gives 92 / 3 ≈
        // 30.67; if the small text size is 28 the icon is 28 x 28, otherwise the third of the
        // button is used.
        val iconSide = min(textSize, SizeF(side, side).height)
        return SizeF(iconSide, iconSide)
    }

    @JvmStatic
    fun isListExpired(
        processPair: ProcessSystemPair,
        listLife: ListLife
    ): Boolean {
        // The cutoff is ten minutes before now (600000 ms). Because of <=, a list reloaded exactly
        // at the cutoff already counts as expired, and a list never reloaded (null reloadTime)
        // always does.
        val lifetime = System.currentTimeMillis() - 1000L * 60 * 10
        val reloadTime = listLife.reloadTime
        return reloadTime == null || reloadTime <= lifetime
    }

    /** The name list loaders give [isRecentlyUpdated]. */
    @JvmStatic
    fun isRecent(processPair: ProcessSystemPair, timestamp: Long): Boolean = isRecentlyUpdated(processPair, timestamp)

    @JvmStatic
    fun isRecentlyUpdated(processPair: ProcessSystemPair, timestamp: Long): Boolean {
        // Five-second window: a timestamp 4999 ms old is recent and one 5000 ms old is not; a
        // timestamp in the future gives a negative delta and so counts as recent.
        val duration = 1000L * 5
        val delta = System.currentTimeMillis() - timestamp
        return delta < duration
    }

    /**
     * The name Java callers give [showPresentation], with every argument passed; the last one is the
     * default-argument mask, whose first bit leaves useIndicator at its default (true). A page without
     * the indicator shows no caption, which may then be null.
     */
    @JvmStatic
    fun showReadyPage(
        surface: SurfaceHost,
        useIndicator: Boolean,
        caption: String?,
        deeplink: String?,
        action: request.Action,
        model: ReadyAnimationModel?,
        mask: Int,
    ) = showPresentation(surface, useIndicator || (mask and 1) != 0, caption.orEmpty(), deeplink, Action { action.invoke() }, model)

    fun showPresentation(
        surface: SurfaceHost,
        useIndicator: Boolean = true,
        caption: String,
        deeplink: String? = null,
        action: Action,
        model: ReadyAnimationModel?
    ) {
        // Повторный запуск: доделываем только незавершённые фазы
        if (model != null && model.launched) {
            // The deeplink phase runs before the action phase, and each flag is set right after
            // its phase, so a third call does nothing; this path never touches the surface or the
            // caption.
            if (!model.mainPhaseFinished) {
                if (deeplink != null) {
                    (surface.context.applicationContext as PresentationContextHost)
                        .appComponent.linkComponent.navigation.launcher
                        .openDeeplink(deeplink)
                }
                model.mainPhaseFinished = true
            }
            if (!model.fullPhaseFinished) {
                action.perform()
                model.fullPhaseFinished = true
            }
            return
        }

        // Marking the model as launched before any work means a later call with the same model
        // takes the resume path above; with a null model every call starts from scratch.
        model?.launched = true

        // Without the indicator both phases run at once, in the same order as on the resume path,
        // and the caption goes unused.
        if (!useIndicator) {
            if (deeplink != null) {
                (surface.context.applicationContext as PresentationContextHost)
                    .appComponent.linkComponent.navigation.launcher
                    .openDeeplink(deeplink)
            }
            model?.mainPhaseFinished = true
            action.perform()
            if (model != null)
                model.fullPhaseFinished = true
            return
        }

        // A CaptionView already on the surface is reused; otherwise a new one is created and
        // passed to refreshVisibility.
        val surfacedView =
            surface.surfacedView as? CaptionView
                ?: CaptionView(surface.context).apply {
                    surface.refreshVisibility(this)
                }

        surfacedView.setInfo(caption)

        // On this path this method sets no phase flag itself; the model is passed to both tasks
        // instead.
        val shortTask = TaskRunnable(model, deeplink, surface, 4)
        val longTask = ActionTask(model, 0, action)

        surfacedView.apply {
            // cancelTimers runs before the new tasks are assigned, so it acts while the tasks from
            // an earlier call are still in place.
            cancelTimers()
            this.shortTask = shortTask
            this.longTask = longTask
        }

        surfacedView.iconView.apply {
            setReady(false)
            applyReady(true, true)
        }

        // Timers are scheduled from here only when the view is already attached to a window.
        if (surfacedView.isAttachedToWindow) {
            surfacedView.scheduleTimers()
        }
    }

    @JvmStatic
    fun resolveThemeColor(
        context: Context,
        action: DialogAction?
    ) = if (action != null) {
        getStatusTextColor(context, action)
    } else {
        getSectionColor(context, SyncRole.MASTER)
    }
}
