package co.brimevio.plus.dranorio.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.LocationResult;

import co.brimevio.plus.dranorio.DranorioModule;
import debug.CommandRegistry;

/**
 * Where Google Play services sends the location updates the SDK asked for (GmsLocationProvider's
 * PendingIntent): each result goes to the provider.
 */
public final class LocationUpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DranorioModule module = CommandRegistry.get(DranorioModule.class);
        if (module != null && LocationResult.hasResult(intent)) {
            module.locationProvider.onLocationResult(LocationResult.extractResult(intent));
        }
    }
}
