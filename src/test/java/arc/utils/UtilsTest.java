package arc.utils;

import static org.junit.jupiter.api.Assertions.*;

import arc.exception.AbortedException;
import arc.streams.StreamCopy;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UtilsTest {

    @Test
    void checkSumComputesAndAborts(@TempDir File dir) throws Throwable {
        File f = new File(dir, "f");
        byte[] data = new byte[20000];
        Arrays.fill(data, (byte) 7);
        Files.write(f.toPath(), data);
        CRC32 crc = new CRC32();
        crc.update(data);
        assertEquals(crc.getValue(), CheckSum.compute(f));

        StreamCopy.AbortCheck abort = new StreamCopy.AbortCheck() {
            public long bytesToCopyBeforeChecking() {
                return 1;
            }

            public boolean hasBeenAborted() {
                return true;
            }
        };
        assertThrows(AbortedException.class, () -> CheckSum.compute(f, abort));
    }

    @Test
    void collectionUtil() {
        assertTrue(CollectionUtil.equals(List.of("a", "b"), List.of("b", "a")));
        assertFalse(CollectionUtil.equals(List.of("a"), null));
        assertEquals(List.of("a", "b", "c"), CollectionUtil.union(List.of("a", "b"), List.of("b", "c")));
        assertEquals(List.of("b"), CollectionUtil.intersectionWith(List.of("a", "b"), List.of("b", "c")));
        assertNull(CollectionUtil.intersectionWith(List.of("a"), List.of("c")));
        assertFalse(CollectionUtil.containsAll(List.of("a"), List.of()));
        assertNull(CollectionUtil.removeNulls(Arrays.asList(null, null)));
        assertEquals("a; b", CollectionUtil.toString(List.of("a", "b"), "; "));
        assertEquals(0, CollectionUtil.size((List<?>) null));
    }

    @Test
    void credentialedUrlParametersBothWays() {
        Map<String, String> ps = CredentialedURL.parseParameters("a=1,,b=x=y");
        assertEquals(Map.of("a", "1", "b", "x=y"), ps);
        CredentialedURL u = new CredentialedURL("http://h/p", "u", null, ps);
        assertTrue(u.hasCredentials());
        assertEquals("x=y", u.parameterValue("b"));
        assertEquals(ps, CredentialedURL.parseParameters(u.parametersToString()));
        assertNull(CredentialedURL.parseParameters(""));
        assertThrows(AssertionError.class, () -> CredentialedURL.parseParameters("a"));
    }

    @Test
    void baseTransformerRethrowsUnchecked() {
        BaseTransformer<String, Integer> t = new BaseTransformer<String, Integer>() {
            protected Integer doTransform(String in) throws Throwable {
                if (in.isEmpty()) {
                    throw new IOException("empty");
                }
                return in.length();
            }
        };
        assertEquals(3, t.transform("abc"));
        RuntimeException e = assertThrows(RuntimeException.class, () -> t.transform(""));
        assertTrue(e.getCause() instanceof IOException);
    }
}
