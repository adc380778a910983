package unnamed;

import java.nio.file.Path;

/** A project the program works on. */
public interface ProjectInfo {

    String getName();

    Path getDirectory();
}
