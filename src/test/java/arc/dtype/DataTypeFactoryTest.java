/*
 * Tests the data type registry. The name table must list the registered type names in alphabetical
 * order. newInstance must build a restricted copy of a type from XML arguments while the
 * registered type stays unrestricted. Values must convert between native Java objects and text.
 * The XML definitions the factory publishes must accept the restrictions the types themselves
 * save. The tests build XML with XmlDoc.parse and check it with XmlDocDefinition, so the published
 * definitions and the saved restrictions have to agree.
 */
package arc.dtype;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import arc.xml.XmlDoc;
import arc.xml.XmlDocDefinition;
import arc.xml.XmlStringWriter;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class DataTypeFactoryTest {

    @Test
    void typesListsEveryRegisteredName() {

        // The list is compared in order, so a newly registered type needs its name inserted here
        // at its alphabetical place.
        assertEquals(Arrays.asList("boolean", "constant", "date", "document", "double", "email-address",
                "enumeration", "float", "hierarchical-id", "identifier", "integer", "keyword", "long", "password",
                "string", "url"), Arrays.asList(DataTypeFactory.types().values()));
    }

    @Test
    void newInstanceReadsRestrictionsFromTheDefinition() throws Throwable {

        // min and max are both inclusive: "10" passes while "11" and "-1" are refused.
        DataType t = DataTypeFactory.newInstance("integer", XmlDoc.parse("<arg min=\"0\" max=\"10\"/>"));
        assertEquals(10, t.value("10"));
        assertThrows(DataType.ExInvalidValue.class, () -> t.value("11"));
        assertThrows(DataType.ExInvalidValue.class, () -> t.value("-1"));
        // The registered type itself stays unrestricted.
        assertEquals(11, DataTypeFactory.type("integer").value("11"));

        // With case-sensitive set to true only the exact listed spellings pass, so "B" fails
        // although "b" is allowed.
        DataType e = DataTypeFactory.newInstance("enumeration",
                XmlDoc.parse("<arg case-sensitive=\"true\"><value>a</value><value>b</value></arg>"));
        assertEquals("b", e.value("b"));
        assertThrows(DataType.ExInvalidValue.class, () -> e.value("B"));
        DataType s = DataTypeFactory.newInstance("string", XmlDoc.parse("<arg max-length=\"2\"/>"));
        assertThrows(DataType.ExInvalidValue.class, () -> s.value("abc"));
        // time="false" gives a date-only type, which refuses text that carries a time part.
        DataType d = DataTypeFactory.newInstance("date", XmlDoc.parse("<arg time=\"false\"/>"));
        assertThrows(DataType.ExInvalidValue.class, () -> d.value("01-Jan-2024 10:00:00"));

        // An unknown name raises ExInvalidType here, whereas convertToNativeType below returns
        // null for the same case.
        assertThrows(DataTypeFactory.ExInvalidType.class, () -> DataTypeFactory.newInstance("no-such-type", null));
    }

    @Test
    void convertsBetweenNativeValuesAndText() throws Throwable {

        // convertToNativeType parses text with the named type and convertToString goes the other
        // way; the Date round trip must give back an equal Date.
        assertEquals(42, DataTypeFactory.convertToNativeType("42", "integer"));
        assertEquals("42", DataTypeFactory.convertToString(42));
        Date d = new Date(1700000000000L);
        assertEquals(d, DataTypeFactory.convertToNativeType(DataTypeFactory.convertToString(d), "date"));
        assertNull(DataTypeFactory.convertToNativeType("42", "no-such-type"));

        // typeOf maps a Java value to its registered type, here an Integer to integer, and gives
        // null for a plain Object.
        assertEquals("integer", DataTypeFactory.typeOf(42).typeName());
        assertEquals("string", DataTypeFactory.typeNameOf("text"));
        // A sub-class of a native type is found by the second pass.
        assertEquals("date", DataTypeFactory.typeNameOf(new java.sql.Timestamp(0)));
        assertNull(DataTypeFactory.typeOf(new Object()));
    }

    @Test
    void definitionsAcceptTheTypesAttributesAndRestrictions() throws Throwable {

        // The attributes from attributeDefinitions, which include type, min and max, are added to
        // an arg element so dd.check can validate argument documents.
        XmlDocDefinition dd = new XmlDocDefinition();
        XmlDocDefinition.Element arg = new XmlDocDefinition.Element("arg", new StringType(), "", 0, 1);
        List<String> names = new Vector<String>();
        for (Object o : DataTypeFactory.attributeDefinitions()) {
            arg.add((XmlDocDefinition.Attribute) o);
            names.add(((XmlDocDefinition.Attribute) o).name());
        }
        assertTrue(names.containsAll(Arrays.asList("type", "min", "max")));
        dd.add(arg);
        // The check accepts max="1.5" with type integer, so these attribute definitions do not tie
        // min and max to the named type's values.
        dd.check(XmlDoc.parse("<args><arg type=\"integer\" min=\"0\" max=\"1.5\"/></args>"));
        // An unregistered type name is rejected, and so is an arg that has min but no type.
        assertThrows(XmlDocDefinition.ExInvalidDocument.class,
                () -> dd.check(XmlDoc.parse("<args><arg type=\"no-such-type\"/></args>")));
        assertThrows(XmlDocDefinition.ExInvalidDocument.class,
                () -> dd.check(XmlDoc.parse("<args><arg min=\"1\"/></args>")));

        // What the types save as restrictions meets the restriction definitions they give.
        XmlDocDefinition.Element type = new XmlDocDefinition.Element("type", XmlDocType.DEFAULT, "", 0, 1);
        // The name attribute is checked against the types() table, and addRestrictionDefs adds the
        // restriction elements a type may save.
        type.add(new XmlDocDefinition.Attribute("name", DataTypeFactory.types(), "", 1));
        DataTypeFactory.addRestrictionDefs(type);
        dd.add(type);
        // Each type here has a different kind of restriction (numeric bounds, length and pattern,
        // enumeration values, date only), and each one's saved XML must pass the definition.
        DataType[] saved = { new IntegerType(0, 10), new StringType(5, Pattern.compile("a+")),
                new EnumerationType(new String[] { "x" }, true), DateType.DATE_ONLY };
        for (DataType t : saved) {
            XmlStringWriter w = new XmlStringWriter();
            w.push("type", new String[] { "name", t.typeName() });
            t.saveRestrictions(w);
            w.pop();
            dd.check(XmlDoc.parse("<args>" + w.document() + "</args>"));
        }
        // A restriction with base integer that holds a size element fails the check.
        assertThrows(XmlDocDefinition.ExInvalidDocument.class, () -> dd.check(XmlDoc.parse(
                "<args><type name=\"integer\"><restriction base=\"integer\"><size>1</size></restriction></type></args>")));
    }
}
