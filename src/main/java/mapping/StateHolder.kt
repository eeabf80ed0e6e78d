package mapping

/**
 * Mutable holder shared by a presenter and its callbacks: [current] is the latest value, [primary]
 * and [secondary] are the objects the callbacks act on.
 */
class StateHolder(var primary: Any?, var secondary: Any?) {
    var current: Any? = null
}
