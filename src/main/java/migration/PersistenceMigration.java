package migration;

import java.util.ArrayList;

import app.checkout.CheckoutSession;
import app.util5.BaseCallbackAdapter;

/**
 * What a storage model change resets in the persisted settings: the database that held the lists
 * and searches is wiped, so nothing saved about them may outlive it.
 */
public final class PersistenceMigration {

    private PersistenceMigration() {
    }

    /** Forgets the list searches of the old storage: both contractor keywords and the recent searches. */
    public static void clearSessions(CheckoutSession persistence) {
        persistence.setContractorKeyword(null);
        persistence.setContractorSearchKeyword(null);
        persistence.setRecentSearches(new ArrayList());
    }

    /** Marks every cached list as never loaded, so each one loads again from the server. */
    public static void clearCaches(CheckoutSession persistence) {
        BaseCallbackAdapter.clearAllAlerts(persistence);
        BaseCallbackAdapter.clearOptionalAlerts(persistence);
    }
}
