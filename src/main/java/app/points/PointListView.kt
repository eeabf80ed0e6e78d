/*
 * Stacks a search header above a recycler list of authentication points and asks for more points
 * as the user nears the end. The keyword and its change handler live on the search view. Points go
 * into the adapter's differ, and pointsSubloading switches the adapter's footer row. Scrolling,
 * each layout pass and the end of a subload all run maybeLoadMore. It calls
 * needsSubloadPointsHandler when the first visible row is near the end and the adapter's loadCount
 * is not above zero.
 */
package app.points

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.callback.DispatchingCallback
import app.theme.ThemeColors as RoleColors
import compat.ViewCompatHelper
import app.geometry2.DPRect
import app.geometry2.DPSize
import app.selection.ItemRole
import app.selection.SceneContextWrapper
import app.util5.DataUtils2
import app.util5.ViewHelpers
import app.util5.pxToDpInt
import app.util5.withSize
import app.view.InsetsRecyclerView
import android.app.AuthenticationPoint
import androidx.recyclerview.widget.SimpleItemAnimator
import kotlin.math.max
import request.Callback

class PointListView(
    sceneContext: SceneContextWrapper,
) : ViewGroup(sceneContext) {
    val searchView: SearchHeaderView
    val recyclerView: InsetsRecyclerView
    /**
     * This is stored on the search view, not in a field here, so reads and writes go straight
     * through to it.
     */
    var pointSearchKeyword: String?
        get() = this.searchView.searchKeyword
        set(keyword) {
            searchView.searchKeyword = keyword
        }
    var pointSearchKeywordChangeHandler: Callback?
        get() = this.searchView.searchKeywordChangeHandler
        set(actionTask) {
            searchView.searchKeywordChangeHandler = actionTask
        }
    /**
     * Only maybeLoadMore calls this.
     */
    var needsSubloadPointsHandler: (() -> Unit)? = null
    var pointDidSelectHandler: ((AuthenticationPoint) -> Unit)? = null
    var pointsSubloading = false
        set(value) {
            val oldValue = field
            field = value
            // The footer row is redrawn only when the value really changes, because its view type
            // depends on this flag and it sits at index pointCount.
            if (value != oldValue) {
                val adapter = recyclerView.adapter as PointListAdapter
                adapter.notifyItemChanged(adapter.pointCount)
            }
            // Each time the flag is set to false the load-more check runs again, because the list
            // may already be near its end with no scroll left to trigger it.
            if (!pointsSubloading) {
                maybeLoadMore()
            }
        }
    var points: List<AuthenticationPoint> = emptyList()
        set(points) {
            field = points
            val adapter = recyclerView.adapter as PointListAdapter
            // The count goes up before the list is handed off, so maybeLoadMore stays idle while
            // it is above zero.
            adapter.loadCount++
            val scrollCallback = TaskRunnable(
                adapter.owner,
                adapter.owner.recyclerView.layoutManager?.onSaveInstanceState(),
                adapter,
                0
            )
            // owner.points is the field assigned just above. It is passed with a TaskRunnable that
            // holds the layout manager state saved right before the update.
            adapter.differ.b(adapter.owner.points, scrollCallback)
        }

    init {
        this.searchView = SearchHeaderView(sceneContext)
        val recyclerView = InsetsRecyclerView(sceneContext)
        recyclerView.layoutManager = LinearLayoutManager(sceneContext)
        recyclerView.adapter = PointListAdapter(this)
        // With change animations off, the footer's notifyItemChanged swaps the row in place
        // instead of cross-fading it.
        val animator = recyclerView.itemAnimator as? SimpleItemAnimator
        if (animator != null) {
            animator.supportsChangeAnimations = false
        }
        // Lets rows draw into the list's padding area.
        recyclerView.clipToPadding = false
        this.recyclerView = recyclerView
        setBackgroundColor(RoleColors.getBackgroundColor(sceneContext, ItemRole.DEFAULT))
        addView(this.searchView)
        addView(this.recyclerView)
        // Kind 0 makes every scroll call maybeLoadMore.
        recyclerView.setOnScrollChangeListener(
            ScrollCallback(
                this,
                0,
            ),
        )
        ViewCompatHelper.setListener(
            this,
            DispatchingCallback(8, this)
        )
    }

    // Asks for more points once the visible position comes within 11 items of the end.
    fun maybeLoadMore() {
        (recyclerView.adapter as PointListAdapter)
            .takeIf {
                // Skipped while loadCount is above zero.
                it.loadCount <= 0
            }
            ?.let {
                (recyclerView.layoutManager as LinearLayoutManager)
                    .findFirstVisibleItemPosition()
                    .takeIf { firstVisiblePosition ->
                        firstVisiblePosition >= 0
                    }
                    ?.let { firstVisiblePosition ->
                        val itemCount = (recyclerView.adapter as PointListAdapter).pointCount
                        // pointCount leaves out the footer. With 50 points the request fires once
                        // the first visible position reaches 39, and with fewer than 11 points any
                        // visible position fires it. A position of -1, which means nothing is
                        // visible, was filtered out above.
                        if (firstVisiblePosition >= itemCount - 11) {
                            needsSubloadPointsHandler?.invoke()
                        }
                    }
            }
    }

    /**
     * Works in dp: the content rectangle is the view's size minus padding, the search header takes
     * its measured size at the top, and the list fills what is left.
     */
    fun layoutChildren() {
        val contentBounds = DPRect(
            pxToDpInt(context, width),
            pxToDpInt(context, height),
        ).apply {
            originX += pxToDpInt(context, paddingLeft)
            originY += pxToDpInt(context, paddingTop)
            // Both sides come off the size: a width of 360 with 16 padding on each side gives
            // origin 16 and width 328.
            sizeWidth -= pxToDpInt(context, paddingRight) + pxToDpInt(context, paddingLeft)
            sizeHeight -= pxToDpInt(context, paddingBottom) + pxToDpInt(context, paddingTop)
        }
        val searchBounds = contentBounds
            .withSize(
                DPSize(
                    pxToDpInt(searchView.context, searchView.measuredWidth),
                    pxToDpInt(searchView.context, searchView.measuredHeight),
                ),
            )
            .apply {
                // Centers the header horizontally: a content width of 328 and a header width of
                // 300 shift it right by 14.
                originX += (contentBounds.sizeWidth - sizeWidth) / 2
            }
        DataUtils2.layoutInRect(searchView, searchBounds)
        // The list area starts below the header and is shorter by the header's height.
        contentBounds.apply {
            sizeHeight -= searchBounds.sizeHeight
            originY += searchBounds.sizeHeight
        }
        val listRect = DPRect.copy(contentBounds, 0f, 0f, 12)
        DataUtils2.layoutInRect(recyclerView, listRect)
        // A new size can reveal more rows without any scroll, so the load-more check runs here
        // too.
        maybeLoadMore()
    }

    /**
     * Returning false shows a child's pressed state at once instead of after a delay.
     */
    override fun shouldDelayChildPressedState(): Boolean = false

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        val parentWidth = MeasureSpec.getSize(widthSpec)
        val parentHeight = MeasureSpec.getSize(heightSpec)
        val contentWidth = max(parentWidth - (paddingLeft + paddingRight), 0)
        val contentHeight = max(parentHeight - (paddingTop + paddingBottom), 0)
        // The header is measured first so the list can take exactly the height that remains,
        // clamped at zero when the header fills the space.
        searchView.measure(
            ViewHelpers.makeExactSpec(contentWidth),
            ViewHelpers.makeAtMostSpec(contentHeight)
        )
        val listHeight = contentHeight - searchView.measuredHeight
        recyclerView.measure(
            ViewHelpers.makeExactSpec(contentWidth),
            MeasureSpec.makeMeasureSpec(max(listHeight, 0), MeasureSpec.EXACTLY)
        )
        val width = paddingLeft + max(
            searchView.measuredWidth,
            recyclerView.measuredWidth
        ) + paddingRight
        val contentHeightTotal = searchView.measuredHeight + recyclerView.measuredHeight
        val height = paddingTop + contentHeightTotal + paddingBottom
        setMeasuredDimension(
            ViewHelpers.resolveSize(width, widthSpec),
            ViewHelpers.resolveSize(height, heightSpec)
        )
        setMeasuredDimension(parentWidth, parentHeight)
        // The minimum height covers the padding and the header but not the list.
        minimumHeight = paddingTop + searchView.measuredHeight + paddingBottom
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        layoutChildren()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Skipped while a layout pass is pending or running, since onLayout calls layoutChildren
        // then.
        if (!isInLayout && !isLayoutRequested) layoutChildren()
    }
}
