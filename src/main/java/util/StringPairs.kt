package util

/**
 * Splits at the first occurrence of [delimiter] and drops it: "k=>v=>w" on "=>" gives ("k", "v=>w").
 * When there is no match the pair is (this, "").
 */
fun String.splitPairByString(delimiter: String): Pair<String, String> {
    val index = indexOf(delimiter)
    if (index < 0) {
        return Pair(this, "")
    }
    return Pair(substring(0, index), substring(index + delimiter.length))
}
