/*
 * Registers a receiver for location provider changes when constructed. Each broadcast re-reads
 * whether GPS or network location is on and passes that to gpsSwitchState. The receiver stays
 * registered until onDestroy is called.
 */
package com.jalvotec.library.utils.gpsutils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;

/**
 * Watches the location (GPS) switch and tells the GPS_Interface each time it changes; onDestroy
 * stops watching.
 */
public class GPS_Presenter {
    private final Context mContext;
    private final GPS_Interface mInterface;
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mInterface != null) {
                // The state is read fresh from LocationManager rather than taken from the intent,
                // so gpsSwitchState gets true when either provider is on.
                mInterface.gpsSwitchState(gpsIsOpen(context));
            }
        }
    };

    public GPS_Presenter(Context context, GPS_Interface gpsInterface) {
        // Registering on the application context keeps an Activity from being held by the
        // receiver, and onDestroy unregisters from this same context.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mInterface = gpsInterface;
        mContext.registerReceiver(mReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
    }

    /**
     * True when the GPS or the network location provider is on.
     */
    public boolean gpsIsOpen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return false;
        }
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public void onDestroy() {
        try {
            // Swallowing IllegalArgumentException lets onDestroy be called more than once without
            // failing.
            mContext.unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException ignored) {
            // already unregistered
        }
    }
}
