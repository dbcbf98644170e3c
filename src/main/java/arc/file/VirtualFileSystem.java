/*
 * Looks up a path string and returns its virtual node; lookup may throw.
 */
package arc.file;

public interface VirtualFileSystem {

  VirtualNode node(String path) throws Throwable;
}
