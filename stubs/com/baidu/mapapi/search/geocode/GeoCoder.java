// Stands in for Baidu's GeoCoder (com.baidu.mapapi.search.geocode), whose geocoding server cannot be
// reached: a reverse geocode answers on the main looper with the given point and names made from
// its coordinates (see ReverseGeoCodeResult).
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

public class GeoCoder {

	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		final LatLng location = option.location;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(location));
				}
			}
		});
		return true;
	}

	/** No answers are given after this. */
	public void destroy() {
		listener = null;
	}
}
