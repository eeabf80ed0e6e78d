/*
 * Static helpers that turn app objects into the values other code needs: a SoundMode from a
 * listener's silence flag, the nearest SceneFragment ancestor, a PasswordCryptoTask assembled from
 * the InfrastructureManagers fields, a storage request's result, and a LocalDateTime in the device
 * zone. A group of alert helpers writes fresh ListLife values, or a caller's ListLife, into
 * CheckoutSession's setters. The helpers keep no state of their own. The class also gives P_2
 * empty b and c bodies and leaves five abstract compare-and-set or write hooks on
 * AbstractResolvableFuture for subclasses.
 */
package app.util5;

import Q.P_2;

import idpoint.impl_window.common.root_fragment.scene.SceneFragment;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;

import app.auth.flow.AuthFlowPresenter;
import app.checkout.CheckoutSession;
import app.checkout.SoundMode;
import app.core.InfrastructureManagers;
import app.crypto.ResourceWrapper;
import app.crypto.task.PasswordCryptoTask;
import app.data.ListLife;
import app.presenter.NavigationFragment;
import app.session5.ProcessingGateway;
import session.SessionListener;
import android.app.WorkflowKind;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseCallbackAdapter implements P_2 {
    /**
     * A silent listener maps to SoundMode.SILENT and every other listener to SoundMode.DEFAULT.
     */
    public static final SoundMode errorLogMode(SessionListener sessionListener) {
        Intrinsics.checkNotNullParameter(sessionListener, "<this>");
        return sessionListener.isSilent() ? SoundMode.SILENT : SoundMode.DEFAULT;
    }

    /**
     * Walks up through getParentFragment() starting with the fragment itself, and returns null when no
     * SceneFragment is found up to the top.
     */
    public static final SceneFragment findSceneFragment(NavigationFragment navigationFragment) {
        androidx.fragment.app.Fragment fragment = navigationFragment;
        while (fragment != null) {
            if (fragment instanceof SceneFragment) {
                return (SceneFragment) fragment;
            }
            fragment = fragment.getParentFragment();
        }

        return null;
    }

    /**
     * Reads the error, run and crypto managers and passes them in the order the PasswordCryptoTask
     * constructor takes them: error, crypto, run.
     */
    public static final PasswordCryptoTask createTaskRepo(InfrastructureManagers infrastructureManagers) {
        Intrinsics.checkNotNullParameter(infrastructureManagers, "<this>");
        AuthFlowPresenter error = infrastructureManagers.error;
        ProcessingGateway gateway = infrastructureManagers.run;
        ResourceWrapper resource = infrastructureManagers.crypto;
        return new PasswordCryptoTask(error, resource, gateway);
    }

    /**
     * Resets only the Z and X slots. Each slot gets its own new ListLife(null, 7), so no two slots
     * share one instance.
     */
    public static final void clearOptionalAlerts(CheckoutSession checkoutSession) {
        Intrinsics.checkNotNullParameter(checkoutSession, "<this>");
        checkoutSession.setPaymentMethodZ(new ListLife(null, 7));
        checkoutSession.setPaymentMethodX(new ListLife(null, 7));
    }

    /**
     * Resets the U, U0, K, Q and S slots with separate new ListLife instances. It does not touch Z
     * or X, which clearOptionalAlerts resets.
     */
    public static final void clearAllAlerts(CheckoutSession checkoutSession) {
        Intrinsics.checkNotNullParameter(checkoutSession, "<this>");
        checkoutSession.setPaymentMethodU(new ListLife(null, 7));
        checkoutSession.setPaymentMethodU0(new ListLife(null, 7));
        checkoutSession.setPaymentMethodK(new ListLife(null, 7));
        checkoutSession.setPaymentMethodQ(new ListLife(null, 7));
        checkoutSession.setPaymentMethodS(new ListLife(null, 7));
    }

    /** Runs the storage request on the wrapper's database and returns its result. */
    public static final Object update(ResourceWrapper storage, request.Callback query) {
        Intrinsics.checkNotNullParameter(storage, "<this>");
        return storage.awaitResult(query);
    }

    public static final void setCategoryAlert(CheckoutSession checkoutSession, WorkflowKind workflowKind, ListLife listLife) {
        Intrinsics.checkNotNullParameter(checkoutSession, "<this>");
        Intrinsics.checkNotNullParameter(workflowKind, "category");
        // Chooses the slot by the enum's ordinal, so reordering WorkflowKind's constants changes
        // which setter receives listLife. Ordinals 0 to 3 write U, U0, K and Q. Ordinal 4 leaves
        // the session unchanged. Any other ordinal throws A2.o_2. Slot S is never written from
        // here.
        switch (workflowKind.ordinal()) {
            case 0:
                checkoutSession.setPaymentMethodU(listLife);
                break;
            case 1:
                checkoutSession.setPaymentMethodU0(listLife);
                break;
            case 2:
                checkoutSession.setPaymentMethodK(listLife);
                break;
            case 3:
                checkoutSession.setPaymentMethodQ(listLife);
                break;
            case 4:
                break;
            default:
                throw new A2.o_2();
        }

    }

    public static LocalDateTime toLocalDateTime(long epochMillis) {
        // Uses the device's default zone, so the same millis give different wall-clock times on
        // devices set to different zones. For example, 0 millis reads as 02:00 in a zone at UTC+2.
        ZoneId systemDefault = ZoneId.systemDefault();
        Intrinsics.checkNotNullParameter(systemDefault, "zoneId");
        LocalDateTime ofInstant = LocalDateTime.ofInstant(Instant.ofEpochMilli(epochMillis), systemDefault);
        Intrinsics.checkNotNullExpressionValue(ofInstant, "ofInstant(...)");
        return ofInstant;
    }

    /**
     * Empty body. A subclass may override it because the method is not final.
     */
    @Override // Q.P_2
    public void b() {
    }

    @Override // Q.P_2
    public void c() {
    }

    // Atomic compare-and-set operations supplied by subclasses, on androidx.concurrent's
    // AbstractResolvableFuture; its listener and waiter nodes are package-private there, so they
    // are passed as Object.
    public abstract boolean onCompareCards(androidx.concurrent.futures.AbstractResolvableFuture<?> future, Object expected, Object update);

    /**
     * Same contract as onCompareCards, applied to a different slot of the future. The result
     * reports whether the swap took place.
     */
    public abstract boolean onCompareValues(androidx.concurrent.futures.AbstractResolvableFuture<?> future, Object expected, Object update);

    public abstract boolean onCompareTiles(androidx.concurrent.futures.AbstractResolvableFuture<?> future, Object expected, Object update);

    /**
     * Unlike the three compare methods, these two hooks return nothing, so they are plain writes
     * that report no success or failure.
     */
    public abstract void onTileChanged(Object tile, Object next);

    public abstract void onTileThread(Object tile, Thread thread);

}
