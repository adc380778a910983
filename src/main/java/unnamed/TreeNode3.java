/*
 * Builds and walks a tree of nodes whose values are Bundle records, reading each node's kind from
 * its bound value's owner, or UNDEFINED when unbound. Lookups by kind all wrap the predicate
 * searches of GenericNode with a kind-equality test, and createNode maps each kind to a fresh,
 * empty Bundle subtype. readFrom rebuilds a node from a kind tag, a declared length and a payload,
 * checking the payload size against the length, while writeTo emits the kind before the value. A
 * static message table and a static set of already-reported files are shared by every instance and
 * are both set up in the static initializer.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

public final class TreeNode3 extends GenericNode<Bundle, TreeNode3> {

    /**
     * Shared by all instances for the life of the class, so a file reported once by createNode is
     * not reported again by any node.
     */
    private static final Set<File> visitedFiles;

    public TreeNode3(@Nullable TreeNode3 parent, @NonNull NodeParent owner) {
        super(parent, owner);
    }

    /**
     * The owner is taken from the value before binding, so the node and its value agree from
     * construction.
     */
    public TreeNode3(@Nullable TreeNode3 parent, @NonNull Bundle value) {
        this(parent, value.getOwner());
        bindTo(value);
    }

    public TreeNode3(@Nullable TreeNode3 parent) {
        // Uses the inherited `support` as the owner.
        this(parent, support);
    }

    public TreeNode3() {
        this(null);
    }

    public @NonNull NodeKind getKind() {
        return hasValue() ? getValue().getOwner() : NodeKind.UNDEFINED;
    }

    @Override
    public final boolean bindTo(@Nullable Bundle value) {
        // The value is told about this node only when the superclass accepts the binding, so the
        // two-way link is never made on one side only.
        if(super.bindTo(value)) {
            value.attachTo(this);
            return true;
        }
        return false;
    }

    @Override
    public @Nullable FileNode getFileNode() {
        var node = super.getFileNode();
        // Narrows the inherited result; a file node of any other type is reported as null.
        return node instanceof FileNode ? (FileNode) node : null;
    }

    @Override public String getName() {
        // An unbound node is named after UNDEFINED.
        return getKind().name();
    }

    public boolean hasNode(NodeKind kind, SearchMode searchMode) {
        return findNode(kind, searchMode) != null;
    }

    public long countOf(NodeKind kind, boolean assignedOnly) {
        return countMatching(node -> node.getKind() == kind, assignedOnly);
    }

    @Override
    public String toString() {
        // Unbound nodes describe themselves with messages[3].
        String desc = hasValue() ? getValue().toString() : messages[3];
        return messages[13] + desc;
    }

    public @Nullable TreeNode3 findAncestor(@Nullable NodeKind of) {
        var names = Bundle.getNames();
        // A null kind matches nothing.
        if (null == of) {
            return null;
        }
        // Starts at the parent, so the node itself never matches; the walk ends with null once it
        // passes the root.
        var scan = getParent();
        while (true) {
            if (null == scan) {
                return null;
            }
            if (scan.getKind() == of) {
                return scan;
            }
            scan = scan.getParent();
        }
    }

    public @Nullable Bundle findNodeData(@Nullable NodeKind of) {
        var ancestor = findAncestor(of);
        // Null when no ancestor has the kind.
        return null == ancestor ? null : ancestor.getValue();
    }

    @Nullable
    public TreeNode3 findNode(@NonNull NodeKind kind, @NonNull SearchMode mode) {
        return findMatching(node -> node.getKind() == kind, mode);
    }

    public @NonNull TreeNode3 getOrCreate(@NonNull NodeKind kind, @NonNull SearchMode mode) {
        var found = findNode(kind, mode);
        // On a miss, a value of the kind is built by createNode and added as a child of this node.
        return null != found ? found : addChild(createNode(kind));
    }

    public Bundle findData(@NonNull NodeKind kind, @NonNull SearchMode mode) {
        var match = findMatching(node -> node.getKind() == kind, mode);
        return match == null ? null : match.getValue();
    }

    public @NonNull List<TreeNode3> findAll(NodeKind kind, boolean includeSelf) {
        return findAllMatching(node -> node.getKind() == kind, includeSelf);
    }

    public void removeMatching(NodeKind kind) {
        remove((Predicate<TreeNode3>) (node) -> node.getKind() == kind);
    }

    public long getOffsetOf(NodeKind kind) {
        var index = findIndex(kind);
        // -1 marks a kind with no node found by a depth-first search.
        return null == index ? -1 : index.getOffset();
    }

    public NodeIndex findIndex(NodeKind kind) {
        // Always searches depth-first, whatever mode other lookups use; a miss is logged as a
        // warning rather than thrown.
        var node = findNode(kind, SearchMode.DFS);
        if (node == null) {
            Log.logger.warn(messages[7] + kind + messages[4]);
            return null;
        }
        Bundle nodeData = node.getValue();
        return nodeData.getIndex();
    }

    public @Nullable Bundle createNode(@Nullable NodeKind kind) {
        if (kind != null) {
            var value = getValue();
            // Values that need a context get the one from this node's own value, or null when the
            // node is unbound.
            var context = value == null ? null : value.getContext();
            switch (kind) {
                case ROOT:
                    return new FileNode(getFileNode());
                case CHECKSUM_END:
                    return new IntegerData(kind, context, 0L, 0L);
                case TOC:
                    return new TocData();
                case VERSION:
                case VERSION_SOFTWARE:
                case NAME:
                case LOC_TYPE:
                case LOC_SOURCE:
                case PRODUCER_NAME:
                    return new ByteArrayData(kind, context, 0L, 0L);
                case META_DATA:
                    return new ListData();
                case POINTER:
                    return new PointerData();
                case DATE_CREATED:
                case DATE_SURVEY:
                case DATE_MODIFIED:
                    return new LongData(kind, context, 0L, 0L);
                case ALLNODE_HEAVY_DATA:
                    return new HeavyData();
                case LOCATOR:
                    // getLocator also grafts the locator's children onto the file node.
                    return getLocator(context);
                case VIEW:
                    return new LinkData(null, null);
                case VIEW_CUBEMAP:
                    // This kind yields no value and only logs warnings.
                    var file = getFileNode().getFile();
                    // each file is reported only once
                    if (visitedFiles.add(file)) {
                        Log.logger.warn(messages[12] + file + messages[6]);
                        Log.logger.warn(messages[2] + kind + messages[0]);
                        Log.logger.warn(messages[1]);
                    }
                    // Returned on every call for this kind, so readFrom skips the record's bytes.
                    return null;
                case RAW_FILE:
                    return new RawData(null, 0L);
                case RAW_IMAGE:
                    return new ImageData();
                default:
                    break;
            }
        }
        // Reached by a null kind and by any kind without a case, both of which yield null.
        Log.logger.error(messages[5] + kind + messages[14]);
        return null;
    }

    public @NonNull LocatorNode getLocator(@Nullable Context context) {
        // The data source is looked up in order: an instance inside the context, then the one held
        // by the file node, then a new one with a default Config and the file's path, which is
        // null when there is no file node.
        var ds = CollectionUtil.findInstance(context, DataSource.class);
        if (null == ds) {
            Path file = null;
            var fileNode = getFileNode();
            if (null != fileNode) {
                ds = fileNode.getDataSource();
                file = fileNode.getFile().toPath();
            }
            if (null == ds) {
                Log.logger.warn(messages[11]);
                ds = new DataSource(new Config(), file, false);
            }
        }
        var locator = new LocatorNode(ds);
        // The locator's children are also added under the file node, when there is one.
        if (null != getFileNode()) {
            getFileNode().addChildren(locator.getChildren());
        }
        return locator;
    }

    public static @NonNull LocatorNode findLocator(@NonNull TreeNode3 tip, SearchMode searchMode) {
        // ANCESTOR looks only at strict ancestors through findNodeData; every other mode is passed
        // to findNode.
        if (searchMode == SearchMode.ANCESTOR) {
            return (LocatorNode) tip.findNodeData(NodeKind.LOCATOR);
        }
        var n = tip.findNode(NodeKind.LOCATOR, searchMode);
        return n == null ? null : (LocatorNode) n.getValue();
    }

    public static TreeNode3 create() {
        return new TreeNode3();
    }

    @Override
    public TreeNode3 newInstance() {
        return create();
    }

    @Override
    public boolean writeTo(DataOutputStream os) throws IOException {
        // The kind goes first because readFrom reads the kind before anything else.
        KindIO.write(os, getKind());
        return getValue().writeTo(os);
    }

    @Override
    public @Nullable Bundle readFrom(BinaryReader in) throws IOException {
        final int length;
        NodeKind kind = KindIO.read(in);
        // The declared length is read before the payload so that a record with no value to read
        // into can be skipped whole.
        length = in.readInt();
        Bundle obj = createNode(kind);
        bindTo(obj);
        if (obj != null) {
            obj.readFrom(in);
            var vol = obj.getIndex().getSize();
            // The payload size reported by the value's index must equal the declared length; a
            // declared 12 with a size of 10 fails with an IOException naming the kind and both
            // numbers.
            if(vol !=length) {
                throw new IOException(String.format(messages[8],kind, vol, length));
            }
            return obj;
        }
        Log.logger.error(messages[9]);
        // With no value to read into, the payload is skipped so the stream stays aligned on the
        // next record; a short skip is an error.
        long read = in.skip(length);
        if(read != length) {
            throw new IOException(String.format(messages[10], kind, read, length));
        }
        return null;
    }

    /**
     * Filled once by the static initializer and read by fixed index for log and exception text.
     */
    private static final String[] messages;

    // decodes the message table, stored in two parts with different keys
    static {
        // Two encoded strings are decoded chunk by chunk; each chunk after the first is preceded
        // by one char giving its length, while the first chunk's length comes from the literal set
        // before the loop.
        String[] decoded = new String[15];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = '\'';
        int pos = -1;
        int key = 9;
        boolean secondPart = false;
        // Slots that no chunk reaches stay empty rather than null.
        java.util.Arrays.fill(decoded, "");
        while (true) {
            if (dataLength == 0) { break; }
            // Moves past the length char; starting from -1 the first chunk begins at 0. With a
            // chunk length of 3 the chunk spans 0 to 2, pos becomes 3, charAt(3) gives the next
            // length, and the next pass starts that chunk at 4.
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int u = index % 7;
                // Each char is XORed with the current key combined with one of seven constants
                // chosen by its position modulo 7.
                chars[index] = (char) (chars[index] ^ (key ^ (u == 0 ? 65 : (u == 1 ? 44 : (u == 2 ? 122 : (u == 3 ? 36 : (u == 4 ? 38 : (u == 5 ? 40 : 1))))))));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            // When the first string runs out, the second is loaded with its own first length and
            // key 64; when the second runs out, decoding stops.
            if (secondPart) {
                break;
            }
            data = "";
            dataLength = data.length();
            chunkLength = '\t';
            pos = -1;
            key = 64;
            secondPart = true;
        }
        messages = decoded;
        visitedFiles = new HashSet<>();
    }
}
