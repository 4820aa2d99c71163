package com.rentavo.jobtones.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.entity.LocalEntity;

import java.io.IOException;
import java.util.List;

/**
 * 定位, from the GPS and network providers of Android's LocationManager. Fixes are delivered on
 * the main thread; null means no fix could be had (no provider on, no permission, or none came
 * within the time allowed).
 */
public class LocationUtil {

	/** A single request gives up after this long */
	private static final long SINGLE_FIX_TIMEOUT = 15000;

	/** Smallest interval between continuous updates */
	private static final long UPDATE_INTERVAL = 2000;

	private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

	/**
	 * Bound to the main looper, so deliver reaches the callback on the main thread from any
	 * caller.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper());

	private ReceiveCallback callback;

	/**
	 * One listener is registered with both providers. Fixes from GPS and network arrive mixed,
	 * with no choosing between them.
	 */
	private LocationListener updateListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			if (callback != null) {
				callback.onReceive(toLocalEntity(location));
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public interface ReceiveCallback {
		void onReceive(LocalEntity localEntity);
	}

	public LocationUtil() {
	}

	/**
	 * 开始连续定位: the last known fix first, then every new fix, until stopLocation.
	 */
	public void startLocation(final ReceiveCallback callback) {
		this.callback = callback;
		LocationManager manager = getLocationManager();
		try {
			final Location last = getLastKnownLocation(manager);
			if (last != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The last fix is dropped if stopLocation or a new startLocation replaced
						// the callback before this ran.
						if (LocationUtil.this.callback == callback) {
							callback.onReceive(toLocalEntity(last));
						}
					}
				});
			}
			boolean requested = false;
			for (String provider : PROVIDERS) {
				if (manager.isProviderEnabled(provider)) {
					// Minimum distance 0: each provider reports at most every 2 seconds, however
					// little the device has moved.
					manager.requestLocationUpdates(provider, UPDATE_INTERVAL, 0, updateListener, Looper.getMainLooper());
					requested = true;
				}
			}
			// With no provider on but a last fix, only that fix is delivered and nothing follows.
			if (!requested && last == null) {
				deliver(callback, null);
			}
		} catch (SecurityException e) {
			deliver(callback, null);
		}
	}

	/**
	 * 停止定位
	 */
	public void stopLocation() {
		// Cleared first, so a last fix still waiting in the handler is dropped.
		callback = null;
		getLocationManager().removeUpdates(updateListener);
	}

	/**
	 * 单次定位: the last known fix, or else the next fix of the first provider that is on.
	 */
	public static void requestLocation(final ReceiveCallback callback) {
		final LocationManager manager = getLocationManager();
		try {
			Location last = getLastKnownLocation(manager);
			if (last != null) {
				// A last known fix is used however old it is.
				deliver(callback, last);
				return;
			}
			String provider = null;
			// GPS comes first in PROVIDERS, so it is chosen over network when both are on.
			for (String p : PROVIDERS) {
				if (manager.isProviderEnabled(p)) {
					provider = p;
					break;
				}
			}
			if (provider == null) {
				deliver(callback, null);
				return;
			}
			// The array lets the listener reach the timeout runnable, which is created after it.
			final Runnable[] timeout = new Runnable[1];
			final LocationListener listener = new LocationListener() {
				@Override
				public void onLocationChanged(Location location) {
					// The first fix stops the timeout and unregisters, so the callback is called
					// once.
					handler.removeCallbacks(timeout[0]);
					manager.removeUpdates(this);
					callback.onReceive(toLocalEntity(location));
				}

				@Override
				public void onStatusChanged(String provider, int status, Bundle extras) {
				}

				@Override
				public void onProviderEnabled(String provider) {
				}

				@Override
				public void onProviderDisabled(String provider) {
				}
			};
			timeout[0] = new Runnable() {
				@Override
				public void run() {
					manager.removeUpdates(listener);
					callback.onReceive(null);
				}
			};
			// The listener and the timeout both run on the main thread, so they cannot interleave.
			manager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
			handler.postDelayed(timeout[0], SINGLE_FIX_TIMEOUT);
		} catch (SecurityException e) {
			deliver(callback, null);
		}
	}

	private static LocationManager getLocationManager() {
		return (LocationManager) JobTunesApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * The newer of the providers' last known fixes; null when there is none.
	 */
	private static Location getLastKnownLocation(LocationManager manager) {
		Location best = null;
		for (String provider : PROVIDERS) {
			Location location = manager.getLastKnownLocation(provider);
			// The provider with the newest fix time wins.
			if (location != null && (best == null || location.getTime() > best.getTime())) {
				best = location;
			}
		}
		return best;
	}

	/**
	 * Posts the fix (or null) to the callback on the main thread.
	 */
	private static void deliver(final ReceiveCallback callback, final Location location) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onReceive(location == null ? null : toLocalEntity(location));
			}
		});
	}

	/**
	 * The fix with its address, looked up through Android's Geocoder where there is one.
	 */
	private static LocalEntity toLocalEntity(Location location) {
		LocalEntity entity = new LocalEntity();
		entity.setLatitude(location.getLatitude());
		entity.setLongitude(location.getLongitude());
		// Without a Geocoder, or when the lookup fails, only latitude and longitude are set.
		if (Geocoder.isPresent()) {
			try {
				List<Address> addresses = new Geocoder(JobTunesApplication.getInstance())
						.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
				if (addresses != null && !addresses.isEmpty()) {
					Address address = addresses.get(0);
					entity.setProvince(address.getAdminArea());
					entity.setCity(address.getLocality());
					// getMaxAddressLineIndex is -1 when the address has no lines.
					entity.setAddr(address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return entity;
	}
}
