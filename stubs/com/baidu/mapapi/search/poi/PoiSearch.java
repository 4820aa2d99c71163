// Stands in for Baidu's PoiSearch (com.baidu.mapapi.search.poi), whose place server cannot be
// reached: a search in a city answers on the main looper with one place made from what it is
// given, named by the keyword, in that city. When the city is a grid cell named as the stand-in
// geocoder names cities ("N39.9 E116.4"), the place lies at the cell's centre; otherwise it has no
// location.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PoiSearch {

	private static final Pattern CELL = Pattern.compile("([NS])(\\d+(?:\\.(\\d+))?) ([EW])(\\d+(?:\\.\\d+)?)");

	private OnGetPoiSearchResultListener listener;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchInCity(PoiCitySearchOption option) {
		final List<PoiInfo> found = new ArrayList<PoiInfo>();
		// This gives at most one place whatever the page capacity, while Baidu's search returns up
		// to that many places per page.
		if (option.keyword != null && option.keyword.length() > 0 && option.pageCapacity > 0) {
			PoiInfo poi = new PoiInfo();
			poi.name = option.keyword;
			poi.city = option.city;
			poi.address = option.city == null ? option.keyword : option.city + " " + option.keyword;
			poi.location = cellCentre(option.city);
			found.add(poi);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(new PoiResult(found));
				}
			}
		});
		return true;
	}

	/** No answers are given after this. */
	public void destroy() {
		listener = null;
	}

	private static LatLng cellCentre(String city) {
		Matcher m = city == null ? null : CELL.matcher(city);
		if (m == null || !m.matches()) {
			return null;
		}
		double half = Math.pow(10, -(m.group(3) == null ? 0 : m.group(3).length())) / 2;
		double lat = ("S".equals(m.group(1)) ? -1 : 1) * Double.parseDouble(m.group(2)) + half;
		double lng = ("W".equals(m.group(4)) ? -1 : 1) * Double.parseDouble(m.group(5)) + half;
		return new LatLng(lat, lng);
	}
}
