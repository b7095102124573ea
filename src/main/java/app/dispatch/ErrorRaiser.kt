package app.dispatch

/**
 * The parcel stamper that EventManager is given. The stamps themselves are built and attached by
 * ParcelMapper's stamping mode (one of each MetaDataStamp) when a parcel is sent.
 */
class ErrorRaiser
