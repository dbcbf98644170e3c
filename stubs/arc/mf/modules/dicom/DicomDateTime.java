// Stand-in for the server's DICOM date and time conversions (DICOM TM times and AS age strings).
package arc.mf.modules.dicom;

import java.util.Calendar;
import java.util.Date;

/**
 * DICOM date, time and age conversions.
 */
public class DicomDateTime {

    /**
     * The day of the given date at the given DICOM time (HH, HHMM, HHMMSS or HHMMSS.FFFFFF; colons
     * between the parts are allowed). A null or empty time gives the date unchanged.
     */
    public static Date dateTime(Date date, String time) throws Throwable {
        if (date == null || time == null || time.trim().isEmpty()) {
            return date;
        }
        String t = time.trim().replace(":", "");
        String frac = "";
        int dot = t.indexOf('.');
        if (dot != -1) {
            frac = t.substring(dot + 1);
            t = t.substring(0, dot);
        }
        if (t.length() < 2 || t.length() > 6 || t.length() % 2 != 0) {
            throw new Exception("Invalid DICOM time: " + time);
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(t.substring(0, 2)));
        c.set(Calendar.MINUTE, t.length() >= 4 ? Integer.parseInt(t.substring(2, 4)) : 0);
        c.set(Calendar.SECOND, t.length() == 6 ? Integer.parseInt(t.substring(4, 6)) : 0);
        c.set(Calendar.MILLISECOND, frac.isEmpty() ? 0 : Integer.parseInt((frac + "00").substring(0, 3)));
        return c.getTime();
    }

    /**
     * A DICOM age string (nnnD, nnnW, nnnM or nnnY) in years.
     */
    public static double ageStringToYears(String as) {
        String a = as.trim();
        double n = Double.parseDouble(a.substring(0, a.length() - 1));
        switch (Character.toUpperCase(a.charAt(a.length() - 1))) {
        case 'Y':
            return n;
        case 'M':
            return n / 12.0;
        case 'W':
            return n * 7.0 / 365.25;
        case 'D':
            return n / 365.25;
        default:
            throw new IllegalArgumentException("Invalid DICOM age string: " + as);
        }
    }

}
