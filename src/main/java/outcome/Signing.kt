package outcome

import app.result2.Outcome

/** The document was sent and the flow now waits for it to be signed. */
object Signing : Outcome
