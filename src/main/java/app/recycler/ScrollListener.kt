/*
 * Reacts to recycler scrolling in one of four ways, chosen by kind. Kind 0 recomputes scrollbar
 * visibility, thumb offsets and thumb lengths on a ScrollbarController from scroll offsets and
 * ranges. Kinds 1 and 2, and any other value, store the first visible item index into the target's
 * stateModel unless the target is frozen. target is cast without a check, so kind must match the
 * target's type, or a ClassCastException is thrown.
 */
package app.recycler

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.OnScrollListener as ErrorCode
import app.document.list.CompletionHolder
import app.document.list.FirstItemTracker
import app.document.list.PageItemTracker

class ScrollListener(val kind: Int, val target: Any) : ErrorCode() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        when (kind) {
            0 -> {
                val sc = target as ScrollbarController
                // Offsets come from the recycler that fired the event, while ranges come from the
                // controller's own recyclerView.
                val totalDx = recyclerView.computeHorizontalScrollOffset()
                val totalDy = recyclerView.computeVerticalScrollOffset()
                val totalW = sc.recyclerView.computeHorizontalScrollRange()
                val totalH = sc.recyclerView.computeVerticalScrollRange()

                // A bar shows only when the content is larger than the view and the view is at
                // least threshold; for example, viewHeight 400, range 1200 and threshold 100 make
                // it visible.
                sc.isVerticalVisible = totalH - sc.viewHeight > 0 && sc.viewHeight >= sc.threshold
                sc.isHorizontalVisible = totalW - sc.viewWidth > 0 && sc.viewWidth >= sc.threshold

                if (!sc.isVerticalVisible && !sc.isHorizontalVisible) {
                    // setState(0) is called only when the state is not already 0.
                    if (sc.state != 0) sc.setState(0)
                    return
                }

                if (sc.isVerticalVisible) {
                    val vh = sc.viewHeight.toFloat()
                    // Half the view height is added to the offset before scaling; with vh 400,
                    // totalDy 800 and totalH 1200, this gives 400 * 1000 / 1200 = 333.
                    val tOff = (vh * (totalDy + vh / 2f) / totalH).toInt()
                    // Integer division: 400 * 400 / 1200 = 133. The range is known to exceed
                    // viewHeight here, and minOf caps the length at the view height.
                    val tLen = sc.viewHeight * sc.viewHeight / totalH
                    sc.verticalThumbOffset = tOff
                    sc.verticalThumbLength = minOf(sc.viewHeight, tLen)
                }
                if (sc.isHorizontalVisible) {
                    val vw = sc.viewWidth.toFloat()
                    // Same formula as the vertical thumb, using widths and the horizontal offset.
                    val tOff = (vw * (totalDx + vw / 2f) / totalW).toInt()
                    val tLen = sc.viewWidth * sc.viewWidth / totalW
                    sc.horizontalThumbOffset = tOff
                    sc.horizontalThumbLength = minOf(sc.viewWidth, tLen)
                }

                // Only states 0 and 1 move to 1; any other state is left unchanged.
                if (sc.state == 0 || sc.state == 1) {
                    sc.setState(1)
                }
            }
            1 -> {
                val tracker = target as FirstItemTracker
                // While frozen, scrolling does not overwrite the stored index.
                if (!tracker.isFrozen) {
                    val state = tracker.stateModel ?: return
                    val layoutManager = tracker.layoutManager as LinearLayoutManager
                    // Stores the first completely visible position, falling back to the first
                    // visible one, or null when both are NO_POSITION. A
                    // frozen tracker or a null stateModel leaves the stored index untouched.
                    state.visibleItemIndex =
                        layoutManager.findFirstCompletelyVisibleItemPosition().takeIf { it != RecyclerView.NO_POSITION }
                            ?: layoutManager.findFirstVisibleItemPosition()
                                .takeIf { it != RecyclerView.NO_POSITION }
                }
            }
            2 -> {
                val holder = target as CompletionHolder
                if (!holder.isFrozen) {
                    val state = holder.stateModel ?: return
                    val layoutManager = holder.layoutManager as LinearLayoutManager
                    // Same fallback as kind 1, applied to a CompletionHolder.
                    state.visibleItemIndex =
                        layoutManager.findFirstCompletelyVisibleItemPosition().takeIf { it != RecyclerView.NO_POSITION }
                            ?: layoutManager.findFirstVisibleItemPosition()
                                .takeIf { it != RecyclerView.NO_POSITION }
                }
            }
            else -> {
                // Every kind other than 0, 1 and 2 lands here, so an unknown kind is treated as a
                // PageItemTracker.
                val pageTracker = target as PageItemTracker
                if (!pageTracker.isFrozen) {
                    val state = pageTracker.stateModel ?: return
                    val layoutManager = pageTracker.layoutManager as LinearLayoutManager
                    state.visibleItemIndex =
                        layoutManager.findFirstCompletelyVisibleItemPosition().takeIf { it != RecyclerView.NO_POSITION }
                            ?: layoutManager.findFirstVisibleItemPosition()
                                .takeIf { it != RecyclerView.NO_POSITION }
                }
            }
        }
    }
}
