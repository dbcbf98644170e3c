/*
 * Checks DICOM person-name parsing, the merging of a DICOM time string into a date, and the
 * conversion of age strings into fractional years.
 */
package arc.mf.plugin.dicom;

import org.junit.jupiter.api.Test;

import java.util.Calendar;
import java.util.Date;

import static org.junit.jupiter.api.Assertions.*;

class DicomPersonNameTest {

    @Test
    void parseStructuredAndPlainNames() {
        // Caret-separated parts run last, first, middle and prefix. The empty middle and the
        // absent suffix both come back null, and the full name is ordered prefix, first, last.
        DicomPersonName pn = DicomPersonName.parse("Smith^John^^Dr");
        assertEquals("Smith", pn.last());
        assertEquals("John", pn.first());
        assertNull(pn.middle());
        assertEquals("Dr", pn.prefix());
        assertNull(pn.suffix());
        assertEquals("Dr John Smith", pn.fullName());
        assertEquals("Dr John Smith", pn.convertToSingleString());

        DicomPersonName plain = DicomPersonName.parse("John Smith");
        assertFalse(plain.hasParts());
        assertEquals("John Smith", plain.fullName());
        assertEquals("John Smith", plain.convertToSingleString());
        assertNull(DicomPersonName.parse(null));
    }

    @Test
    void dateTimeAndAges() throws Throwable {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time of day, so the date holds midnight and only the time
        // string adds hours. clear() also leaves MILLISECOND at zero, which is why it is set
        // separately below.
        c.clear();
        c.set(2021, Calendar.MARCH, 4);
        // The fraction .250000 seconds becomes 250 ms.
        Date dt = DicomDateTime.dateTime(c.getTime(), "134507.250000");
        c.set(2021, Calendar.MARCH, 4, 13, 45, 7);
        c.set(Calendar.MILLISECOND, 250);
        assertEquals(c.getTime(), dt);

        assertEquals(45.0, DicomDateTime.ageStringToYears("045Y"), 1e-9);
        // Six months is 6/12 = 0.5 years. Weeks become days (3W = 21) divided by 365.25, and so do
        // days.
        assertEquals(0.5, DicomDateTime.ageStringToYears("006M"), 1e-9);
        assertEquals(21.0 / 365.25, DicomDateTime.ageStringToYears("003W"), 1e-9);
        assertEquals(10.0 / 365.25, DicomDateTime.ageStringToYears("010D"), 1e-9);
    }

}
