package stamp

import metadata.Stamp

/** A stamp whose data is read once, when it is first asked for. */
abstract class LazyStamp : Stamp() {
    val data: Lazy<Map<String, Any?>> = lazy { collect() }

    protected abstract fun collect(): Map<String, Any?>

    override fun value(): Map<String, Any?> = data.value
}
