// Stands in for Baidu's ReverseGeoCodeResult (com.baidu.mapapi.search.geocode): the address of a
// point. With no place data to hand, each name is the grid cell that holds the point, named by its
// corner's coordinates: province 1 degree ("N39 E116"), city 0.1 ("N39.9 E116.4"), business circle
// 0.01, street 0.001; the address is the point itself ("N39.915000 E116.404000").
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ReverseGeoCodeResult extends SearchResult {

	public static class AddressComponent {
		public String province;
		public String city;
		public String street;
	}

	private final LatLng location;
	private final String address;
	private final String businessCircle;
	private final AddressComponent addressDetail = new AddressComponent();
	private final List<PoiInfo> poiList = new ArrayList<PoiInfo>();

	/** The result for a point; no point gives RESULT_NOT_FOUND. */
	ReverseGeoCodeResult(LatLng location) {
		this.location = location;
		if (location == null) {
			error = ERRORNO.RESULT_NOT_FOUND;
			address = null;
			businessCircle = null;
			return;
		}
		address = cell(location, 6);
		businessCircle = cell(location, 2);
		addressDetail.province = cell(location, 0);
		addressDetail.city = cell(location, 1);
		addressDetail.street = cell(location, 3);
		// The one place known near the point is the point itself.
		PoiInfo poi = new PoiInfo();
		poi.name = addressDetail.street;
		poi.address = address;
		poi.city = addressDetail.city;
		poi.location = location;
		poiList.add(poi);
	}

	/** The cell of 10^-decimals degrees holding the point, named by its south-west corner. */
	private static String cell(LatLng p, int decimals) {
		double size = Math.pow(10, decimals);
		double lat = Math.floor(p.latitude * size) / size;
		double lng = Math.floor(p.longitude * size) / size;
		return String.format(Locale.US, "%s%." + decimals + "f %s%." + decimals + "f",
				lat < 0 ? "S" : "N", Math.abs(lat), lng < 0 ? "W" : "E", Math.abs(lng));
	}

	public LatLng getLocation() {
		return location;
	}

	public String getAddress() {
		return address;
	}

	public String getBusinessCircle() {
		return businessCircle;
	}

	public AddressComponent getAddressDetail() {
		return addressDetail;
	}

	public List<PoiInfo> getPoiList() {
		return poiList;
	}
}
