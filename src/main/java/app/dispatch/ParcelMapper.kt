/*
 * Implements one Rx mapping function whose behaviour is chosen by the mode given at construction,
 * so the same class serves three pipeline steps. Mode 1 converts stored events into their parcel
 * event forms. Any mode other than 0 or 1 attaches a freshly built list of metadata stamps to a
 * parcel. Mode 0 sends a stamped parcel through the owner's network courier and reports the
 * outcome back to the owner. Mode 0 relies on the stamping step having run first, because it reads
 * the device info stamp from the parcel.
 */
package app.dispatch

import ir.metrix.messaging.CustomEvent
import ir.metrix.messaging.CustomParcelEvent
import ir.metrix.messaging.EventType
import ir.metrix.messaging.ParcelRevenue
import ir.metrix.messaging.Revenue
import ir.metrix.messaging.SessionStartEvent
import ir.metrix.messaging.SessionStartParcelEvent
import ir.metrix.messaging.SessionStopEvent
import ir.metrix.messaging.SessionStopParcelEvent
import ir.metrix.messaging.SystemEvent
import ir.metrix.messaging.SystemParcelEvent

import java.security.MessageDigest

import app.scheduling.Schedulers as BaseSchedulers
import app.scheduling.MetrixAppConfig as Constants
import common.flatten
import common.hashIndex
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function
import logging.LogHelper.logger as Logger
import metadata.MetaDataStamp
import metadata.Stamp
import parcel.BaseParcel
import stamp.DynamicStamp
import stamp.LazyStamp
import stamp.SimpleStamp

/**
 * One step of the event pipeline, picked by [mode]:
 * 0 sends a stamped parcel, 1 turns stored events into parcel events,
 * any other value attaches the metadata stamps to a parcel.
 */
class ParcelMapper<T : Any, R : Any>(
    @JvmField val owner: EventManager,
    @JvmField val mode: Int,
) : Function<T, R> {

    /**
     * The input and output types are cast per mode, so a caller must pair the mode with matching T
     * and R types or a ClassCastException follows.
     */
    @Suppress("UNCHECKED_CAST")
    override fun apply(bytes: T): R {
        when (mode) {

            0 -> {
                bytes as Parcel
                // An empty parcel is only logged here; it falls through to the completed
                // Completable at the end of this branch.
                if (bytes.events.isEmpty()) {
                    Logger.warn("Event", "Attempting to send empty parcel, ignoring parcel")
                }
                if (bytes.events.isNotEmpty()) {
                    val networkCourier = owner.networkCourier
                    val api = networkCourier.api()
                    val appId = Constants.appId
                    val authentication = networkCourier.authentication
                    // A non-empty parcel must carry a device info stamp, otherwise the !! throws a
                    // NullPointerException.
                    val deviceInfoStamp = bytes.stamps.firstOrNull {
                        it.type == MetaDataStamp.DEVICE_INFO_STAMP
                    }!!
                    val stampData = flatten((deviceInfoStamp as LazyStamp).data.value)
                    // The first event's time in milliseconds is both hashed into an index and
                    // prefixed to the signed text, so the signature depends on event order.
                    val compileTimeTimestamp = bytes.events[0].time.toMillis()

                    // Unsigned SDK configurations send a null authorization instead of a signature
                    // header.
                    val authorization =
                        if (authentication.isSdkSigned) {
                            Logger.debug("Authentication", "SDK is signed. generating the key...")
                            // Sorting the keys gives the hashed indices a stable meaning
                            // regardless of the map's iteration order.
                            val sortedKeys = stampData.keys.sorted().toList()
                            val size = sortedKeys.size
                            // Each signature part picks one device info value by its index among the sorted keys
                            val keyIndices = listOf(
                                hashIndex(compileTimeTimestamp, size),
                                hashIndex(authentication.sdkSignature.appId, size),
                                hashIndex(authentication.sdkSignature.adId, size),
                                hashIndex(authentication.sdkSignature.advertisingIdentifier, size),
                                hashIndex(authentication.sdkSignature.osVersion, size)
                            )
                            // The signed text concatenates the timestamp, the four signature
                            // fields in fixed order, and then the five selected device info
                            // values, each turned into text with toString.
                            val signingData = "$compileTimeTimestamp${authentication.sdkSignature.appId}" +
                                    "${authentication.sdkSignature.adId}" +
                                    "${authentication.sdkSignature.advertisingIdentifier}" +
                                    "${authentication.sdkSignature.osVersion}" +
                                    keyIndices.joinToString("") { index -> stampData[sortedKeys[index]].toString() }

                            val digest = MessageDigest.getInstance("SHA-256")
                                .digest(signingData.toByteArray(Charsets.UTF_8))
                            // Each digest byte becomes two uppercase hex characters, high nibble
                            // first. For example, byte 0x3A gives "3A", so the 32-byte SHA-256
                            // digest yields 64 characters.
                            val result = StringBuilder(digest.size * 2)
                            for (byte in digest) {
                                // Masking with 0xf after the shift drops the sign extension from
                                // negative bytes. For example, 0xF0 as a byte is -16, shifted
                                // right by 4 gives -1, and masking gives 15, which is "F".
                                result.append("0123456789ABCDEF"[(byte.toInt() shr 4) and 0xf])
                                result.append("0123456789ABCDEF"[byte.toInt() and 0xf])
                            }
                            val sha256 = result.toString()

                            "Signature secret_id=\"${authentication.sdkSignature.signatureSecretId}\", " +
                                    "signature=\"$sha256\", " +
                                    "algorithm=\"SHA-256\", " +
                                    "headers=\"timestamp app_secret metaData.${MetaDataStamp.DEVICE_INFO_STAMP.stampName}\""
                        } else {
                            null
                        }

                    // Sending runs on the io scheduler and the callbacks run on the computation
                    // scheduler. ParcelSendCallback is given 0 on success and 1 on error, and
                    // ignoreElement reduces the result to a Completable.
                    return api.sendEvents(appId, authorization, "Android-android", "1.1.3", bytes)
                        .subscribeOn(BaseSchedulers.ioScheduler)
                        .observeOn(BaseSchedulers.computationScheduler)
                        .doOnSuccess(ParcelSendCallback(owner, bytes, 0))
                        .doOnError(ParcelSendCallback(owner, bytes, 1))
                        .ignoreElement() as R
                }
                // Reached only for an empty parcel, so the pipeline completes without a network
                // call.
                return Completable.complete() as R
            }

            1 -> {
                bytes as List<EventKey>
                return bytes.map {
                    // Each event is cast to the class matching its type tag, so a mismatched tag
                    // throws ClassCastException.
                    when (it.type) {
                        EventType.SESSION_START -> {
                            it as SessionStartEvent
                            SessionStartParcelEvent(it.type, it.id, it.sessionId, it.sessionNum, it.time)
                        }
                        EventType.SESSION_STOP -> {
                            it as SessionStopEvent
                            SessionStopParcelEvent(
                                it.type, it.id, it.sessionId, it.sessionNum, it.time, it.screenFlow,
                                it.duration
                            )
                        }
                        EventType.CUSTOM -> {
                            it as CustomEvent
                            CustomParcelEvent(
                                it.type, it.id, it.sessionId, it.sessionNum, it.time, it.name, it.attributes,
                                it.metrics
                            )
                        }
                        EventType.REVENUE -> {
                            it as Revenue
                            ParcelRevenue(
                                it.type, it.id, it.sessionId, it.sessionNum, it.time, it.name, it.revenue,
                                it.orderId, it.currency
                            )
                        }
                        // System parcel events carry no session id or session number, unlike the
                        // other four kinds.
                        EventType.SYSTEM -> {
                            it as SystemEvent
                            SystemParcelEvent(
                                it.type, it.id, it.time, it.messageName,
                                it.data
                            )
                        }
                    }
                } as R
            }

            else -> {
                bytes as BaseParcel
                // A value that is already a Parcel is passed through unchanged, so it is not
                // stamped twice.
                if (bytes is Parcel) {
                    return Single.just(bytes) as R
                }
                // One stamp is built per MetaDataStamp value, in declaration order, with the kind
                // and argument chosen by ordinal. Any ordinal above 9 throws
                // NoWhenBranchMatchedException.
                val stamps: List<Stamp> = MetaDataStamp.values().toList().map { type ->
                    when (type.ordinal) {
                        0 -> SimpleStamp(0)
                        1 -> DynamicStamp(0)
                        2 -> SimpleStamp(1)
                        3 -> DynamicStamp(3)
                        4 -> DynamicStamp(1)
                        5 -> DynamicStamp(2)
                        6 -> DynamicStamp(4)
                        7 -> SimpleStamp(4)
                        8 -> SimpleStamp(2)
                        9 -> SimpleStamp(3)
                        else -> throw NoWhenBranchMatchedException()
                    }
                }
                // The stamp list is wrapped in a Single and handed to StampAttacher together with
                // the base parcel.
                return Single.just(stamps).map(StampAttacher(bytes)) as R
            }
        }
    }

}
