package arc.streams.generator;

import static org.junit.jupiter.api.Assertions.*;

import arc.streams.SizedInputStream;
import arc.streams.StringInputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

class OutputStreamGeneratorTest {

    @Test
    void multiGeneratorConcatenatesParts() throws Throwable {
        StringInputStream s = new StringInputStream("héllo");
        s.setType("text/plain");
        InputToOutputStreamGenerator a = new InputToOutputStreamGenerator(s);
        assertEquals(6, a.length());
        assertEquals("text/plain", a.type());

        MultiOutputStreamGenerator m = new MultiOutputStreamGenerator("text/plain");
        assertEquals(0, m.length());
        m.add(a);
        m.add(new InputToOutputStreamGenerator(new StringInputStream(" world")));
        assertEquals(12, m.length());

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        m.generate(out, null);
        m.close();
        assertEquals("héllo world", out.toString("UTF-8"));

        MultiOutputStreamGenerator u = new MultiOutputStreamGenerator(null);
        u.add(new InputToOutputStreamGenerator(new StringInputStream("abc")));
        u.add(new InputToOutputStreamGenerator(new SizedInputStream(new ByteArrayInputStream(new byte[3]), -1)));
        assertEquals(-1, u.length());
    }
}
