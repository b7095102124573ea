package app.dispatch

/** A change to the stored events: an event added, or an event's id removed. */
sealed class StoreOperation {
    class Add(@JvmField val event: EventKey) : StoreOperation()
    class Remove(@JvmField val id: String) : StoreOperation()
}
