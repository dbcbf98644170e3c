/*
 * Tests value parsing in single data types. value(String) either returns the native value or
 * throws ExInvalidValue, and refused asserts the throw for every string it is given. Covered are
 * numeric bounds and int overflow, string length and pattern, formatted strings such as e-mail
 * addresses, URLs and identifiers, and date text that must parse back to what it was written from.
 */
package arc.dtype;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class DataTypeTest {

    /**
     * The rejected value is passed as the assertion message, so a failure names the string that
     * was wrongly accepted.
     */
    private static void refused(DataType t, String... values) {

        for (String v : values) {
            assertThrows(DataType.ExInvalidValue.class, () -> t.value(v), v);
        }
    }

    @Test
    void numbersStayWithinInclusiveBounds() throws Throwable {

        IntegerType it = new IntegerType(1, 5);
        assertEquals(1, it.value("1"));
        // Spaces around the number are trimmed before parsing. Bounds are inclusive: 1 and 5 pass,
        // 0 and 6 fail, and fractions, words and the empty string are refused.
        assertEquals(5, it.value(" 5 "));
        refused(it, "0", "6", "2.5", "x", "");
        // 2147483648 is one more than Integer.MAX_VALUE, so even an unbounded IntegerType refuses
        // it.
        refused(new IntegerType(), "2147483648");
        assertEquals(0.5f, new FloatType(0, 1).value("0.5"));
        // For the range 0 to 1, NaN is refused as well as 1.5.
        refused(new FloatType(0, 1), "1.5", "NaN");
    }

    @Test
    void stringsCheckLengthAndPattern() throws Throwable {

        assertEquals("abc", new StringType(3).value("abc"));
        // Lengths outside 2 to 4 fail: "a" has 1 character and "abcde" has 5.
        refused(new StringType(2, 4), "a", "abcde");
        StringType yn = new StringType(10, Pattern.compile("yes|no"));
        assertEquals("no", yn.value("no"));
        // The pattern must match the whole value, so "yesno" fails although it begins with "yes".
        refused(yn, "maybe", "yesno");
    }

    @Test
    void formedStringsRefuseMalformedText() throws Throwable {

        assertEquals("a.b@mail.example.org", new EmailAddressType().value("a.b@mail.example.org"));
        // The refused addresses have no @, two @, a space, or an empty label before the domain.
        refused(new EmailAddressType(), "a.b", "a@b@c", "a b@c.org", "a@.org");
        assertEquals("https://host:8080/x?y=1", new UrlType().value("https://host:8080/x?y=1"));
        refused(new UrlType(), "not a url", "nosuch://x");
        assertEquals("my_id-2.x", new IdentifierType().value("my_id-2.x"));
        refused(new IdentifierType(), "", "2abc", "has space", "a/b");
        refused(new KeywordType(), "two words");
        assertEquals("1.22.3", new HierarchicalIdType().value("1.22.3"));
        // Empty groups, letters and a trailing dot are refused, while dot-separated digit groups
        // pass.
        refused(new HierarchicalIdType(), "1..2", "1.a", "1.");
        refused(new BooleanType(), "yes");
        // "TRUE" parses regardless of case, but "yes" is not accepted as a boolean.
        assertEquals(true, new BooleanType().value("TRUE"));
        refused(new ConstantType("c"), "d");
    }

    @Test
    void datesParseWhatTheyWrite() throws Throwable {

        Calendar c = Calendar.getInstance();
        // clear() zeroes every field, milliseconds included, so the Date built here can compare
        // equal after its round trip through text.
        c.clear();
        c.set(2024, Calendar.FEBRUARY, 29, 13, 45, 10);
        Date d = c.getTime();
        assertEquals(d, new DateType().value(DateType.dateTimeAsString(d)));
        c.set(2024, Calendar.FEBRUARY, 29, 0, 0, 0);
        // DATE_ONLY parses to midnight of the day, so the expected value sets the time fields to
        // zero.
        assertEquals(c.getTime(), DateType.DATE_ONLY.value(DateType.dateAsString(d)));
        assertEquals(DateType.dateAsString(d), DateType.DATE_ONLY.toString(d));
        refused(DateType.DATE_ONLY, DateType.dateTimeAsString(d));
        // A DateType built with Fuzzy.YES refuses text that carries only the date.
        refused(new DateType(Fuzzy.YES), DateType.dateAsString(d));
        // Refused: February 29 of a non-leap year, year-first text, hour 25, and trailing
        // characters.
        refused(new DateType(), "29-Feb-2023", "2024-02-29", "29-Feb-2024 25:00:00", "29-Feb-2024x");
    }
}
