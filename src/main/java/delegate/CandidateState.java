package delegate;

import androidx.room.RoomOpenDelegate;
import androidx.sqlite.SQLiteConnection;

import app.room.BitUtils;
import app.util5.RoomConnectionStore;

import store.StoreProvider;

/**
 * The open delegate of a database: it knows the schema version and its identity hashes, and
 * creates, drops and validates the tables when a connection is opened.
 */
public abstract class CandidateState extends RoomOpenDelegate {
    public final int version;
    public final String identityHash;
    public final String legacyIdentityHash;

    public CandidateState(int version, String identityHash, String legacyIdentityHash) {
        super(version, identityHash, legacyIdentityHash);
        this.version = version;
        this.identityHash = identityHash;
        this.legacyIdentityHash = legacyIdentityHash;
    }

    public abstract void createAllTables(StoreProvider connection);

    public abstract void dropAllTables(StoreProvider connection);

    public abstract void onCreate(StoreProvider connection);

    public abstract void onOpen(StoreProvider connection);

    public abstract void onPreMigrate(StoreProvider connection);

    public abstract void onPostMigrate(StoreProvider connection);

    /** Compares the tables on connection with the schema this delegate expects. */
    public abstract BitUtils onValidateSchema(StoreProvider connection);

    /* Room opens the database with its own connections; each step runs on them as a StoreProvider. */

    @Override
    public final void createAllTables(SQLiteConnection connection) {
        createAllTables(new RoomConnectionStore(connection));
    }

    @Override
    public final void dropAllTables(SQLiteConnection connection) {
        dropAllTables(new RoomConnectionStore(connection));
    }

    @Override
    public final void onCreate(SQLiteConnection connection) {
        onCreate(new RoomConnectionStore(connection));
    }

    @Override
    public final void onOpen(SQLiteConnection connection) {
        onOpen(new RoomConnectionStore(connection));
    }

    @Override
    public final void onPreMigrate(SQLiteConnection connection) {
        onPreMigrate(new RoomConnectionStore(connection));
    }

    @Override
    public final void onPostMigrate(SQLiteConnection connection) {
        onPostMigrate(new RoomConnectionStore(connection));
    }

    @Override
    public final RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection) {
        BitUtils result = onValidateSchema(new RoomConnectionStore(connection));
        return new RoomOpenDelegate.ValidationResult(result.isValid, result.expectedFoundMsg);
    }
}
