/*
 * Sheet heights in ordinal order; BottomSheetLayout's switches depend on that order.
 */
package app.sheet;

public enum SheetState {
    MINIMIZED,
    NORMAL,
    MAXIMIZED
}
