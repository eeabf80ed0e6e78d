package registration.contract;

import session.Cancellable;

import request.Callback;

/**
 * Управление слушателем
 */
public interface RecoveryListener extends Cancellable {

    /**
     * Подключение слушателя
     * 
     * @param listener обработчик
     */

    void registerCallback(Callback listener);
}
