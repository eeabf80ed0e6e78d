package app.refresh

import app.auth.flow.AuthFlowPresenter

/**
 * A model that refreshes its data with one request at a time (the download session,
 * app.download.DocumentFetcher); [activeRequest] is the request in flight.
 */
interface RefreshModel {
    var activeRequest: AutoCloseable?
    val errorReporter: AuthFlowPresenter
}
