/*
 * Hosts two auth web views stacked in one padded frame, with a progress view centered over the
 * whole frame. The ESIA view shows until an EBS request enables the second view. requestObneVan
 * stores a completion and asks for camera and audio permissions through a launcher that onResume
 * registers. The EBS view becomes visible only after that completion is cleared, either by
 * completeObneVan or by requestPermissions when no launcher exists. Busy flags for each view, set
 * through the companion helpers, drive updateProgressVisibility. The subclass must also be an
 * EsiaAuthBrowserView, because init casts to it.
 */
package app.esia

import android.Manifest
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import android.view.View
import androidx.lifecycle.Lifecycle
import app.callbacks.ResultCallback
import app.picker.CenteredProgressView
import app.ebs.ObneVanCompletion
import app.geometry2.DPRect
import app.geometry2.DPSize
import idpoint.impl_window.common.common.PresentationContextHost
import app.selection.ItemRole
import app.theme.getBackgroundColor
import app.util.ActivityUtils
import app.util5.DataUtils2
import app.util5.AppUtilsKt as DimensionUtils
import app.util5.ViewHelpers
import app.util5.ViewUtils
import app.view.InsetsFrameLayout
import app.webview.ObneVanWebView
import app.webview.EsiaAuthWebView
import kotlin.math.max

/**
 * Container hosting the ESIA and EBS auth web views together with a shared progress view.
 */
abstract class AuthContainerView(context: Context) : InsetsFrameLayout(context) {

    /**
     * Both web views take their web environment from the application context, which must implement
     * PresentationContextHost, or construction throws a ClassCastException.
     */
    val esiaAuthView: EsiaAuthWebView = EsiaAuthWebView(
        context,
        (this.context.applicationContext as PresentationContextHost).appComponent
            .presentationComponent().dependencies.webDependencies.webEnvironment
    )
    val obneVanView: ObneVanWebView = ObneVanWebView(
        context,
        (this.context.applicationContext as PresentationContextHost).appComponent
            .presentationComponent().dependencies.webDependencies.webEnvironment
    )
    private val progressView = CenteredProgressView(context)
    /**
     * The busy flags change only through setEsiaInProgress and setEbsInProgress, which the
     * companion helpers reach.
     */
    private var esiaInProgress = false
    private var ebsInProgress = false
    /**
     * When this is null, requestPermissions runs the pending completion without prompting.
     */
    private var permissionLauncher: ActivityResultLauncher<Array<String>>? = null
    private var obneVanEnabled: Boolean = false
    /**
     * While this holds a completion, the EBS view stays invisible even when EBS is enabled.
     */
    private var obneVanCompletion: (() -> Any?)? = null

    /** Called after EBS finished without a redirect and both views were reset. */
    var onCompletion: (() -> Any?)? = null

    init {
        setFitsPaddingsToIme(true)
        clipToPadding = false
        setBackgroundColor(getBackgroundColor(context, ItemRole.HELPER))

        // The add order sets the drawing order, so the progress view, added last, draws above both
        // web views.
        addView(esiaAuthView)
        addView(obneVanView)
        addView(progressView)

        // Initially only the ESIA view shows; setObneVanEnabled and setObneVanEnabledCompletion
        // decide when the EBS view appears.
        obneVanView.visibility = View.INVISIBLE
        progressView.visibility = View.INVISIBLE

        // The cast throws unless the subclass implements EsiaAuthBrowserView; index 0 marks the
        // ESIA client and 1 the EBS client.
        val browserView = this as EsiaAuthBrowserView
        esiaAuthView.webChromeClient = AuthChromeClient(browserView, 0)
        obneVanView.webChromeClient = AuthChromeClient(browserView, 1)
    }

    /**
     * If the activity is not a ComponentActivity, the launcher stays null and requestPermissions
     * runs the completion without asking.
     */
    final override fun onResume() {
        val activity = ActivityUtils.findActivity(this)
        val componentActivity = activity as? ComponentActivity
        if (componentActivity != null) {
            val registry = componentActivity.activityResultRegistry
            // A new launcher is registered under the same fixed key on every resume.
            permissionLauncher = registry.register(
                "EsiaAuthBrowserBaseView.PERMISSIONS",
                ActivityResultContracts.RequestMultiplePermissions(),
                ResultCallback(13, this)
            )
        }
        // An EBS request made while the state was below STARTED did not prompt, so the prompt
        // happens here.
        if (obneVanEnabled) {
            requestPermissions()
        }
    }

    final override fun onDestroy() {
        permissionLauncher?.unregister()
        permissionLauncher = null
    }

    /**
     * Handles an EBS request that requestObneVan enabled without prompting because the state was
     * below STARTED, once a launcher is registered; otherwise onResume handles it.
     */
    final override fun onCreate() {
        if (obneVanEnabled && permissionLauncher != null) {
            requestPermissions()
        }
    }

    final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // web views share the content area; the progress view gets the size they need

        val givenWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        val givenHeight = View.MeasureSpec.getSize(heightMeasureSpec)
        // Padding larger than the given size clamps to zero. For example, width 300 with padding
        // 200 + 150 gives 0, not -50.
        val contentWidth = max(givenWidth - (paddingRight + paddingLeft), 0)
        val contentHeight = max(givenHeight - (paddingBottom + paddingTop), 0)
        // Both web views get the same at-most bounds of the content area, so each may measure
        // smaller than it.
        val esiaWidthSpec = ViewHelpers.makeAtMostSpec(contentWidth)
        val esiaHeightSpec = ViewHelpers.makeAtMostSpec(contentHeight)
        esiaAuthView.measure(esiaWidthSpec, esiaHeightSpec)
        obneVanView.measure(esiaWidthSpec, esiaHeightSpec)

        // The frame wraps the larger of the two views on each axis. For example, ESIA at 320x480
        // and EBS at 360x400 need 360x480, before padding is added.
        val requiredWidth = max(esiaAuthView.measuredWidth, obneVanView.measuredWidth)
        val requiredHeight = max(esiaAuthView.measuredHeight, obneVanView.measuredHeight)
        val width = requiredWidth + paddingLeft + paddingRight
        val height = requiredHeight + paddingTop + paddingBottom
        // The progress view is bounded by the web content size, not by the padded size.
        val progressWidthSpec = ViewHelpers.makeAtMostSpec(requiredWidth)
        val progressHeightSpec = ViewHelpers.makeAtMostSpec(requiredHeight)
        progressView.measure(progressWidthSpec, progressHeightSpec)
        setMeasuredDimension(
            ViewHelpers.resolveSize(width, widthMeasureSpec),
            ViewHelpers.resolveSize(height, heightMeasureSpec)
        )
    }

    final override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Layout runs in dp. The rect starts as the full view size and is reused below.
        val container = DPRect(
            DimensionUtils.pxToDp(context, width.toFloat()),
            DimensionUtils.pxToDp(context, height.toFloat())
        )

        // center the progress view in the whole view
        val progressFrame = ViewUtils.withSize(
            container,
            DPSize(
                DimensionUtils.pxToDp(progressView.context, progressView.measuredWidth.toFloat()),
                DimensionUtils.pxToDp(progressView.context, progressView.measuredHeight.toFloat())
            )
        )
        // Centering adds half of the leftover space. For example, a 400dp wide view and a 48dp
        // wide progress view shift x by 176dp.
        progressFrame.x += (container.width - progressFrame.width) / 2f
        progressFrame.y = (container.height - progressFrame.height) / 2f + progressFrame.y
        DataUtils2.layoutInRect(progressView, progressFrame)

        // center esiaAuthView (but obey the padding)
        val paddingLeftDp = DimensionUtils.pxToDp(context, paddingLeft.toFloat())
        val paddingTopDp = DimensionUtils.pxToDp(context, paddingTop.toFloat())
        val paddingRightDp = DimensionUtils.pxToDp(context, paddingRight.toFloat())
        val paddingBottomDp = DimensionUtils.pxToDp(context, paddingBottom.toFloat())
        // The rect shrinks by the padding only after the progress view is placed. This keeps the
        // progress view centered in the whole view and the web views centered in the content area.
        container.x += paddingLeftDp
        container.y += paddingTopDp
        container.width -= paddingLeftDp + paddingRightDp
        container.height -= paddingTopDp + paddingBottomDp
        val esiaRect = ViewUtils.withSize(
            container,
            DPSize(
                DimensionUtils.pxToDp(esiaAuthView.context, esiaAuthView.measuredWidth.toFloat()),
                DimensionUtils.pxToDp(esiaAuthView.context, esiaAuthView.measuredHeight.toFloat())
            )
        )
        // The same centering applies inside the padded rect. For example, a 360dp content width
        // and a 320dp view give x = paddingLeft + 20.
        esiaRect.x = (container.width - esiaRect.width) / 2f + esiaRect.x
        esiaRect.y = (container.height - esiaRect.height) / 2f + esiaRect.y
        DataUtils2.layoutInRect(esiaAuthView, esiaRect)

        // do the same for obneVanView
        val ebsRect = ViewUtils.withSize(
            container,
            DPSize(
                DimensionUtils.pxToDp(obneVanView.context, obneVanView.measuredWidth.toFloat()),
                DimensionUtils.pxToDp(obneVanView.context, obneVanView.measuredHeight.toFloat())
            )
        )
        ebsRect.x = (container.width - ebsRect.width) / 2f + ebsRect.x
        ebsRect.y = (container.height - ebsRect.height) / 2f + ebsRect.y
        DataUtils2.layoutInRect(obneVanView, ebsRect)
    }

    /**
     * Clearing the completion while still enabled can briefly set the EBS view to VISIBLE;
     * disabling next leaves it INVISIBLE.
     */
    fun resetObneVan() {
        setObneVanEnabledCompletion(null)
        setObneVanEnabled(false)
    }

    /**
     * When EBS is already enabled, the completion runs at once and is not stored. Otherwise it is
     * stored and the prompt happens now only from STARTED; below that, onResume or onCreate
     * prompts later.
     */
    fun requestObneVan(completion: ObneVanCompletion) {
        if (obneVanEnabled) {
            completion.invoke()
        } else {
            // Enabling first may show the EBS view, and storing the completion next hides it again
            // until the completion is cleared.
            setObneVanEnabled(true)
            setObneVanEnabledCompletion(completion)
            if (getLifecycleCurrentState() >= Lifecycle.State.STARTED) {
                requestPermissions()
            }
        }
    }

    /**
     * The progress view is updated only on a real change, so repeated equal calls do nothing.
     */
    private fun setEsiaInProgress(inProgress: Boolean) {
        if (esiaInProgress != inProgress) {
            esiaInProgress = inProgress
            updateProgressVisibility()
        }
    }

    private fun setEbsInProgress(inProgress: Boolean) {
        if (ebsInProgress != inProgress) {
            ebsInProgress = inProgress
            updateProgressVisibility()
        }
    }

    fun updateProgressVisibility() {
        // While EBS is enabled, only its flag counts. For example, ESIA busy with EBS idle leaves
        // the progress view hidden.
        progressView.visibility = if (obneVanEnabled) {
            if (ebsInProgress) View.VISIBLE else View.INVISIBLE
        } else if (esiaInProgress) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
    }

    private fun setObneVanEnabled(enabled: Boolean) {
        // Setting the same value again leaves visibility and progress untouched.
        if (enabled == obneVanEnabled) return

        obneVanEnabled = enabled
        obneVanView.visibility = if (enabled && obneVanCompletion == null) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
        updateProgressVisibility()
    }

    private fun setObneVanEnabledCompletion(completion: (() -> Any?)?) {
        obneVanCompletion = completion
        // The EBS view is visible only when EBS is enabled and no completion is pending.
        obneVanView.visibility = if (obneVanEnabled && completion == null) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
    }

    fun requestPermissions() {
        // the lifecycle state is queried here but does not gate the request
        getLifecycleCurrentState().compareTo(Lifecycle.State.STARTED)
        // Without a pending completion there is nothing to ask for, so calls after completion, or
        // without a request, return here.
        val completion = obneVanCompletion ?: return

        val launcher = permissionLauncher
        // The completion is cleared before it runs, so the EBS view is shown first and a reentrant
        // call finds nothing pending.
        if (launcher == null) {
            setObneVanEnabledCompletion(null)
            completion()
        } else {
            val permissions = arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.RECORD_AUDIO
            )
            // The completion stays stored after launch, so the EBS view stays hidden until
            // completeObneVan or resetObneVan clears it.
            launcher.launch(permissions)
        }
    }

    companion object {
        @JvmStatic
        fun completeObneVan(view: AuthContainerView) {
            // The completion is read before clearing so it can still run. Clearing first shows the
            // EBS view and makes a second call run nothing.
            val completion = view.obneVanCompletion
            view.setObneVanEnabledCompletion(null)
            completion?.invoke()
        }

        /**
         * Both helpers cast back to this class, so the given view must be an AuthContainerView.
         */
        @JvmStatic
        fun applyEbsInProgress(view: EsiaAuthBrowserView, inProgress: Boolean) {
            (view as AuthContainerView).setEbsInProgress(inProgress)
        }

        @JvmStatic
        fun applyEsiaInProgress(view: EsiaAuthBrowserView, inProgress: Boolean) {
            (view as AuthContainerView).setEsiaInProgress(inProgress)
        }
    }
}
