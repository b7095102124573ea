package ir.metrix.messaging

/**
 * How soon a stored event is sent: IMMEDIATE at once, WHENEVER after the send delay or a full
 * batch. Declared from lowest to highest, so compareTo picks the most urgent of several.
 */
enum class SendPriority {
    WHENEVER,
    IMMEDIATE
}
