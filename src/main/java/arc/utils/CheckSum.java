/*
 * Computes CRC32 checksums of files and streams, and lets a CRC32 carry a preset value. Every
 * static compute method ends in computeLengthAndCheckSum. That method reads up to a length limit
 * in chunks from a StreamCopy buffer, updates a fresh CRC32 and polls an optional abort check. It
 * returns both the byte count and the checksum as a LengthAndCheckSum.
 */
package arc.utils;

import arc.exception.AbortedException;
import arc.streams.StreamCopy;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

public class CheckSum extends CRC32 {
    /**
     * When set, getValue returns this fixed value instead of the CRC built up by update calls;
     * null keeps normal CRC32 behaviour.
     */
    private Long _value;

    public static class LengthAndCheckSum {
        private long _length;
        private long _csum;

        public LengthAndCheckSum(long length, long csum) {
            _length = length;
            _csum = csum;
        }

        public long length() {
            return _length;
        }
        public long checkSum() {
            return _csum;
        }
    }

    public CheckSum() {
        _value = null;
    }

    public CheckSum(long value) {
        _value = value;
    }


    @Override
    public long getValue() {
        if (_value == null) return super.getValue();

        return _value;
    }

    public static long compute(File f) throws IOException {
        // The method opens the file itself and closes it in finally, even when reading fails.
        FileInputStream is = new FileInputStream(f);
        try {
            return compute(is);
        } finally {
            is.close();
        }
    }

    public static long compute(File f, StreamCopy.AbortCheck ac) throws IOException {
        FileInputStream is = new FileInputStream(f);
        try {
            return computeLengthAndCheckSum(is, Long.MAX_VALUE, ac).checkSum();
        } finally {
            is.close();
        }
    }

    public static long compute(InputStream in) throws IOException {
        return compute(in, Long.MAX_VALUE);
    }

    public static long compute(InputStream in, long length) throws IOException {
        return computeLengthAndCheckSum(in, length).checkSum();
    }

    public static LengthAndCheckSum computeLengthAndCheckSum(InputStream in) throws IOException {
        return computeLengthAndCheckSum(in, Long.MAX_VALUE);
    }

    public static LengthAndCheckSum computeLengthAndCheckSum(InputStream in, long length) throws IOException {
        return computeLengthAndCheckSum(in, length, null);
    }

    public static LengthAndCheckSum computeLengthAndCheckSum(InputStream in, long length, StreamCopy.AbortCheck ac) throws IOException {
        CRC32 crc = new CRC32();

        byte[] buf = StreamCopy.allocate(length);
        try {
            // The buffer is sized from the original length first. After that, -1 (unknown) is
            // treated as no limit, so reading runs to end of stream.
            if (length == -1) length = Long.MAX_VALUE;

            long abortCheckSize = ac == null ? Long.MAX_VALUE : ac.bytesToCopyBeforeChecking();
            long copiedBeforeAbortCheck = 0;
            long total = 0;
            while (true) {
                int rsize = buf.length;
                // The final read is shortened so nothing past the limit is consumed. For example,
                // with a 64-byte buffer and length 100, the second read asks for 36 bytes.
                if ((total + rsize) > length) {
                    rsize = (int)(length - total);
                }

                // The abort flag is polled only after at least bytesToCopyBeforeChecking bytes
                // since the last poll. An abort throws AbortedException and discards the partial
                // checksum.
                if (ac != null && copiedBeforeAbortCheck >= abortCheckSize) {
                    if (ac.hasBeenAborted()) throw new AbortedException();
                    copiedBeforeAbortCheck = 0;
                }

                int r = in.read(buf, 0, rsize);
                if (r == -1) break;
                crc.update(buf, 0, r);
                total += r;
                copiedBeforeAbortCheck += r;
                // Stopping once the limit is reached avoids issuing a zero-length read on the next
                // pass.
                if (total >= length) break;
            }
            return new LengthAndCheckSum(total, crc.getValue());
        } finally {
            // The buffer goes back to StreamCopy whether reading succeeds or throws.
            StreamCopy.deallocate(buf);
        }
    }

    public long value() {
        return getValue();
    }
}
