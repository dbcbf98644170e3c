/*
 * Checks that PluginInterfaceWriter builds a nested interface definition from push, add and pop
 * calls, and that the result validates documents. Popping past the root fails. Adding a child to
 * an element with a non-document type fails. Adding anything after popAll fails.
 */
package arc.mf.plugin;

import static org.junit.jupiter.api.Assertions.*;

import arc.mf.plugin.dtype.IntegerType;
import arc.mf.plugin.dtype.StringType;
import arc.xml.XmlDoc;
import arc.xml.XmlDocDefinition;
import org.junit.jupiter.api.Test;

import java.util.EmptyStackException;

public class PluginInterfaceWriterTest {

    @Test
    public void nestedElementsAndAttributes() throws Throwable {
        PluginInterfaceWriter w = new PluginInterfaceWriter();
        // push opens an element that later add calls fill until pop closes it. The trailing
        // numbers are minimum and maximum occurrences, so id and name are required and address is
        // optional.
        w.push("person", "A person.", 1, 1);
        w.addAttribute("id", IntegerType.DEFAULT, "Its id.", 1);
        w.addElement("name", StringType.DEFAULT, "Its name.", 1, 1);
        w.push("address", "Its address.", 0, 1);
        w.addElement("city", StringType.DEFAULT, "The city.", 1, 1);
        w.pop();
        w.pop();
        XmlDocDefinition dd = w.definition().xmlInterfaceDefinition();
        dd.check(XmlDoc.parse("<args><person id=\"1\"><name>a</name><address><city>b</city></address></person></args>"));
        // A person without its required id is rejected, and so is an address without its required
        // city.
        assertThrows(Throwable.class, () -> dd.check(XmlDoc.parse("<args><person><name>a</name></person></args>")));
        assertThrows(Throwable.class,
                () -> dd.check(XmlDoc.parse("<args><person id=\"1\"><name>a</name><address/></person></args>")));
        // Both pushes are already popped, so a third pop finds the stack empty.
        assertThrows(EmptyStackException.class, () -> w.pop());
    }

    @Test
    public void noElementsIntoANonDocumentElement() {
        PluginInterfaceWriter w = new PluginInterfaceWriter();
        // count has a value type rather than a document type, so it cannot hold child elements,
        // and the error names it.
        w.push("count", IntegerType.DEFAULT, "A count.", 1, 1);
        PluginInterfaceWriter.ExNotDocumentType e = assertThrows(PluginInterfaceWriter.ExNotDocumentType.class,
                () -> w.addElement("x", StringType.DEFAULT, "x", 1, 1));
        assertTrue(e.getMessage().contains("count"));
        w.popAll();
        assertThrows(EmptyStackException.class, () -> w.addAttribute("a", StringType.DEFAULT, "a", 0));
    }
}
