/*
 * Pairs a StickerState with a required title string as a value type. The constructor rejects a
 * null title before storing any field.
 */
package app.document2;

import app.coroutine.Intrinsics;

public final class StickerWithTitle {

    public final StickerState sticker;

    public final String title;

    public StickerWithTitle(StickerState sticker, String title) {
        Intrinsics.checkParameterNotNull("title", title);
        this.sticker = sticker;
        this.title = title;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StickerWithTitle)) {
            return false;
        }
        StickerWithTitle otherStickerWithTitle = (StickerWithTitle)other;
        StickerState otherSticker = otherStickerWithTitle.sticker;
        // The sticker is compared by reference first, then the title with Intrinsics.areEqual.
        if (this.sticker != otherSticker) {
            return false;
        }
        String otherTitle = otherStickerWithTitle.title;
        if (!Intrinsics.areEqual(this.title, otherTitle)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // The sticker must be non-null because its hashCode is called directly, and the
        // constructor already keeps the title non-null. The result is the sticker hash times 31
        // plus the title hash; hashes 2 and 3 give 65.
        int result = this.sticker.hashCode();
        int result2 = (result * 31);
        result = this.title.hashCode();
        int result3 = (result + result2);
        return result3;
    }

    public final String toString() {
        return "StickerWithTitle(sticker=" + this.sticker + ", title=" + this.title + ")";
    }
}
