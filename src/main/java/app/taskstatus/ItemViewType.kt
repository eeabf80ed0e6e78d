package app.taskstatus

/**
 * Row kinds of the grouped task list; the adapter hands out their ordinals as view types and maps
 * them back through [entries].
 */
enum class ItemViewType {
    FILTER,
    SECTION_TITLE,
    TASK,
    EMPTY_ANNOTATION,
    MORE_SUBLOADING,
    SEPARATOR,
}
