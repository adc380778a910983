package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** The project source used when no project is chosen: the program's default project folder. */
public class DefaultSource extends AppContext6 {

    private static List<Path> extraPaths = new ArrayList<>();

    public DefaultSource() {
        // The path is resolved once, at construction, as the folder "project" under the home
        // directory.
        super(AppContext2.getInstance().getHomeDir().resolve("project"));
    }

    /** Further paths given on the command line. */
    public static void setExtraPaths(List<Path> paths) {
        // Keeps a copy, so later changes to the caller's list don't reach it. getExtraPaths
        // returns the stored list itself.
        extraPaths = new ArrayList<>(paths);
    }

    public static List<Path> getExtraPaths() {
        return extraPaths;
    }
}
