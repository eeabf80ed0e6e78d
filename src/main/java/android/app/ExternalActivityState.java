package android.app;

/**
 * Constants are alphabetical; adding one shifts the ordinals after it.
 */
public enum ExternalActivityState {

    /** Получение сертификата */
    CERTIFICATE_RECEIVE,
    /** Просмотрен документ */
    DOCUMENT_VIEWED,
    /** Невозможно расшифровать файл */
    IMPOSSIBLE_DECRYPT,
    REMOVE_REJECTED,
    /** Подпись отклонена */
    SIGN_REJECTED,
    /** Ожидается подпись */
    WAIT_SIGNATURE,
}
