/*
 * Holds the list of authentication points being paged in and drives the loader that fetches them.
 * loadPoints writes the query, offset, limit and a PointsAppender into the loader, and the
 * appender later writes each page back into points, loadedCount, loading and pending and notifies
 * the two observers. pending doubles as the in-flight marker: true for a fresh load, false for a
 * continuation, and null when idle. close closes the loader.
 */
package auth.points;

import app.data.ListState;

import evsanix.EvsaNixObserver;

import app.identification2.IdentificationPointsLoader;

import app.request3.DiagnosticReporter;

import app.ui.sheet.FunctionDispatcher;

import app.data.Coordinate;

import java.util.ArrayList;

/**
 * Состояние загрузки
 */
public final class PointsState implements AutoCloseable {

    /**
     * Журнал работы
     */
    public final DiagnosticReporter logger;

    /**
     * Загрузчик пунктов
     */
    public final IdentificationPointsLoader cache;

    /**
     * Загруженные результаты
     */
    public final ArrayList points;

    /**
     * Обработчик результатов загрузки
     */
    public EvsaNixObserver onComplete;

    /**
     * Обработчик состояния загрузки
     */
    public EvsaNixObserver onStateChanged;

    /**
     * Количество загруженных элементов
     */
    public int loadedCount;

    /**
     * Вид текущей загрузки, null - загрузки нет
     */
    public Boolean pending;

    /**
     * Флаг из последнего результата загрузки, запрещает догрузку
     */
    public boolean loading;

    /**
     * Each factory is invoked once here, so the loader and the logger belong to this state for its
     * whole life.
     */
    public PointsState(FunctionDispatcher loaderFactory, FunctionDispatcher loggerFactory) {
        cache = (IdentificationPointsLoader) loaderFactory.invoke();
        logger = (DiagnosticReporter) loggerFactory.invoke();
        points = new ArrayList<>();
    }

    /**
     * Классифицировать состояние загрузки
     */
    public final ListState currentState() {
        // Maps pending true to RELOADING, false to SUBLOADING and null to REGULAR.
        Boolean pending = this.pending;
        return pending != null
            ? (pending ? ListState.RELOADING : ListState.SUBLOADING)
            : ListState.REGULAR
        ;
    }

    /**
     * Загрузить список пунктов аутентификации
     *
     * @param reload Догрузить следующую порцию к уже загруженным;
     *               иначе отменить предыдущий запрос и очистить список
     */
    public final void loadPoints(Coordinate location, String filter, boolean reload, int count) {
        IdentificationPointsLoader cache = this.cache;
        boolean repeat = false;
        // A continuation is ignored while any load is in flight or after the last page reported
        // completion. For example, a second continuation made while pending is still false returns
        // at once.
        if (reload) {
            // Продолжить загрузку
            if (pending != null || loading) {
                return;
            }
        } else {
            // A fresh load cancels the loader's current request and resets the paging. repeat
            // records that there were points to clear, so the list observer can be told after the
            // new request is set up.
            cache.cancel();
            loading = false;
            // Начать сначала
            loadedCount = 0;
            ArrayList points = this.points;
            if (!points.isEmpty()) {
                points.clear();
                repeat = true;
            }
            pending = null;
        }

        // reload false gives true (RELOADING), and reload true gives false (SUBLOADING).
        pending = !reload;
        logger.logInfo("AuthenticationPoints: загрузка доступных пунктов клиентской аутентификации");
        boolean wasLoading = cache.running;
        int loaded = this.loadedCount;
        Integer limit = count;
        PointsAppender appender = new PointsAppender(this, reload);
        // All request parameters are stored before loadPoints is called. The offset is 0 for a
        // fresh load and the running count for a continuation. When ready is false, the request is
        // not started here.
        cache.running = true;
        cache.location = location;
        cache.query = filter;
        cache.offset = loaded;
        cache.limit = limit;
        cache.pageState = appender;
        cache.complete = false;
        if (cache.ready) {
            cache.loadPoints();
        }
        // The state observer is notified after the request is configured, so it sees RELOADING or
        // SUBLOADING.
        EvsaNixObserver onStateChanged = this.onStateChanged;
        if (onStateChanged != null) {
            onStateChanged.onChanged(currentState());
        }
        // The list observer receives Ja.t_2.j only when the call actually cleared a non-empty
        // list.
        if (repeat) {
            EvsaNixObserver onComplete = this.onComplete;
            if (onComplete != null) {
                onComplete.onChanged(Ja.t_2.j);
            }
        }
    }

    @Override
    public final void close() throws Exception {
        cache.close();
    }

}
