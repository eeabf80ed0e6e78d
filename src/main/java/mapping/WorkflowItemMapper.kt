package mapping

/** Turns loaded workflow item rows into the list items that the workflow list view binds. */
class WorkflowItemMapper
