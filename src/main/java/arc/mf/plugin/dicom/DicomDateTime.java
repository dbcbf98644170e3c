/*
 * Delegates to the module's DICOM helpers: combining a date with a time string, and converting age
 * strings to years.
 */
package arc.mf.plugin.dicom;

import java.util.Date;

public class DicomDateTime {

	public static Date dateTime(Date date, String time) throws Throwable {
		return arc.mf.modules.dicom.DicomDateTime.dateTime(date, time);
	}
	
	public static double ageStringToYears(String as){
		return arc.mf.modules.dicom.DicomDateTime.ageStringToYears(as);
	}

}
