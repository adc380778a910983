/*
 * Loads a model file into an Environment built for the owning AppContext and a Project, and places
 * the project's transform on that environment before loading. It then walks the nodes of the
 * loaded tree and wraps each PointStore item in a new PageItem that carries the item's selection
 * state. A failed load is logged and gives null instead of a list. The node and page counters have
 * getters, but nothing in this class changes them from zero.
 */
package unnamed;

import geometry.Matrix42;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Reads the items of a model file as page items.
 */
public class PageListReader {
    private AppContext owner;
    private int nodeCount=0;
    private int pageCount=0;

    /**
     * Built once by the static block below and put in front of the path that is logged when
     * loading fails.
     */
    private static final String loadFailedPrefix;

    static {
        // Each character is XORed with 117 combined with a mask that cycles through seven values
        // by index; an empty array leaves the loop on the first pass.
        char[] charArray = "".toCharArray();
        int index = 0;
        do {
            if (charArray.length == 0) {
                break;
            }
            int mask;
            switch (index % 7) {
                case 0: {
                    mask = 31;
                    break;
                }
                case 1: {
                    mask = 109;
                    break;
                }
                case 2: {
                    mask = 36;
                    break;
                }
                case 3: {
                    mask = 63;
                    break;
                }
                case 4: {
                    mask = 3;
                    break;
                }
                case 5: {
                    mask = 103;
                    break;
                }
                default: {
                    mask = 19;
                    break;
                }
            }
            charArray[index] = (char)(charArray[index] ^ (117 ^ mask));
            ++index;
        } while (index < charArray.length);
        loadFailedPrefix = new String(charArray).intern();
    }

    public PageListReader(AppContext owner) {
        super();
        this.owner = owner;
    }

    public int getNodeCount() {
        return nodeCount;
    }

    public int getPageCount() {
        return pageCount;
    }

    public List<PageItem> readPages(String path, Project project) {
        boolean verbose = false;
        boolean strict = true;
        boolean lazy = true;
        ConsoleProgress consoleProgress = new ConsoleProgress();
        Environment env = new Environment(owner, project, verbose, strict, lazy, consoleProgress);

        //apply Transform Matrix
        Matrix42 mat = project.getMatrix(true);
        // The transform is set before load is called, so the matrix is already on the environment
        // while the file is read.
        env.setTransform(new Matrix42(mat));

        // Any exception from load logs the prefix plus the path, then the message, and returns
        // null rather than an empty list, so callers must check for null.
        try {
            env.load(path);
        } catch (Exception ex) {
            Log.logger.error(loadFailedPrefix + path);
            Log.logger.error(ex.getMessage());
            return null;
        }

        List<PageItem> pageList = new ArrayList<>();
        // Each node of the loaded root is visited; a node whose getItems returns null adds nothing
        // to the result.
        env.getRoot().forEachNode((node) -> {
            String currentPath = Environment.currentPath();
            List<PointStore> oldPointList = node.getItems();
            if (oldPointList == null) {
                return;
            }

            Iterator<PointStore> iterator = oldPointList.iterator();
            boolean skipCheck = currentPath != null;
            while (skipCheck || iterator.hasNext()) {
                skipCheck = false;
                PointStore pointItem = iterator.next();
                // Each item is refreshed before it is wrapped, and the PageItem is built with a
                // null first argument and the item itself.
                pointItem.refresh();
                PageItem pageItem = new PageItem(null, pointItem);

                //notify selecting info to PageItem
                pageItem.setSelected(pointItem.isSelected());
                // Pages are appended in the order nodes are visited, and within a node in the
                // iteration order of its item list.
                pageList.add(pageItem);
            }
        });

        return pageList;
    }
}
