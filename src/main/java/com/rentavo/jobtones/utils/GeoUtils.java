/*
 * Computes the great-circle distance in metres between two points with the haversine formula on a
 * sphere of radius EARTH_RADIUS.
 */
package com.rentavo.jobtones.utils;

public class GeoUtils {
	private static final double EARTH_RADIUS = 6378137.0;

	/**
	 * 根据两点经纬度计算距离（米）
	 */
	public static double calculateDistance(double lng1,
			double lat1, double lng2, double lat2) {
		// Each point is given longitude first, then latitude.
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double latDiff = radLat1 - radLat2;
		double lngDiff = Math.toRadians(lng1) - Math.toRadians(lng2);

		double distance = EARTH_RADIUS
				* 2.0D
				* Math.asin(Math.sqrt(Math.pow(Math.sin(latDiff / 2.0D), 2.0D)
						+ Math.cos(radLat1) * Math.cos(radLat2)
						* Math.pow(Math.sin(lngDiff / 2.0D), 2.0D)));

		// Rounds to four decimals: 1234.567891 becomes 1234.5679.
		return Math.round(distance * 10000.0D) / 10000.0D;
	}
}
