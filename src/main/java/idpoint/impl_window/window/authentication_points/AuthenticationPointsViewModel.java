/*
 * Drives a point search in a ViewModel. The constructor builds a PointsState presenter from two
 * dispatchers bound to the assembler's managers. It attaches two EvsaNixObserver instances and
 * hands each the presenter's current value at once. Point loads go through the presenter only
 * after setLocation has run, and keyword changes before that are just stored. onCleared tears the
 * presenter down according to its runtime type.
 */
package idpoint.impl_window.window.authentication_points;

import app.data.Coordinate;
import app.data.ListState;

import app.flow.NonNullLiveData;

import app.common.util.AuthConstants;
import app.common.util.CollectionUtils;

import app.coroutine.Intrinsics;

import androidx.lifecycle.LiveData;

import app.document2.EmptyMarker;

import app.callbacks2.AuthenticationKind;

import app.ui.sheet.FunctionDispatcher;

import app.util5.DataUtils;
import app.util5.EntityConvertersKt;

import auth.points.PointsState;

import evsanix.EvsaNixObserver;

import idpoint.impl_window.common.common.UseCaseViewModel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import android.app.AuthenticationPoint;

public final class AuthenticationPointsViewModel extends UseCaseViewModel {

    /**
     * Starts at ListState.REGULAR, and points starts at AuthConstants.EMPTY, so neither LiveData
     * is ever without a value.
     */
    public final NonNullLiveData listState;
    /**
     * Stays null until setKeyword runs, and is passed as-is to every load.
     */
    public String keyword;
    public Coordinate location;
    /**
     * Gates every load: loadPoints and setKeyword do nothing until setLocation has set this to
     * true, and it is never reset to false.
     */
    public boolean locationRequested;
    public final NonNullLiveData points;
    public final PointsState presenter;
    public AuthenticationPoint selectedPoint;

    public AuthenticationPointsViewModel(EmptyMarker emptyMarker) {
        super(emptyMarker);
        Intrinsics.checkNotNull("useCaseAssembler", emptyMarker);
        this.listState = new NonNullLiveData(ListState.REGULAR);
        this.points = new NonNullLiveData(AuthConstants.EMPTY);
        // Throws ClassCastException if the assembler passed in is not an AuthenticationKind.
        AuthenticationKind useCaseAssembler = (AuthenticationKind) emptyMarker;
        PointsState dataGetting = new PointsState(new FunctionDispatcher(0, useCaseAssembler.managers, DataUtils.class, "makeAuthenticationPointsFetching", "makeAuthenticationPointsFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/authentication/AuthenticationPointsFetching;", 1, 5), new FunctionDispatcher(0, useCaseAssembler.managers, EntityConvertersKt.class, "makeInfrastructureRepository", "makeInfrastructureRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/InfrastructureRepository;", 1, 6));

        (dataGetting.onStateChanged = new EvsaNixObserver(this, 0)).onChanged(dataGetting.currentState());
        (dataGetting.onComplete = new EvsaNixObserver(this, 1)).onChanged(CollectionUtils.toList(dataGetting.points));
        // Assigned only after both observers are attached and each has received the presenter's
        // current state or point list.
        this.presenter = dataGetting;
    }

    /**
     * Reloads with the last location and keyword, passing true and 250 where the setters pass
     * false and 50. Before any setLocation call it is a no-op.
     */
    public final void loadPoints() {
        if (this.locationRequested) {
            Coordinate coordinate = this.location;
            this.presenter.loadPoints(coordinate, this.keyword, true, 250);
        }
    }

    @Override
    public final void onCleared() {
        // Closes the presenter if it is AutoCloseable. If it is an ExecutorService, it shuts it
        // down and waits for it. Any other type throws IllegalArgumentException, and every
        // throwable leaves through sneakyThrow unwrapped.
        try {
            Object obj = this.presenter;
            if (obj instanceof AutoCloseable) {
                ((AutoCloseable) obj).close();
                return;
            }
            if (obj instanceof ExecutorService) {
                ExecutorService executorService = (ExecutorService) obj;
                // The shared common pool is skipped; its shutdown calls have no effect, so the
                // wait loop would run for nothing.
                if (executorService != ForkJoinPool.commonPool()) {
                    boolean terminated = executorService.isTerminated();
                    if (!terminated) {
                        executorService.shutdown();
                        boolean interrupted = false;
                        while (!terminated) {
                            try {
                                // Waits in one-day slices; if a slice ends with tasks still
                                // running, awaitTermination returns false and the loop waits
                                // again.
                                terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                            } catch (InterruptedException e) {
                                // Only the first interrupt escalates to shutdownNow; later
                                // interrupts just keep the loop waiting.
                                if (!interrupted) {
                                    executorService.shutdownNow();
                                    interrupted = true;
                                }
                            }
                        }
                        // Restores the interrupt flag swallowed by the catch so callers up the
                        // stack still see it.
                        if (interrupted) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            } else {
                throw new IllegalArgumentException();
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public final String getKeyword() {
        return this.keyword;
    }

    public final LiveData getListState() {
        return this.listState;
    }

    public final boolean getLocationRequested() {
        return this.locationRequested;
    }

    public final LiveData getPoints() {
        return this.points;
    }

    public final AuthenticationPoint getSelectedPoint() {
        return this.selectedPoint;
    }

    /**
     * Always records the keyword. A reload happens only after a location exists, e.g. a keyword
     * typed before setLocation is used by that first setLocation load.
     */
    public final void setKeyword(String str) {
        this.keyword = str;
        if (this.locationRequested) {
            this.presenter.loadPoints(this.location, str, false, 50);
        }
    }

    /**
     * The first call enables keyword-driven loads and loadPoints, and every call loads at once
     * with the current keyword.
     */
    public final void setLocation(Coordinate coordinate) {
        this.locationRequested = true;
        this.location = coordinate;
        this.presenter.loadPoints(coordinate, this.keyword, false, 50);
    }

    public final void setSelectedPoint(AuthenticationPoint authenticationPoint) {
        this.selectedPoint = authenticationPoint;
    }

    /**
     * T is inferred as RuntimeException at the call site, so a checked throwable is rethrown
     * without being declared or wrapped. The method never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
