package organizationsections

/** A section of the organization screen that is redrawn when its fields change. */
enum class OrganizationSection {
    NAME,
    STATUS,
    REQUISITES,
    EMPLOYEES
}
