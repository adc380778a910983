/*
 * Keeps an ordered list of distinct entry names, where a name's position is its index. register
 * adds one name unless the index is read-only, and loadFrom adds the first space-separated token
 * of each line of the folder's tree file. Every method synchronizes on the index, so registering
 * and lookups from several threads do not interleave.
 */
package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Index of the named entries of an octree's tree file.
 */
public class PageIndex {
    private final boolean readOnly;
    private final List<String> names = new ArrayList<>();

    public PageIndex(PipelineSettings settings, boolean readOnly) {
        this.readOnly = readOnly;
    }

    public synchronized void register(String name) {
        if (!readOnly && !names.contains(name)) {
            names.add(name);
        }
    }

    public synchronized int indexOf(String name) {
        // Returns -1 for a name never added; indices follow the order in which names were first
        // added.
        return names.indexOf(name);
    }

    public synchronized int count() {
        return names.size();
    }

    /** Registers the entries of the tree file in the given folder. */
    public synchronized void loadFrom(Path folder) throws IOException {
        for (String line : Files.readAllLines(folder.resolve(Octree.TREE_FILE), StandardCharsets.UTF_8)) {
            // The name is the text before the first space: the line "r04 12 7" gives "r04", while
            // a blank line or one starting with a space gives "", which is skipped.
            String name = line.split(" ", 2)[0];
            if (!name.isEmpty() && !names.contains(name)) {
                names.add(name);
            }
        }
    }
}
