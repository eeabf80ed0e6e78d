package iit.trustssl.xmlsec

/**
 * Структура для задания параметров ссылки на узел в генерируемом XML документе
 * @param id – ID узла. Обязательно для генерируемого узла и необязательно для существующего.
 * @param xpath – Путь до узла в формате XPath.
 * @param transformAlgorithms – Массив URI алгоритмов преобразования узла XML документа. Опциональное поле для дайджеста существующеего узла. Обязательное для генерируемого.
 */
public data class XMLDSigReference(
    @JvmField val id: String?,
    @JvmField val xpath: String,
    @JvmField val transformAlgorithms: List<String>
)
