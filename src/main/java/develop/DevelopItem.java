package develop;

/**
 * Entries of the developer demo list, in display order.
 */
public enum DevelopItem {
    OFFER_INDICATOR,
    EXTRADITION_INDICATOR,
    COMPLETION_INDICATOR,
    CHECK_INDICATOR,
    PASSPORT_CHECK,
    AUTHENTICATION_POINT,
    WIZARD
}
