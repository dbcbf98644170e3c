package arc.xml;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Date;

import org.junit.jupiter.api.Test;

class XmlDocTest {

    @Test
    void writtenParsedAndRead() throws Throwable {
        XmlStringWriter w = new XmlStringWriter();
        w.push("args", new String[] { "v", "1&2" });
        w.add("name", "a\"b");
        w.add("n", 3L);
        w.add("m", new String[] { "unit", "kb" }, "4");
        w.add("when", new Date(0));
        w.pop();
        XmlDoc.Element e = XmlDoc.parse(w.document());

        assertEquals("args", e.name());
        assertEquals("1&2", e.value("@v"));
        assertEquals("a\"b", e.value("name"));
        assertEquals(1, e.elements("n").size());
        assertEquals("kb", e.value("m/@unit"));
        assertEquals(3, e.intValue("n", 0));
        assertEquals(XmlWriter.formatDate(new Date(0)), e.value("when"));
        assertNull(e.value("missing"));
        assertEquals(w.document(), e.toString());

        XmlStringWriter c = new XmlStringWriter();
        c.add(e, false);
        assertTrue(c.document().startsWith("<name>"));
        assertThrows(Exception.class, () -> w.pop());
        assertThrows(XmlDoc.ExParseError.class, () -> XmlDoc.parse("<a><b></a>"));
    }
}
