/*
 * Getter-only contract for a form entry, exposing its contractor category, texts and sticker
 * style.
 */
package forms.model;

import app.document2.Contractor;
import app.document2.StickerWithTitle;

public interface FormItem {
    Contractor getCategory();

    String getDescription();

    String getName();

    StickerWithTitle getStyle();
}
