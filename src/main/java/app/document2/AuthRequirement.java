package app.document2;

/**
 * What the account needs before the session can go on, as found by the authorization flow. The
 * presenter's step handler dispatches by ordinal, so the order here is fixed: authorization,
 * registration, registration recovery, password change, password recovery.
 */
public enum AuthRequirement {
    NEEDS_AUTHORIZE,
    NEEDS_REGISTER,
    NEEDS_RECOVERY_REGISTRATION,
    NEEDS_CHANGE_PASSWORD,
    NEEDS_RECOVERY_PASSWORD
}
