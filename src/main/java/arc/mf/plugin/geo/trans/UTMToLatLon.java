package arc.mf.plugin.geo.trans;

import arc.mf.plugin.geo.GeoPoint;

/**
 * Take UTM x,y coordinates in meters, which are part of a UTM Zone,
 * and return (lat, lng) in degrees.
 */
public class UTMToLatLon 
{
	/**
	 * Perform the conversion of UTM coordinates to Lat, Lon.
	 * 
	 * @param x  x coordinate
	 * @param y  y coordinate
	 * @param zone UTM zone
	 * @param southhemisphere if true, then the UTM zone is in the southern hemisphere.
	 * @return GeoPoint corresponding to UTM x, y
	 * @throws Throwable
	 */
	static public GeoPoint convert(
			double x,
			double y,
			int zone,
			boolean southhemisphere
	) throws Throwable {
		// The arguments pass unchanged to the core converter, and any exception it throws reaches
		// the caller.
		arc.geo.GeoPoint p = arc.geo.trans.UTMToLatLon.convert(
				x,
				y,
				zone,
				southhemisphere
		);

		// This copies only latitude and longitude into the plugin GeoPoint.
		return new GeoPoint(p.latitude(), p.longitude()); 
	}

}
