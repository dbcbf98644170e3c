// Stand-in for the server's space-constrained file: a file that a data store made in its space.
package arc.mf.io;

import java.io.File;

/**
 * A file in the space of a data store.
 */
public class SpaceConstrainedFile extends File {

    public SpaceConstrainedFile(File f) {
        super(f.getPath());
    }

    /**
     * This file.
     */
    public File file() {
        return this;
    }

}
