@file:JvmName("GuideTitles")

package app.strings

import model.GuideType

/** The title a guide of this type is shown under when the guide brings no title of its own. */
val GuideType.title: String
    get() = when (this) {
        GuideType.ACCESSIBILITY -> "Доступность"
        GuideType.AGREEMENT -> "Пользовательское соглашение"
        GuideType.COMPATIBLE_SERVICES -> "Совместимые сервисы"
        GuideType.PERSONAL_DATA -> "Обработка персональных данных"
    }
