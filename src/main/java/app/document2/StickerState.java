/*
 * Declares seven sticker states, from BLANK through WAIT, which StickerWithTitle pairs with a
 * title.
 */
package app.document2;

public enum StickerState {
    BLANK,
    CANCEL,
    DISABLE,
    PROGRESS,
    READY,
    FAILURE,
    WAIT
}
