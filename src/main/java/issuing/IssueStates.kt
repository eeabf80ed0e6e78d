package issuing

// Outcome of starting a certificate issue, as the issuing holder reports it to its listener.

/** The issue could not be started. */
object IssueFailed

/** The issue was started; [message] tells the user what happens next. */
data class IssueMessage(val message: String?)
