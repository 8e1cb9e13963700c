package com.obleto.east.service;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;

import com.obleto.east.instance.UserInfo;

/**
 * Background service started by WelcomeActivity. SERVICE_KEY 99 reads the newest last known
 * location into UserInfo, where {@code getAmapLocation()} hands it out (e.g. to the fuel station
 * detail); without a location permission nothing is read.
 */
public class NnhMainService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent.getIntExtra("SERVICE_KEY", 0) == 99) {
			LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
			try {
				for (String provider : lm.getProviders(true)) {
					Location location = lm.getLastKnownLocation(provider);
					Location best = UserInfo.getInstance().getAmapLocation();
					if (location != null && (best == null || location.getTime() > best.getTime())) {
						UserInfo.getInstance().setAmapLocation(location);
					}
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
