/*
 * Common node type; the two flags let callers tell files from directories.
 */
package arc.file;

public interface VirtualNode {

  boolean isDirectory();

  boolean isFile();

  String name() throws Throwable;
}
