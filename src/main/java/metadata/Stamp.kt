package metadata

/** One metadata stamp of a parcel: its type and the data it carries. */
abstract class Stamp {
    abstract val type: MetaDataStamp
    abstract fun value(): Map<String, Any?>
}
