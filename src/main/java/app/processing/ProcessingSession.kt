package app.processing

import app.session5.ProcessingGateway

/**
 * An owner whose request completions are handed to its [scope] (ResumableCallback index 9, which
 * hands them on to DispatchTask case 9).
 */
interface ProcessingSession {
    val scope: ProcessingGateway
}
