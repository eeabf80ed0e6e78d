package android.app;

/**
 * Constants are in alphabetical order, so adding one shifts the ordinals of those after it.
 * WorkflowMainInfo parcels state by name, so that path does not depend on ordinals. SIGN_REJECTED
 * here and in ExternalActivityState belong to different types and never compare equal.
 */
public enum WorkflowState {

    /** Процесс активен */
    ACTIVE,
    /** Процесс отменён. */
    CANCELED,
    /** Идет процесс выпуска сертификата. */
    CERTIFICATE_ISSUE,
    /** Процесс завершился успешно. */
    COMPLETE,
    /** Не удалось завершить процесс из-за ошибки */
    ERROR,
    /** Обрабатывается внешняя активность */
    PROCESSING_EXTERNAL_ACTIVITY,
    /** Процесс завершился отказом */
    REJECT,
    /** Подпись отклонена */
    SIGN_REJECTED,
    /** Процесс только создан. */
    START,
    /** Идёт проверка. */
    VALIDATION,
    /** Ожидается получение сертификата. */
    WAIT_CERTIFICATE_RECEIVE,
    /** Процесс в ожидании подтверждения от консьюмера */
    WAIT_CONSUMER_CONFIRMATION,
    /** Процесс в ожидании идентификации консьюмера */
    WAIT_CONSUMER_IDENTIFICATION,
    /** Процесс находится в ожидании выполнения расшифровки. */
    WAIT_DECRYPTION,
    /** Процесс в ожидании внешнего ревью */
    WAIT_EXTERNAL_REVIEW,
    /** Процесс ожидает подтверждения оператора */
    WAIT_OPERATOR_CONFIRMATION,
    /** Процесс ожидает информацию об организации. */
    WAIT_ORGANIZATION_INFO,
    /** Процесс ожидает приема pkcs10 запроса */
    WAIT_PKCS10,
    /** Процесс находится в ожидании выполнения перешифрования ключей. */
    WAIT_REENCRYPTE_KEYS,
    /** Процесс ожидает загрузки скана документа */
    WAIT_SCAN_UPLOAD,
    /** Процесс ожидает секретный ключ. */
    WAIT_SECRET_KEY,
    /** Процесс ожидает подпись */
    WAIT_SIGNATURE,
}
