package delegate;

import app.room.BitUtils;

import store.StoreProvider;

/**
 * The open delegate of a database: it knows the schema version and its identity hashes, and
 * creates, drops and validates the tables when a connection is opened.
 */
public abstract class CandidateState {
    public final int version;
    public final String identityHash;
    public final String legacyIdentityHash;

    public CandidateState(int version, String identityHash, String legacyIdentityHash) {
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
}
