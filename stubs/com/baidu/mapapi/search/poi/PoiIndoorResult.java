// Stands in for Baidu's PoiIndoorResult (com.baidu.mapapi.search.poi); the app asks for none.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
