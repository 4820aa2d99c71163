// Stands in for Baidu's UiSettings (com.baidu.mapapi.map): whether a drag pans the map. No compass
// is drawn.
package com.baidu.mapapi.map;

public class UiSettings {

	boolean gesturesEnabled = true;

	UiSettings() {
	}

	public void setAllGesturesEnabled(boolean enabled) {
		gesturesEnabled = enabled;
	}

	public void setCompassEnabled(boolean enabled) {
	}
}
