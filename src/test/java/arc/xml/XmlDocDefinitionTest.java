package arc.xml;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import arc.mf.plugin.PluginService;
import arc.mf.plugin.dtype.EnumType;
import arc.mf.plugin.dtype.IntegerType;
import arc.mf.plugin.dtype.StringType;
import arc.mf.plugin.dtype.XmlDocType;

import org.junit.jupiter.api.Test;

class XmlDocDefinitionTest {

    /**
     * A service's interface, made into the definition that the host checks its arguments against.
     */
    private static XmlDocDefinition definition() {

        PluginService.Interface defn = new PluginService.Interface();
        PluginService.Interface.Element id = new PluginService.Interface.Element("id", new IntegerType(1, 5), "", 1, 2);
        id.add(new PluginService.Interface.Attribute("lang", new EnumType(new String[] { "en" }, true), "", 0));
        defn.add(id);
        PluginService.Interface.Element node = new PluginService.Interface.Element("node", XmlDocType.DEFAULT, "", 0, 1);
        node.add(new PluginService.Interface.Attribute("key", StringType.DEFAULT, ""));
        node.add(new PluginService.Interface.Element("v", new StringType(3), "", 0, 1));
        node.setRecurse(true);
        defn.add(node);
        PluginService.Interface.Element any = new PluginService.Interface.Element("any", XmlDocType.DEFAULT, "", 0, 1);
        any.setIgnoreDescendants(true);
        defn.add(any);
        return defn.xmlInterfaceDefinition();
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
        refused(dd, "<args><id/></args>", "/id");
        refused(dd, "<args><id lang=\"fr\">1</id></args>", "/id/@lang");
        refused(dd, "<args><id size=\"1\">1</id></args>", "size");
        refused(dd, "<args><id>1</id><other/></args>", "/other");
        refused(dd, "<args><id>1</id><node/></args>", "key");
        refused(dd, "<args><id>1</id><node key=\"a\"><node key=\"b\"><v>abcd</v></node></node></args>",
                "/node/node/v");
        assertThrows(XmlDocDefinition.ExInvalidDocument.class, () -> dd.check(null));
    }
}
