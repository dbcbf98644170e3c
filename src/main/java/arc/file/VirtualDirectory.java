/*
 * Base for directory nodes: the type flags are fixed, so subclasses supply only the listing.
 */
package arc.file;

import java.util.List;

public abstract class VirtualDirectory implements VirtualNode {

  @Override
  public boolean isFile() {
    return false;
  }

  @Override
  public boolean isDirectory() {
    return true;
  }

  public abstract List<VirtualNode> contents() throws Throwable;
}
