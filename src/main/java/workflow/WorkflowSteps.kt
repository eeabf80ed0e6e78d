package workflow

import app.signing.state.ActivityStep
import app.signing.state.SigningState

/** The info of the workflow is being loaded. */
object FileRow : SigningState

/** The workflow waits for the server to go on. */
object Waiting : SigningState

/** The data of an external task is being fetched. */
object LoadingStep : ActivityStep

/** The data of an external task cannot be had. */
object UnavailableStep : ActivityStep
