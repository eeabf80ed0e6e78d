package app.document.picker;

/**
 * Rows of the document picker list, in display order.
 */
public enum DocumentPickerItem {
    CREATE_NEW_DOCUMENT,
    LOAD_FROM_DEVICE,
    IMPORT_FNS_UPD_DOCUMENT,
    IMPORT_FNS_INFORMATION,
    IMPORT_FROM_MAGIC_LINK
}
