package co.brimevio.plus.messaging

/** The registration state of a courier (callers also name it CourierState). */
enum class RegistrationState {
    REGISTRATION_SYNCING, NOT_REGISTERED, NEW_REGISTRATION, REGISTRATION_SYNCED, UNAVAILABLE
}
