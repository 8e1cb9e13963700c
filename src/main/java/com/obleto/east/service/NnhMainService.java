package com.obleto.east.service;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;

import com.obleto.east.instance.UserInfo;

/**
 * Background service started by WelcomeActivity. SERVICE_KEY 99 reads the last known location
 * into UserInfo, where {@code getAmapLocation()} hands it out (e.g. to the fuel station detail).
 */
public class NnhMainService extends Service {
	public static final int KEY_LOCATION = 99;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.getIntExtra("SERVICE_KEY", 0) == KEY_LOCATION) {
			readLocation();
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	/**
	 * Keeps the newest of the providers' last known locations; without a location permission
	 * nothing is read.
	 */
	private void readLocation() {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
		Location best = null;
		try {
			for (String provider : lm.getProviders(true)) {
				Location location = lm.getLastKnownLocation(provider);
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		if (best != null) {
			UserInfo.getInstance().setAmapLocation(best);
		}
	}
}
