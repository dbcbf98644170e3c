/*
 * Checks plugin data types. Each type must save its name and restrictions as exact XML text,
 * report one name from both name() and its wrapped type, match enumeration values with the case
 * rule it was given, and format dates and booleans as text.
 */
package arc.mf.plugin.dtype;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import arc.xml.XmlStringWriter;

import java.util.Date;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

class PluginDataTypeTest {

    enum Colour {
        RED, GREEN
    }

    /**
     * Saves the type into a fresh writer and returns the whole document, so each assertion
     * compares complete XML rather than fragments.
     */
    private static String saved(Type t) throws Throwable {

        XmlStringWriter w = new XmlStringWriter();
        t.save(w);
        return w.document();
    }

    @Test
    void eachTypeNamesWhatItWrapsAndSavesItsRestrictions() throws Throwable {

        assertEquals("<type name=\"integer\"><restriction base=\"integer\"><minimum>0</minimum>"
                + "<maximum>10</maximum></restriction></type>", saved(new IntegerType(0, 10)));
        assertEquals("<type name=\"string\"><restriction base=\"string\"><max-length>5</max-length>"
                + "</restriction></type>", saved(new StringType(5)));
        // DATE_ONLY saves a time restriction of false.
        assertEquals("<type name=\"date\"><restriction base=\"date\"><time>false</time></restriction></type>",
                saved(DateType.DATE_ONLY));
        assertEquals("<type name=\"enumeration\"><restriction base=\"enumeration\"><value>RED</value>"
                + "<value>GREEN</value><case-sensitive>true</case-sensitive></restriction></type>",
                saved(new EnumType(Colour.values(), true)));
        // A dictionary enumeration saves no values of its own, only the dictionary name, with case
        // sensitivity false.
        assertEquals("<type name=\"enumeration\"><restriction base=\"enumeration\"><case-sensitive>false"
                + "</case-sensitive><dictionary>colours</dictionary></restriction></type>",
                saved(new DictionaryEnumType("colours")));
        // A type with no restrictions saves as an empty type element.
        assertEquals("<type name=\"boolean\"/>", saved(BooleanType.DEFAULT));

        Type[] types = { AssetType.DEFAULT, CiteableIdType.DEFAULT, UserType.DEFAULT, EmailAddressType.DEFAULT,
                IdentifierType.DEFAULT, LongType.POSITIVE, FloatType.NEGATIVE, DoubleType.POSITIVE, DoubleType.DEFAULT, NullType.DEFAULT,
                PasswordType.DEFAULT, UrlType.DEFAULT, XmlDocType.DEFAULT };
        String[] names = { "asset", "citeable-id", "user", "email-address", "identifier", "long", "float",
                "double", "double", "null", "password", "url", "document" };
        // Both DoubleType constants report "double", so a sign restriction does not change the
        // name. XmlDocType reports "document".
        for (int i = 0; i < types.length; i++) {
            assertEquals(names[i], types[i].name());
            assertEquals(names[i], types[i].type().typeName());
        }
    }

    @Test
    void enumTypesMatchCaseAsTold() throws Throwable {

        // Without the flag, matching ignores case and returns the declared spelling ("yes" gives
        // "Yes"). With true, "yes" is rejected as an invalid value.
        assertEquals("Yes", new EnumType(new String[] { "Yes", "No" }).type().value("yes"));
        assertThrows(arc.dtype.DataType.ExInvalidValue.class,
                () -> new EnumType(new String[] { "Yes", "No" }, true).type().value("yes"));
        // Java enum constants supply their names as values, and the default ignores case, so
        // "green" gives "GREEN". An undeclared name still fails.
        assertEquals("GREEN", new EnumType(Colour.values()).type().value("green"));
        assertThrows(arc.dtype.DataType.ExInvalidValue.class, () -> new EnumType(Colour.values()).type().value("blue"));
    }

    @Test
    void textFormsAndHints() {

        // This instant is 22:13:20 in UTC. Melbourne is eleven hours ahead in summer, which gives
        // 09:13:20 on the next day.
        Date d = new Date(1700000000000L);
        assertEquals("14-Nov-2023", DateType.dateAsString(d, TimeZone.getTimeZone("UTC")));
        assertEquals("14-Nov-2023 22:13:20", DateType.dateTimeAsString(d, TimeZone.getTimeZone("UTC")));
        assertEquals("15-Nov-2023 09:13:20", DateType.dateTimeAsString(d, TimeZone.getTimeZone("Australia/Melbourne")));
        assertEquals("true", BooleanType.toString(true));
        assertEquals("false", BooleanType.toString(false));

        // The line count set here reads back unchanged.
        StringType st = new StringType();
        st.setNumberOfLines(4);
        assertEquals(4, st.numberOfLines());
    }
}
