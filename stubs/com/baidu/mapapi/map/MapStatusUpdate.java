// Stands in for Baidu's MapStatusUpdate (com.baidu.mapapi.map): a change of the map's status.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {

	private final MapStatus change;

	MapStatusUpdate(MapStatus change) {
		this.change = change;
	}

	/** The given status with the parts this update sets replaced. */
	MapStatus applyTo(MapStatus status) {
		return new MapStatus(
				change.target != null ? change.target : status.target,
				Float.isNaN(change.zoom) ? status.zoom : change.zoom,
				change.targetScreen != null ? change.targetScreen : status.targetScreen);
	}
}
