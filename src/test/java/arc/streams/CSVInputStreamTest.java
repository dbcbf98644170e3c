/*
 * CSVInputStream returns each record as a list and null at the end. Quoted fields may hold commas,
 * doubled quotes and newlines, and empty fields become null.
 */
package arc.streams;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class CSVInputStreamTest {

    @Test
    void readsQuotedEscapedMultiLineAndEmptyValues() throws Throwable {
        String csv = "a,\"b,c\",d\n" + "\"say \"\"hi\"\"\",,x\n" + "\"two\nlines\",y\n" + ",\"\"\n";
        CSVInputStream in = new CSVInputStream(new ByteArrayInputStream(csv.getBytes("UTF-8")));
        assertEquals(Arrays.asList("a", "b,c", "d"), in.nextLine());
        assertEquals(Arrays.asList("say \"hi\"", null, "x"), in.nextLine());
        assertEquals(Arrays.asList("two\nlines", "y"), in.nextLine());
        // Both the unquoted empty field and the quoted empty string "" come back as null.
        assertEquals(Arrays.asList(null, null), in.nextLine());
        assertNull(in.nextLine());
        in.close();

        // Text after a closing quote is expected to throw.
        CSVInputStream bad = new CSVInputStream(new ByteArrayInputStream("\"a\"b\n".getBytes()));
        assertThrows(Exception.class, bad::nextLine);
    }
}
