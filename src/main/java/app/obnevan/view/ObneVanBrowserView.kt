/*
 * Frames a web view with a loading indicator and a refresh button for the screen's navigation bar.
 * The refresh item is built once and handed out through getActionItem only while refreshAvailabled
 * is true; changing that flag makes the bar read the screen's item again. When the view is
 * attached it registers and launches a camera and audio permission request, and it unregisters
 * that request on detach. The web view fills the padded area, and the indicator gets the web
 * view's size but is centred in the full bounds.
 */
package app.obnevan.view

import app.webview.ObneVanWebView as ObneVanView
import app.picker.CenteredProgressView as ProgressView
import app.view.InsetsFrameLayout as SHGCompatView
import app.selection.ItemRole as ColorRole
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.util4.AppUtilsKt.findAttachedHost as findScreen
import idpoint.impl_window.common.common.PresentationContextHost
import app.util5.KeyEventCompat.buildPageItem as buttonItem
import app.util5.exactSpec
import app.util.ActivityUtils.findActivity
import app.util5.AppUtils2.findNavController as findFragment
import app.util5.RectUtils.withSize as fit
import app.util5.resolveMeasuredSize as measuredSize
import app.util5.DataUtils2.layoutInRect as placeView
import app.util5.pxToDp
import app.ui.util.getBackgroundColor as resolveColor
import app.esia.AuthChromeClient as BrowserChromeClient
import app.events.ActionItem2
import app.events.ActionItemProvider
import app.geometry2.DPRect as DpRect
import app.geometry2.DPSize as DpSize
import kotlin.math.max

/**
 * Контейнер для [ObneVanView] с индикатором загрузки и кнопкой обновления.
 *
 * * Запрашивает разрешения камеры и микрофона для веб-содержимого.
 * * Передаёт кнопку обновления в панель навигации экрана.
 */
class ObneVanBrowserView(context: Context) : SHGCompatView(context), ActionItemProvider {

    /**
     * Вид авторизации с ЕБС.
     */
    val obneVanView = ObneVanView(
        context,
        (getContext().applicationContext as PresentationContextHost).application.dependencies.core.web.authConfig,
    )

    /**
     * Обработчик кнопки обновления.
     */
    var refreshHandler: (() -> Unit)? = null

    /**
     * Starts invisible; it is placed and sized with the web view but not drawn until shown
     * elsewhere.
     */
    @JvmField
    val progressView = ProgressView(context)
    private var permissionRequest: ActivityResultLauncher<Array<String>>? = null

    /**
     * The lambda reads refreshHandler when tapped, so a handler set after construction still
     * works.
     */
    private val refreshAction = run {
        val action: () -> Unit = {
            refreshHandler?.invoke()
        }

        // getDrawable may return null, and the !! below then throws during construction.
        val icon = context.getDrawable(2131165342)

        buttonItem(
            "Обновить",
            icon!!,
            { action() },
        )
    }

    /**
     * Доступность обновления.
     */
    var refreshAvailabled: Boolean = true
        set(value) {
            field = value

            // If the view has no fragment or screen yet, nothing is refreshed; the bar is set to
            // the screen's own current actionItem.
            findFragment(this)?.let { fragment ->
                findScreen(fragment)?.let {
                    it.navigationBar?.actionItem = it.actionItem
                }
            }
        }

    override fun getActionItem(): ActionItem2? = if (refreshAvailabled) refreshAction else null

    init {
        fitsPaddingsToIme = true
        // Lets the children draw into the padding area.
        clipToPadding = false

        setBackgroundColor(
            resolveColor(context, ColorRole.HELPER)
        )

        addView(obneVanView)
        addView(progressView)

        progressView.visibility = INVISIBLE

        // Kind 0 sends web view log lines to the core logger; kind 1 sends navigation events to
        // the navigation log.
        obneVanView.log = ViewLogHandler(this, 0)
        obneVanView.navigationHandler = ViewLogHandler(this, 1)

        obneVanView.setWebChromeClient(BrowserChromeClient(this, 2))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        (findActivity(this) as? ComponentActivity)?.let { component ->
            permissionRequest = component.activityResultRegistry.register(
                "ObneVanBrowserView.PERMISSIONS",
                ActivityResultContracts.RequestMultiplePermissions(),
            ) {
            }.apply {
                // Launched on every attach; the result callback is empty, so the outcome is not
                // acted on here.
                launch(
                    arrayOf(
                        "android.permission.CAMERA",
                        "android.permission.MODIFY_AUDIO_SETTINGS",
                        "android.permission.RECORD_AUDIO",
                    )
                )
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Unregistering frees the fixed key so the next attach can register it again.
        permissionRequest?.unregister()
        permissionRequest = null
        super.onDetachedFromWindow()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val measuredWidth = MeasureSpec.getSize(widthMeasureSpec)
        val measuredHeight = MeasureSpec.getSize(heightMeasureSpec)
        // Clamped so that padding wider than the spec gives 0: a width of 100 with padding 60 and
        // 60 gives 0, not -20.
        val withPaddingWidth = max(measuredWidth - (paddingLeft + paddingRight), 0)
        val withPaddingHeight = max(measuredHeight - (paddingTop + paddingBottom), 0)

        val contentWSpec = exactSpec(withPaddingWidth)
        val contentHSpec = exactSpec(withPaddingHeight)

        obneVanView.measure(contentWSpec, contentHSpec)

        val contentW = obneVanView.measuredWidth
        val contentH = obneVanView.measuredHeight
        // The result adds the padding back, so with padding it can differ from the spec, and
        // measuredSize settles it.
        val widthResult = paddingLeft + contentW + paddingRight
        val heightResult = paddingTop + contentH + paddingBottom

        val indW = exactSpec(contentW)
        val indH = exactSpec(contentH)
        // The indicator gets exactly the web view's measured size.
        progressView.measure(indW, indH)
        setMeasuredDimension(
            measuredSize(widthResult, widthMeasureSpec),
            measuredSize(heightResult, heightMeasureSpec),
        )
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // All placement geometry is worked in dp, converted from the pixel sizes.
        val boundsWidth = pxToDp(context, width)
        val boundsHeight = pxToDp(context, height)

        val viewport = DpRect(boundsWidth, boundsHeight)

        // Индикатор загрузки по центру всего вида.
        val progressWidth = pxToDp(progressView.context, progressView.measuredWidth)
        val progressHeight = pxToDp(progressView.context, progressView.measuredHeight)
        val progress = fit(viewport, DpSize(progressWidth, progressHeight))
        // Centres the fitted rect: in a 400-wide viewport a 300-wide rect at x 0 moves to x 50.
        progress.x = (viewport.width - progress.width) / 2f + progress.x
        progress.y = (viewport.height - progress.height) / 2f + progress.y
        placeView(progressView, progress)

        val paddingLeft = pxToDp(context, paddingLeft)
        val paddingTop = pxToDp(context, paddingTop)
        val paddingRight = pxToDp(context, paddingRight)
        val paddingBottom = pxToDp(context, paddingBottom)

        // The indicator above used the full bounds; only the web view is inset by the padding.
        viewport.x += paddingLeft
        viewport.y += paddingTop
        viewport.width -= paddingLeft + paddingRight
        viewport.height -= paddingTop + paddingBottom

        val obneVanViewWidth = pxToDp(obneVanView.context, obneVanView.measuredWidth)
        val obneVanViewHeight = pxToDp(obneVanView.context, obneVanView.measuredHeight)
        val obneVanViewRect = fit(viewport, DpSize(obneVanViewWidth, obneVanViewHeight))

        // Same centring as the indicator, but inside the padded viewport, so the offset starts at
        // paddingLeft and paddingTop.
        obneVanViewRect.x = (viewport.width - obneVanViewRect.width) / 2f + obneVanViewRect.x
        obneVanViewRect.y = (viewport.height - obneVanViewRect.height) / 2f + obneVanViewRect.y

        placeView(obneVanView, obneVanViewRect)
    }

}
