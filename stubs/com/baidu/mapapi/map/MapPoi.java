// Stands in for Baidu's MapPoi (com.baidu.mapapi.map): a place label of the map tiles; the
// stand-in map has none, so none is ever reported.
package com.baidu.mapapi.map;

public class MapPoi {
}
