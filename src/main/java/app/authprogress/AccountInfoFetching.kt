package app.authprogress

import authorization.RequisitesRequest

/** Requisites step once the login is accepted and the EDO account data are being fetched. */
object AccountInfoFetching : RequisitesRequest {
    override fun toString(): String = "AccountInfoFetching"
}
