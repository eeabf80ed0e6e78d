package app.document.picker;

/**
 * Cell kinds of the document picker list. The ordinal is the row view type, so the order must
 * follow the numbers that MultiTypeAdapter.getItemViewType gives each DocumentPickerItem: 0 for
 * the new-document button, 1 for the load links, 2 for the caption and 3 for the spacer.
 */
public enum DocumentPickerViewType {
    BUTTON,
    LINK,
    CAPTION,
    SEPARATOR
}
