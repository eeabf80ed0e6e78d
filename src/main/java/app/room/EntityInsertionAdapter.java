package app.room;

import android.content.Context;
import app.auth.AuthCallbacks;
import app.common.text.CharListUtils;
import app.common.util.AppUtils;
import app.coroutine.impl.ContinuationBase;
import app.coroutine.state.SuspendState;
import app.util5.AppUtils2;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import store.KeyValueStore;
import store.StoreProvider;

public abstract class EntityInsertionAdapter {

    /**
     * Rejects a null, blank or ":memory:" name, because this builder is only for named databases.
     * In-memory ones need the other builder named in the message.
     */
    public static final DurationFormatter databaseBuilder(Context context, Class cls, String str) {
        if (str == null || CharListUtils.isBlank(str)) {
            throw new IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
        }
        if (Intrinsics.areEqual(str, ":memory:")) {
            throw new IllegalArgumentException("Cannot build a database with the special name ':memory:'. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
        }
        return new DurationFormatter(context, cls, str);
    }

    /**
     * Passes COROUTINE_SUSPENDED through unchanged so the caller suspends as well. Any other
     * result becomes Unit.
     */
    public static final Object insertSuspend(AuthenticationKind authenticationKind, String str, ContinuationBase continuationBase) {
        Object authenticate = authenticationKind.authenticate(str, new AuthCallbacks(29), continuationBase);
        return authenticate == SuspendState.COROUTINE_SUSPENDED ? authenticate : Unit.INSTANCE;
    }

    public abstract void bind(KeyValueStore keyValueStore, Object obj);

    public abstract String createQuery();

    /**
     * A null entity is ignored. The statement is always closed, and on failure the original
     * exception goes to closeResource and is rethrown.
     */
    public void insert(StoreProvider storeProvider, Object obj) {
        if (obj == null) {
            return;
        }
        KeyValueStore openStore = storeProvider.openStore(createQuery());
        try {
            bind(openStore, obj);
            openStore.isEmpty();
        } catch (Throwable th) {
            AppUtils.closeResource(openStore, th);
            throw th;
        }
        AppUtils.closeResource(openStore, null);
    }

    /**
     * Works like insert, but after closing it also reads the provider's change count. That value
     * is not returned.
     */
    public void insertAndClose(StoreProvider storeProvider, Object obj) {
        if (obj == null) {
            return;
        }
        KeyValueStore openStore = storeProvider.openStore(createQuery());
        try {
            bind(openStore, obj);
            openStore.isEmpty();
        } catch (Throwable th) {
            AppUtils.closeResource(openStore, th);
            throw th;
        }
        AppUtils.closeResource(openStore, null);
        AppUtils2.getChangeCount(storeProvider);
    }
}
