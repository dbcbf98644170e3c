package arc.xml;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import arc.dtype.EnumerationType;
import arc.dtype.IntegerType;
import arc.dtype.StringType;
import arc.dtype.XmlDocType;

import org.junit.jupiter.api.Test;

class XmlDocDefinitionTest {

    private static XmlDocDefinition definition() {

        XmlDocDefinition dd = new XmlDocDefinition();
        XmlDocDefinition.Element id = new XmlDocDefinition.Element("id", new IntegerType(1, 5), "", 1, 2);
        id.add(new XmlDocDefinition.Attribute("lang", new EnumerationType(new String[] { "en" }, true), "", 0));
        dd.add(id);
        XmlDocDefinition.Element node = new XmlDocDefinition.Element("node", XmlDocType.DEFAULT, "", 0, 1);
        node.add(new XmlDocDefinition.Attribute("key", new StringType(), "", 1));
        node.add(new XmlDocDefinition.Element("v", new StringType(3), "", 0, 1));
        node.setRecurse(true);
        dd.add(node);
        XmlDocDefinition.Element any = new XmlDocDefinition.Element("any", XmlDocType.DEFAULT, "", 0, 1);
        any.setIgnoreDescendants(true);
        dd.add(any);
        return dd;
    }

    private static void refused(XmlDocDefinition dd, String args, String where) throws Throwable {

        XmlDoc.Element e = XmlDoc.parse(args);
        Throwable t = assertThrows(XmlDocDefinition.ExInvalidDocument.class, () -> dd.check(e));
        assertTrue(t.getMessage().contains(where), t.getMessage());
    }

    @Test
    void checksArgumentsAgainstTheDefinition() throws Throwable {

        XmlDocDefinition dd = definition();
        dd.check(XmlDoc.parse("<args><id lang=\"en\">5</id><id>1</id><node key=\"a\"><v>abc</v>"
                + "<node key=\"b\"><node key=\"c\"/></node></node><any><x y=\"z\"/></any></args>"));

        refused(dd, "<args/>", "/id");
        refused(dd, "<args><id>1</id><id>2</id><id>3</id></args>", "at most 2");
        refused(dd, "<args><id>6</id></args>", "/id");
        refused(dd, "<args><id lang=\"fr\">1</id></args>", "/id/@lang");
        refused(dd, "<args><id size=\"1\">1</id></args>", "size");
        refused(dd, "<args><id>1</id><other/></args>", "/other");
        refused(dd, "<args><id>1</id><node/></args>", "key");
        refused(dd, "<args><id>1</id><node key=\"a\"><node key=\"b\"><v>abcd</v></node></node></args>",
                "/node/node/v");
        assertThrows(XmlDocDefinition.ExInvalidDocument.class, () -> dd.check(null));
    }
}
