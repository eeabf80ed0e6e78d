package lookup

import android.app.WorkflowWithUnion

/**
 * The workflow whose handle is [id], or null when the list is null or holds none. Every element
 * must be a WorkflowWithUnion.
 */
fun findItemAfterId(id: Int, workflows: List<*>?): WorkflowWithUnion? =
    workflows?.firstOrNull { (it as WorkflowWithUnion).workflow.handle == id } as WorkflowWithUnion?
