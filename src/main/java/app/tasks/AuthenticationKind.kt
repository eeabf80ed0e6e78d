package app.tasks

import store.StoreProvider

/**
 * Gives the raw connection under a transaction runner, to open statements on it directly.
 */
interface AuthenticationKind {
    val writableDatabase: StoreProvider
}
