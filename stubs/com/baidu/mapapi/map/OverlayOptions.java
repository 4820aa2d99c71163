// Stands in for Baidu's OverlayOptions (com.baidu.mapapi.map): something to add to the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
