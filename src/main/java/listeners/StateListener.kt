package listeners

/** Hears each state a controller reports. */
fun interface StateListener {
    fun onState(state: Any?)
}
