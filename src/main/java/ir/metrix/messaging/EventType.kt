package ir.metrix.messaging

/**
 * The analytics SDK's event types. The event store gives each its own pending limit by ordinal:
 * custom, revenue, the two session types together, then system.
 */
enum class EventType {
    CUSTOM,
    REVENUE,
    SESSION_START,
    SESSION_STOP,
    SYSTEM
}
