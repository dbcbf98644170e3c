package arc.mf.plugin.geo.trans;

import arc.mf.plugin.geo.GeoPoint;

/**
 * Thin adapter that hands the arguments to the core MGRS converter and returns the plugin GeoPoint
 * type.
 */
public class MGRSToLatLon {

	/**
	 * Perform the conversion of MGRS coordinates to Lat, Lon.
	 * 
	 * @param zone UTM zone from MGRS coordinate
	 * @param band MGRS band of MGRS coordinate
	 * @param square_letters MGRS square_letters of MGRS coordinate
	 * @param easting easting part of MGRS coordinate
	 * @param northing northing part of MGRS coordinate
	 * @param precision number of digit precision in MGRS coordinate
	 * @return GeoPoint corresponding to MGRS coordinate
	 * @throws Throwable
	 */
	static public GeoPoint convert(
			int    zone,
			String band,
			String square_letters,
			double easting,
			double northing, 
			int    precision
	) throws Throwable {

		arc.geo.GeoPoint p = arc.geo.trans.MGRSToLatLon.convert(
				zone,
				band,
				square_letters,
				easting,
				northing, 
				precision
		);

		// The result is rebuilt from latitude and longitude alone, so callers never receive the
		// core arc.geo point.
		return new GeoPoint(p.latitude(), p.longitude()); 
	}

}
