/*
 * Base for file nodes: the type flags are fixed, and subclasses supply the size and an input
 * stream.
 */
package arc.file;

import arc.streams.LongInputStream;

public abstract class VirtualFile implements VirtualNode {

  @Override
  public boolean isFile() {
    return true;
  }

  @Override
  public boolean isDirectory() {
    return false;
  }

  public abstract long size() throws Throwable;

  public abstract LongInputStream openInputStream() throws Throwable;
}
