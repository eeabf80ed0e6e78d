package listing

import entity.WorkflowItemEntity
import marks.ItemMark

/** One row of a workflow list: the stored item and how it is marked. */
data class WorkflowListItem(val entity: WorkflowItemEntity, val mark: ItemMark)
