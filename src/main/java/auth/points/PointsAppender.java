/*
 * Applies one received batch of authentication points to a shared PointsState and then notifies
 * its observers. The batch size is always added to loadedCount. With replace true the batch is
 * appended to points; with replace false the points list is cleared and refilled, so a run of
 * false calls keeps only the latest batch.
 */
package auth.points;

import evsanix.EvsaNixObserver;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.functions.Function2;

/**
 * Обработчик полученной порции пунктов аутентификации
 */
public final class PointsAppender implements Function2 {

    /**
     * Состояние списка пунктов аутентификации
     */
    public final PointsState state;

    /**
     * Признак загрузки добавлением
     */
    public final boolean replace;

    /**
     * Конструктор
     * @param state Состояние списка пунктов аутентификации
     * @param replace Признак загрузки добавлением
     */
    public PointsAppender(PointsState state, boolean replace) {
        this.state = state;
        this.replace = replace;
    }

    @Override
    public final Object invoke(Object listArg, Object completeArg) {
        List list = (List) listArg;
        boolean complete = (Boolean) completeArg;
        PointsState state = this.state;
        Boolean prev = state.pending;
        // The count grows before the list is touched, so it rises by the batch size even when the
        // stored list is cleared: two batches of 20 give 40 while points may hold only 20.
        state.loadedCount = state.loadedCount + list.size();
        ArrayList points = state.points;
        if (replace) {
            points.addAll(list);
        } else {
            points.clear();
            points.addAll(list);
        }

        EvsaNixObserver onComplete = state.onComplete;
        if (onComplete != null) {
            onComplete.onChanged(Ja.l_2.M(points));
        }

        state.loading = complete;
        state.pending = null;
        EvsaNixObserver onStateChanged = state.onStateChanged;
        if (onStateChanged != null) {
            onStateChanged.onChanged(state.currentState());
        }
        return kotlin.Unit.INSTANCE;
    }

}
