package lookup

import android.app.WorkflowWithUnion
import app.dispatch.TypefaceCompatBase

/**
 * The workflow that comes next after the one whose handle is [id] (the first one after it that
 * hasn't ended), or null when the list is null, holds no such one, or nothing follows. Every
 * element must be a WorkflowWithUnion.
 */
fun findItemAfterId(id: Int, workflows: List<*>?): WorkflowWithUnion? =
    workflows?.let { TypefaceCompatBase.findItemAfterId(id, it) }
