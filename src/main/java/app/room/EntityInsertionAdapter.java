package app.room;

import android.content.Context;
import app.auth.AuthCallbacks;
import app.common.util.AppUtils;
import app.coroutine.impl.ContinuationBase;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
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
    public static final androidx.room.RoomDatabase.Builder databaseBuilder(Context context, Class cls, String str) {
        if (str == null || kotlin.text.StringsKt.isBlank(str)) {
            throw new IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
        }
        if (Intrinsics.areEqual(str, ":memory:")) {
            throw new IllegalArgumentException("Cannot build a database with the special name ':memory:'. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
        }
        return new androidx.room.RoomDatabase.Builder(context, cls, str);
    }

    /**
     * Passes COROUTINE_SUSPENDED through unchanged so the caller suspends as well. Any other
     * result becomes Unit.
     */
    public static final Object insertSuspend(AuthenticationKind authenticationKind, String str, ContinuationBase continuationBase) {
        Object authenticate = authenticationKind.authenticate(str, new AuthCallbacks(29), continuationBase);
        return authenticate == CoroutineSingletons.COROUTINE_SUSPENDED ? authenticate : Unit.INSTANCE;
    }

    /** Binds the entity; subclasses override this or its short name {@link #a}. */
    public void bind(KeyValueStore keyValueStore, Object obj) {
        a(keyValueStore, obj);
    }

    /** The statement's SQL; subclasses override this or its short name {@link #b}. */
    public String createQuery() {
        return b();
    }

    /** {@link #bind} under Room's short name. */
    public void a(KeyValueStore keyValueStore, Object obj) {
        bind(keyValueStore, obj);
    }

    /** {@link #createQuery} under Room's short name. */
    public String b() {
        return createQuery();
    }

    /** {@link #insert} under the short name some callers use. */
    public final void e(StoreProvider storeProvider, Object obj) {
        insert(storeProvider, obj);
    }

    /** Runs a delete or update for one entity (Room's handle): {@link #insertAndClose} under its short name. */
    public final void f(StoreProvider storeProvider, Object obj) {
        insertAndClose(storeProvider, obj);
    }

    /** {@link #insertAndClose} under the name the update callers use. */
    public final void update(StoreProvider storeProvider, Object obj) {
        insertAndClose(storeProvider, obj);
    }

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
