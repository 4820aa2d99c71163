// Stands in for Baidu's Projection (com.baidu.mapapi.map): converts between screen pixels and
// points around the map's centre, at the scale of its zoom level (256 px show 360 degrees of
// longitude at zoom 0, halving per level).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {

	private final MapView view;
	private final BaiduMap map;

	Projection(MapView view, BaiduMap map) {
		this.view = view;
		this.map = map;
	}

	public LatLng fromScreenLocation(Point point) {
		MapStatus s = map.status;
		Point c = targetPoint();
		double scale = degreesPerPixel(s.zoom);
		double lng = s.target.longitude + (point.x - c.x) * scale;
		// This is a flat approximation around the centre, so points far from it land elsewhere
		// than on Baidu's Mercator map.
		double lat = s.target.latitude - (point.y - c.y) * scale * Math.cos(Math.toRadians(s.target.latitude));
		return new LatLng(lat, lng);
	}

	Point toScreenLocation(LatLng point) {
		MapStatus s = map.status;
		Point c = targetPoint();
		double scale = degreesPerPixel(s.zoom);
		int x = (int) Math.round(c.x + (point.longitude - s.target.longitude) / scale);
		int y = (int) Math.round(c.y - (point.latitude - s.target.latitude) / (scale * Math.cos(Math.toRadians(s.target.latitude))));
		return new Point(x, y);
	}

	/** Where the map's centre point is on screen: the status's target screen point, else the middle. */
	Point targetPoint() {
		Point p = map.status.targetScreen;
		return p != null ? p : new Point(view.getWidth() / 2, view.getHeight() / 2);
	}

	private static double degreesPerPixel(float zoom) {
		return 360.0 / (256.0 * Math.pow(2, zoom));
	}
}
