package mapping

/** Turns loaded workflow item rows into list items with the default mark. */
class WorkflowItemMapper
