package co.brimevio.plus.messaging

/**
 * How soon an upstream message should go out. Declared from the least to the most urgent, so a
 * greater priority compares above a lesser one.
 */
enum class SendPriority {
    WHENEVER, BUFFER, LATE, SOON, IMMEDIATE
}
