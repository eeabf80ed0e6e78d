package app.scenarios.state

/** A scenario was loaded: its id and steps. */
data class ScenarioLoaded(val id: String, val steps: List<String>)

/** The scenario could not be loaded: not authenticated, or the request failed. */
enum class ScenarioFailure {
    NOT_AUTHENTICATED,
    ERROR
}

/** The account's data does not match the listed fields. */
data class ScenarioFieldsMismatched(val fields: List<String>)

/** What a scenario is about. */
data class ScenarioInfo(val title: String, val description: String)
