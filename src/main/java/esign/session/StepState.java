package esign.session;

/**
 * Фаза цикла загрузки
 */
public enum StepState {
    /**
     * Загрузка информации по процессу
     */
    INFO,
    /**
     * Данные получены
     */
    READY;
}
