package app.document2

/** Authentication through the agent; [window] is this object under the name Java reads. */
data object ShipReasonRowKind : AuthenticationKind {
    @JvmField
    val window: ShipReasonRowKind = this
}
