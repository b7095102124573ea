package co.brimevio.plus.messages.downstream;

import java.util.Date;
import java.util.Map;

import app.data.Duration;
import app.data.MillisUnit;
import app.data.SecondsUnit;
import app.messaging.upstream.MessageTypeInfo;
import com.squareup.moshi.Json;

/**
 * A geofence the push server asks the app to watch: a circle ({@link #lat}, {@link #lng},
 * {@link #radius}), the transitions that trigger it ({@link #trigger}: 1 enter, 2 exit, 4 dwell, as
 * Google Play services' Geofence numbers them), until when, and the downstream message that a
 * trigger delivers ({@link #m}, of type {@link #a_5}), at most {@link #k} times (no limit when null
 * or negative) and not again within {@link #l}. The location module (geofence.GeofenceManager) keeps
 * it; the couriers' providers (app.messaging.upstream.GeofenceManager) watch it. The one-letter
 * field names are the ones the trigger handler reads (EventCallback kind 2).
 */
public class GeofenceMessage {
    public static final int TYPE = 71;

    public static final MessageTypeInfo<GeofenceMessage> INFO =
            new MessageTypeInfo<GeofenceMessage>(TYPE, moshi -> moshi.adapter(GeofenceMessage.class)) {};

    @Json(name = "id") public String id;
    @Json(name = "lat") public double lat;
    @Json(name = "long") public double lng;
    @Json(name = "radius") public float radius;
    @Json(name = "trigger") public int trigger = 1;
    @Json(name = "dwell_time") @MillisUnit public Duration dwellTime;
    @Json(name = "responsiveness") @MillisUnit public Duration responsiveness;
    @Json(name = "expiration_date") public Date expirationDate;
    @Json(name = "trigger_on_init") public Boolean triggerOnInit;
    @Json(name = "limit") public Integer k;
    @Json(name = "rate_limit") @SecondsUnit public Duration l;
    @Json(name = "message") public Map<String, Object> m;
    @Json(name = "message_type") public int a_5;

    public GeofenceMessage() {
    }
}
