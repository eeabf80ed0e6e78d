/*
 * Seven authentication method constants, one enum value each, compared by identity.
 */
package android.app;

public enum AuthMethod {
    AGENT,
    AUTO,
    EBS,
    EBS_EXTERNAL,
    EPGU,
    ESIA,
    PASSPORT;

}
