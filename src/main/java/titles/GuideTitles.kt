package titles

import documents.GuideTopic

/** The titles the built-in guides are shown under. */
object GuideTitles {
    @JvmStatic
    fun titleFor(topic: GuideTopic): String = when (topic) {
        GuideTopic.SIGNING -> "Правила использования УНЭП ФЛ"
    }
}
