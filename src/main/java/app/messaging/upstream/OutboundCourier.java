package app.messaging.upstream;

/**
 * A courier that also carries parcels upstream; its type is both its API version and the largest
 * parcel (in bytes of message JSON) it takes.
 */
public interface OutboundCourier extends UpstreamSender {
}
