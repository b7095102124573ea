package parcel

import ir.metrix.messaging.ParcelEvent

/** A batch of the analytics SDK's events under one id, as it goes to the server. */
abstract class BaseParcel(
    @JvmField val id: String,
    @JvmField val events: List<ParcelEvent>
)
