package co.brimevio.plus.dranorio.geofence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingEvent;

import java.util.List;

import co.brimevio.plus.dranorio.DranorioInitializer;
import debug.CommandRegistry;
import kotlin.Pair;
import logging.LogHelper;

/**
 * Where Google Play services sends geofence transitions (GmsLocationProvider's PendingIntent): each
 * triggering geofence goes to the location module's trigger listener.
 */
public final class GeofenceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        if (event == null) {
            return;
        }
        if (event.hasError()) {
            LogHelper.logger.warnWithSubtag("Dranorio", "Geofence", "Geofence event with an error",
                    new Pair<>("Error", GeofenceStatusCodes.getStatusCodeString(event.getErrorCode())));
            return;
        }
        DranorioInitializer initializer = CommandRegistry.get(DranorioInitializer.class);
        List<Geofence> geofences = event.getTriggeringGeofences();
        if (initializer == null || geofences == null) {
            return;
        }
        for (Geofence geofence : geofences) {
            initializer.geofenceListener.onGeofenceTriggered(geofence.getRequestId());
        }
    }
}
