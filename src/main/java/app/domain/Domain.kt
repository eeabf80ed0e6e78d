package app.domain

/** The certificate availability the server sends (ResponseMapper kind 7): five values, stored in this order. */
typealias RemoteSettings = app.state.CertificateIssuingState

/** A scenario: its [id] and the names of its [steps]. */
data class Scenario(val id: String, val steps: List<String>)

/** What a scenario is about. */
data class ScenarioDetails(val title: String, val description: String)
