// Stands in for Baidu's MapStatus (com.baidu.mapapi.map): the map's centre point, zoom level and the
// screen point the centre is shown at. A built status leaves unset parts (null, NaN) as they were.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {

	public final LatLng target;
	public final float zoom;
	public final Point targetScreen;

	MapStatus(LatLng target, float zoom, Point targetScreen) {
		this.target = target;
		this.zoom = zoom;
		this.targetScreen = targetScreen;
	}

	public static final class Builder {

		private LatLng target;
		private float zoom = Float.NaN;
		private Point targetScreen;

		public Builder target(LatLng target) {
			this.target = target;
			return this;
		}

		public Builder targetScreen(Point targetScreen) {
			this.targetScreen = targetScreen;
			return this;
		}

		public Builder zoom(float zoom) {
			this.zoom = zoom;
			return this;
		}

		public MapStatus build() {
			return new MapStatus(target, zoom, targetScreen);
		}
	}
}
