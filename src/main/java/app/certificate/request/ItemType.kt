package app.certificate.request

/**
 * View type of a certificate request row; CertificateRequestAdapter uses the ordinal as the
 * RecyclerView view type and maps it back through entries.
 */
internal enum class ItemType {
    EMPTY,
    TITLE,
    BUTTON,
    FIELD_NAME,
    FIELD_POSITION,
    FIELD_REGION,
    FIELD_ADDRESS,
    FIELD_INN,
    FIELD_INNLE,
    FIELD_OGRN,
    FIELD_OGRNIP,
    ITEM_COUNTRY,
}
