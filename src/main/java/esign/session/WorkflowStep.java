package esign.session;

/**
 * Шаг отказа от подписания
 */
public enum WorkflowStep {
    /**
     * Запрос списка документов для отказа от подписания
     */
    FETCH_DOCUMENTS,
    /**
     * Ожидание подтверждения пользователем отказа от подписания
     */
    VIEW_DOCUMENTS,
    /**
     * REMOVING and REPARING sit between VIEW_DOCUMENTS and COMPLETE in ordinal order.
     */
    REMOVING,
    REPARING,
    /**
     * Завершено
     */
    COMPLETE
}
