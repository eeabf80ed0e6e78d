package app.document2;

/** Which flow a running registration, identification or password step belongs to. */
public enum FlowType {
    REGISTRATION,
    REGISTRATION_RECOVERY,
    IDENTIFICATION,
    PASSWORD_UPDATE,
    EDO_UNAUTHORIZATION,
    AUTHORIZATION,
    PASSWORD_RECOVERY,
    BOOTSTRAP
}
