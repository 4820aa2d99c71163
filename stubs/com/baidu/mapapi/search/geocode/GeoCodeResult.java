// Stands in for Baidu's GeoCodeResult (com.baidu.mapapi.search.geocode): the point of an address.
// The app asks for none, so none is made.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
