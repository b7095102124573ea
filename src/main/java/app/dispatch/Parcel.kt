package app.dispatch

import bd.Envelope
import ir.metrix.messaging.ParcelEvent
import metadata.Stamp

/**
 * A parcel with its metadata stamps, ready to send. Its JSON carries each stamp's data under the
 * stamp's name in "metaData" (see ServiceLocator).
 */
class Parcel(id: String, events: List<ParcelEvent>, @JvmField val stamps: List<Stamp>) : Envelope(id, events)
