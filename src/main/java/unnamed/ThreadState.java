package unnamed;

import java.io.File;

/** A point source read by the octree conversion. */
public interface ThreadState {

    /**
     * The file the conversion reads the points from.
     */
    File getSourceFile();
}
