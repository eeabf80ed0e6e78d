package app.domain

/** The settings the server sends: five values, kept in the settings store in this order. */
data class RemoteSettings(
    val primaryValue: String?,
    val secondaryValue: String?,
    val thirdValue: String?,
    val fourthValue: String?,
    val fifthValue: String?,
)

/** A scenario: its [id] and the names of its [steps]. */
data class Scenario(val id: String, val steps: List<String>)

/** What a scenario is about. */
data class ScenarioDetails(val title: String, val description: String)
