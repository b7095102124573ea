package bd

import ir.metrix.messaging.ParcelEvent
import parcel.BaseParcel

/** A parcel before its metadata stamps are attached (see app.dispatch.StampAttacher). */
open class Envelope(id: String, events: List<ParcelEvent>) : BaseParcel(id, events)
