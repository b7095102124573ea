package app.dispatch

import io.reactivex.rxjava3.functions.Function
import metadata.Stamp
import parcel.BaseParcel

/** Gives the parcel the stamps it is mapped with, as a Parcel under the same id. */
class StampAttacher(private val parcel: BaseParcel) : Function<List<Stamp>, Parcel> {
    override fun apply(stamps: List<Stamp>): Parcel = Parcel(parcel.id, parcel.events, stamps)
}
