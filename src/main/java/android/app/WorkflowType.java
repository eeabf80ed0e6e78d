package android.app;

/**
 * Constants are alphabetical. WorkflowMainInfo parcels type by name, so ordinal shifts from new
 * constants do not affect that path.
 */
public enum WorkflowType {

    /** Пустой процесс */
    BLANK,
    /** Процесс выпуска сертификата */
    VELRILOR,
    /** Заявка на перевыпуск/обновление сертификата */
    CERTIFICATE_REISSUING,
    /** Подпись документов */
    DOCUMENT_SIGNING,
    /** Процесс внешней активности */
    EXTERNAL_ACTIVITY,
    /** Процесс расшифровки зашифрованного файла */
    FILE_DECRYPTION,
    /** Процесс идентификации */
    IDENTIFICATION,
    /** Процесс получения сведений об организации */
    ORGANIZATION_INFORMATION_RECEIVING,
    /** Заявка на перевыпуск/обновление сертификата TLS */
    TLS_CERTIFICATE_REISSUING,
    /** Универсальный процесс */
    UNIVERSAL,
}
