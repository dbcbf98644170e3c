/*
 * Checks the message and XML form of LockedException: object type and id, holder, scope, lock type
 * and expiry. A null scope is written as an empty scope element, a null expiry leaves out the
 * expiry element, and the id text is XML-escaped.
 */
package arc.exception;

import static org.junit.jupiter.api.Assertions.*;

import arc.xml.XmlStringWriter;
import arc.xml.XmlWriter;

import java.util.Date;

import org.junit.jupiter.api.Test;

class LockedExceptionTest {

    @Test
    void savedAsXml() throws Throwable {
        Date expiry = new Date(0);
        LockedException e = new LockedException("doc", "42", "u1", null, "write", expiry);
        assertEquals("doc 42 is locked (write) by u1", e.getMessage());

        XmlStringWriter w = new XmlStringWriter();
        e.save(w);
        assertEquals("<object type=\"doc\">42</object><who>u1</who><scope/><lock><type>write</type><expiry>"
                + XmlWriter.formatDate(expiry) + "</expiry></lock>", w.document());

        w = new XmlStringWriter();
        new LockedException("doc", "a<b", "u1", "s", "read", null).save(w);
        assertEquals("<object type=\"doc\">a&lt;b</object><who>u1</who><scope>s</scope><lock><type>read</type></lock>",
                w.document());
    }
}
