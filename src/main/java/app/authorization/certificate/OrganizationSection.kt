package app.authorization.certificate

/**
 * The kinds of row in the organizations step, used by [OrganizationsAdapter] as view types: the
 * caption, a list title, an organization (or manual-entry) row, and a blank placeholder.
 */
enum class OrganizationSection {
    CAPTION,
    TITLE,
    ORGANIZATION,
    EMPTY,
}
