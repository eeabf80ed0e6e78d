/*
 * Watches taps on a RecyclerView through a GestureDetector and, on each recognized tap, moves or
 * drops input focus according to the variant chosen at construction. The two public constructors
 * pick a TapListener code from the variant. onInterceptTouchEvent then runs one of five branches.
 * Variants 0 and 2 focus the tapped row or clear focus on empty space, and variant 3 clears focus
 * unless the tapped row holds an EditText. Variant 1 and every other value also reset their
 * adapter's focus and day picker or date mode unless certain rows are tapped. Only an empty-space
 * tap in variants 0 and 2 is intercepted.
 */
package app.form

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.auth7.PassportAdapter
import app.form3.FormAdapter
import app.picker.CellLayout
import app.selection.SceneContextWrapper

/**
 * Both public constructors end here. The stored variant must match the adapter type that its
 * branch in onInterceptTouchEvent casts to.
 */
class GestureTouchListener private constructor(
    @JvmField val variant: Int, // selects the tap handling of the list this listener is attached to
    @JvmField val gestureDetector: GestureDetector
) : RecyclerView.OnItemTouchListener {

    /**
     * Only variant 3 gets TapListener code 3. Every other variant built with a SceneContextWrapper
     * gets 1.
     */
    constructor(context: SceneContextWrapper, variant: Int) : this(
        variant,
        GestureDetector(context, TapListener(if (variant == 3) 3 else 1))
    )

    /**
     * Variants 2 and 4 pass their own number to TapListener, and every other variant gets 0.
     */
    constructor(context: Context, variant: Int) : this(
        variant,
        GestureDetector(
            context,
            TapListener(
                when (variant) {
                    2 -> 2
                    4 -> 4
                    else -> 0
                }
            )
        )
    )

    /**
     * Each branch acts only when gestureDetector.onTouchEvent reports the event as handled. The
     * detector is fed every event, so it can follow the whole gesture.
     */
    override fun onInterceptTouchEvent(view: RecyclerView, event: MotionEvent): Boolean {
        when (variant) {
            0 -> {
                if (gestureDetector.onTouchEvent(event)) {
                    val child = view.findChildViewUnder(event.x, event.y)
                    // A tap on empty space returns true, so RecyclerView sends the rest of this
                    // gesture to onTouchEvent, which ignores it.
                    return if (child == null) {
                        view.clearFocus()
                        true
                    } else {
                        // If the row cannot take focus, focus is cleared from the list rather than
                        // left on an earlier field.
                        if (!child.requestFocus()) {
                            view.clearFocus()
                        }
                        false
                    }
                }
            }

            1 -> {
                if (gestureDetector.onTouchEvent(event)) {
                    val child = view.findChildViewUnder(event.x, event.y)
                    // Position stays null when nothing lies under the tap or there is no layout
                    // manager.
                    val position = if (child != null && view.layoutManager != null) {
                        // A negative result from getPosition is treated the same as tapping no row.
                        val i = view.layoutManager!!.getPosition(child)
                        if (i < 0) null else i
                    } else {
                        null
                    }
                    // Variant 1 requires a PassportAdapter, and any other adapter makes this cast
                    // throw.
                    val passportAdapter = view.adapter as PassportAdapter
                    // Together the three checks mean the position is not 1, 2 or 3, and a null
                    // position passes. Example: a tap on row 5 or on empty space clears support
                    // focus and hides the day picker, while a tap on row 2 leaves both alone.
                    if ((position == null || position != 1)
                        && (position == null || position != 2)
                        && (position == null || position != 3)
                    ) {
                        passportAdapter.support.clearFocus()
                        passportAdapter.hideDayPicker()
                    }
                }
            }

            // Handles the tap exactly as variant 0 does.
            2 -> {
                if (gestureDetector.onTouchEvent(event)) {
                    val child = view.findChildViewUnder(event.x, event.y)
                    return if (child == null) {
                        view.clearFocus()
                        true
                    } else {
                        if (!child.requestFocus()) {
                            view.clearFocus()
                        }
                        false
                    }
                }
            }

            3 -> {
                if (gestureDetector.onTouchEvent(event)) {
                    val child = view.findChildViewUnder(event.x, event.y)
                    // Focus survives only when the tapped row is a CellLayout with an EditText
                    // somewhere inside it. A tap on empty space gives a null child and so clears
                    // focus.
                    if (child !is CellLayout || !containsEditText(child)) {
                        view.clearFocus()
                    }
                }
            }

            else -> {
                // Covers variant 4 and any value not matched above.
                if (gestureDetector.onTouchEvent(event)) {
                    val child = view.findChildViewUnder(event.x, event.y)
                    if (child !is CellLayout || !containsEditTextInTree(child)) {
                        val position = if (child != null && view.layoutManager != null) {
                            val i = view.layoutManager!!.getPosition(child)
                            if (i < 0) null else i
                        } else {
                            null
                        }
                        // This branch requires a FormAdapter, and any other adapter makes this
                        // cast throw.
                        val formAdapter = view.adapter as FormAdapter
                        // With a seller section start of 10, taps on rows 3, 4, 14 and 15 keep
                        // focus and date mode. A null position passes all four checks, so a tap
                        // outside any row clears both.
                        if ((position == null || position != 3)
                            && (position == null || position != 4)
                            && position != formAdapter.getSellerSectionStart() + 4
                            && position != formAdapter.getSellerSectionStart() + 5
                        ) {
                            formAdapter.state.clearFocus()
                            formAdapter.setDateMode(null)
                        }
                    }
                }
            }
        }
        // Every path except the empty-space tap in variants 0 and 2 returns false, so touches
        // still reach the rows.
        return false
    }

    /**
     * Runs only for the rest of a gesture intercepted in variants 0 or 2, and those events are
     * dropped.
     */
    override fun onTouchEvent(view: RecyclerView, event: MotionEvent) {
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }

    companion object {
        @JvmStatic
        fun containsEditText(view: View): Boolean {
            if (view is EditText) {
                return true
            }
            if (view is ViewGroup) {
                for (child in view.children) {
                    if (containsEditText(child)) {
                        return true
                    }
                }
            }
            return false
        }

        @JvmStatic
        fun containsEditTextInTree(view: View): Boolean {
            if (view is EditText) {
                return true
            }
            if (view is ViewGroup) {
                for (child in view.children) {
                    if (containsEditTextInTree(child)) {
                        return true
                    }
                }
            }
            return false
        }
    }
}
