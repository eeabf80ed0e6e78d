package app.registration.callback;

/**
 * Type of ChildCertRegistration.pending; null means no request is running and a new one may start.
 */
public enum RequestStage {
    REQUEST_INFO,

    /** Генерация запроса на выпуск TLS-сертификата */
    PKCS10,

    /** Отправка запроса */
    SEND,

    COMPLETE,

    /** Ошибка при выполнении запроса */
    ERROR
}
