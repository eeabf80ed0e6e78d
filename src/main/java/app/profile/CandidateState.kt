package app.profile

/**
 * The fixed rows at the top of the profile list, in list order: the position of a row is its
 * ordinal. Rows of an unavailable kind keep their position and show as plain separators.
 */
enum class CandidateState {
    TRUST_CERTS_HEADER,
    TRUST_CERTS_ENTRY,
    CA_CERTS_ENTRY,
    QUAL_CERT_HEADER,
    QUAL_CERT_ENTRY,
    QUAL_CERT_CAPTION,
    QUAL_CERT_FOOTER,
    ORG_CERT_ENTRY,
    ORG_CERT_CAPTION,
    ORG_CERT_FOOTER,
    FNS_CERT_ENTRY,
    FNS_CERT_CAPTION,
    FNS_CERT_FOOTER,
    SERVICE_CERT_ENTRY,
    SERVICE_CERT_CAPTION,
    SERVICE_CERT_FOOTER,
    INTEGRITY_ENTRY,
    INTEGRITY_CAPTION,
    INTEGRITY_FOOTER,
}
