/*
 * Checks that an Event takes the current event scope when it is built and gets a later event time
 * than events made before it. Two events of the same type must be equal even though their scope
 * and time differ. Each event saves as an event element whose body comes from saveState.
 */
package arc.event;

import static org.junit.jupiter.api.Assertions.*;

import arc.xml.XmlStringWriter;
import arc.xml.XmlWriter;

import org.junit.jupiter.api.Test;

class EventTest {

    @Test
    void savedAsXmlWithScopeAndLogicalTime() throws Throwable {
        // The scope is read when the event is constructed. It is reset in finally so that b, and
        // later tests, are not created in scope s1.
        EventScope.setCurrentEventScope("s1");
        Event a;
        try {
            a = new Event("created", true) {
                protected void saveState(XmlWriter w) throws Throwable {
                    w.add("id", 7);
                }
            };
        } finally {
            EventScope.setCurrentEventScope(null);
        }
        Event b = new Event("created", false);
        assertEquals("s1", a.scope());
        assertNull(b.scope());
        assertTrue(b.eventTime() > a.eventTime());
        assertTrue(a.equals(b));

        XmlStringWriter w = new XmlStringWriter();
        a.save(w);
        b.save(w);
        assertEquals("<event type=\"created\"><id>7</id></event><event type=\"created\"/>", w.document());
    }
}
