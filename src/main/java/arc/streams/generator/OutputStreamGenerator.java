/*
 * Contract for a source that writes content into a supplied output stream and reports its type,
 * extension, length and optional checksum.
 */
package arc.streams.generator;

import arc.streams.StreamCopy;

import java.io.OutputStream;

public interface OutputStreamGenerator {
    String type();
    String typeExt();
    long length();
    Long checkSum();
    void generate(OutputStream os, StreamCopy.AbortCheck ac) throws Throwable;
    void close() throws Throwable;
}
