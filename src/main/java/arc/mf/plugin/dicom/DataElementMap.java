/*
 * Declares typed lookups of DICOM data element values by DataElementTag, plus the list of present
 * tags and the byte order. The registry's DataElementMapBridge implements it by delegating each
 * call to the media library's map.
 */
package arc.mf.plugin.dicom;

import java.util.Collection;
import java.util.Date;

public interface DataElementMap {

	public boolean bigEndian() throws Throwable;

	public Date dateValue(DataElementTag de) throws Throwable;

	public double doubleValue(DataElementTag de) throws Throwable;

	public double doubleValue(DataElementTag de, double defaultValue)
			throws Throwable;
	
	public double[] doubleValues(DataElementTag de)
			throws Throwable;

	public Collection<DataElementTag> elements() throws Throwable;

	public boolean hasValue(DataElementTag de) throws Throwable;

	public int intValue(DataElementTag de) throws Throwable;

	public int intValue(DataElementTag de, int defaultValue) throws Throwable;

	public short shortValue(DataElementTag de) throws Throwable;

	public short shortValue(DataElementTag de, short defaultValue)
			throws Throwable;

	public String stringValue(DataElementTag de) throws Throwable;

	public String stringValue(DataElementTag de, String defaultValue)
			throws Throwable;

	public int unsignedShortValue(DataElementTag de) throws Throwable;

	public int unsignedShortValue(DataElementTag de, int defaultValue)
			throws Throwable;

	/**
	 * In DataElementMapBridge, nested maps, person names, collections and typed wrappers are
	 * converted into this package's types before being returned.
	 */
	public Object valueOf(DataElementTag de) throws Throwable;

	public Collection valuesOf(DataElementTag de) throws Throwable;

}
