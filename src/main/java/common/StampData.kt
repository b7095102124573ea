package common

/**
 * Flattens nested maps into one level, joining keys with dots: {"screen": {"width": 1}} gives
 * {"screen.width": 1}.
 */
fun flatten(map: Map<String, Any?>, prefix: String = ""): Map<String, Any?> {
    val result = LinkedHashMap<String, Any?>()
    for ((key, value) in map) {
        val name = if (prefix.isEmpty()) key else "$prefix.$key"
        if (value is Map<*, *>) {
            @Suppress("UNCHECKED_CAST")
            result.putAll(flatten(value as Map<String, Any?>, name))
        } else {
            result[name] = value
        }
    }
    return result
}

/** An index below size picked by the value's hash, the same for the same value. */
fun hashIndex(value: Any?, size: Int): Int = Math.floorMod(value.hashCode(), size)
