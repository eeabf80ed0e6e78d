package model

/**
 * The kinds of user guide the app knows, by the type slug that the server sends as a guide's
 * identifier (the constant's name in lower case).
 */
enum class GuideType {
    ACCESSIBILITY,
    AGREEMENT,
    COMPATIBLE_SERVICES,
    PERSONAL_DATA;

    companion object
}
