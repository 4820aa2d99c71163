// Stands in for Baidu's BaiduMap (com.baidu.mapapi.map): the state of one map, its markers, info
// window, status (centre and zoom), location point and listeners, shown by its MapView.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}

	private final MapView view;
	private final UiSettings uiSettings = new UiSettings();
	private final Projection projection;
	final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
	// The SDK's initial view until the app moves the map.
	MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f, null);
	InfoWindow infoWindow;
	boolean myLocationEnabled;
	MyLocationData myLocationData;
	OnMapClickListener clickListener;
	OnMapTouchListener touchListener;

	BaiduMap(MapView view) {
		this.view = view;
		this.projection = new Projection(view, this);
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public Projection getProjection() {
		return projection;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		view.invalidate();
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
		view.invalidate();
	}

	public void addOverlay(OverlayOptions options) {
		overlays.add(options);
		view.invalidate();
	}

	/** Removes every marker and the info window. */
	public void clear() {
		overlays.clear();
		showInfoWindow(null);
	}

	/** Only one info window is shown at a time. */
	public void showInfoWindow(InfoWindow window) {
		infoWindow = window;
		view.setInfoView(window == null ? null : window.view);
		view.refresh();
	}

	public void animateMapStatus(MapStatusUpdate update) {
		status = update.applyTo(status);
		view.refresh();
	}

	/** The map moves at once; the duration changes nothing. */
	public void animateMapStatus(MapStatusUpdate update, int durationMs) {
		animateMapStatus(update);
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		clickListener = listener;
	}

	public void setOnMapTouchListener(OnMapTouchListener listener) {
		touchListener = listener;
	}

	/** Moves the map with a finger that moved by (dx, dy) pixels. */
	void panBy(float dx, float dy) {
		Point centre = projection.targetPoint();
		LatLng target = projection.fromScreenLocation(new Point(Math.round(centre.x - dx), Math.round(centre.y - dy)));
		status = new MapStatus(target, status.zoom, status.targetScreen);
		view.refresh();
	}
}
