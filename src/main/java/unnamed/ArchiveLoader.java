/*
 * Reads a binary archive into a tree of Element3 nodes and a resulting Document3, and groups the
 * entries of zip archives by a path token. load checks the configured model source, reads a
 * metadata PropertyBag and its option lines, then takes one of two paths. On the first, it reads
 * node records itself, links them to their parents, creates a document per node through
 * loadResource, and streams items through readItem. On the second, for a custom archive, it checks
 * two header strings and hands the stream to Document3.read. readItem and load share the processed
 * and failed AtomicInteger counters and a PropertyBag mapping each node to its document and model
 * source. String keys and messages come from a static table looked up by index through str.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import geometry.Matrix42;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ArchiveLoader extends AbstractLoader {

    /**
     * These public constants are assigned in the static initializer from fixed slots of the string
     * table.
     */
    public static final String headerName;
    public static final String tagName;
    public static final String nodeName;
    public static final String attributeName;
    public static final String flagName;

    @Override
    public Element3 getRootNode() {
        return this.rootNode;
    }

    public List<PropertyBag> getEntries() {
        return this.entries;
    }

    public Element3 getNode() {
        return this.rootNode;
    }

    /**
     * Counts the items that reached the storage stage of readItem during the latest load, since
     * load resets the counter at its start.
     */
    public int getProcessedCount() {
        return processedCount.get();
    }

    public int getFailedCount() {
        return this.failedCount.get();
    }

    /**
     * The counters are AtomicIntegers so that the static readItem and Document3.read can increment
     * this loader's counts by reference.
     */
    private AtomicInteger processedCount;
    private AtomicInteger failedCount;
    protected Element3 rootNode;
    private String expectedName;
    private AppContext6 options;
    private List<PropertyBag> entries;
    @SuppressWarnings("unused")
    private boolean noHandler;
    private Document2 environment;
    /**
     * Twelve counters, zeroed by both constructors.
     */
    public int[] slotCounts;
    public int selector;

    public ArchiveLoader(Document2 ac, AppContext6 options) {
        this.processedCount = new AtomicInteger(0);
        this.failedCount = new AtomicInteger(0);
        this.slotCounts = new int[12];
        this.selector = 0;
        this.rootNode = new Element3();
        this.expectedName = "";
        this.entries = new ArrayList<PropertyBag>();

        for (int i = 0; i < this.slotCounts.length; i++) {
            this.slotCounts[i] = 0;
        }

        this.environment = ac;
        this.options = options;
    }

    /**
     * expectedName is later compared with the name stored in the archive metadata, and it names
     * the root node.
     */
    public ArchiveLoader(Document2 ac, AppContext6 options, String expectedName,
            ProgressListener eventListener) {
        super(eventListener);
        this.processedCount = new AtomicInteger(0);
        this.failedCount = new AtomicInteger(0);
        this.slotCounts = new int[12];
        this.selector = 0;
        this.rootNode = new Element3();
        this.expectedName = "";
        this.entries = new ArrayList<PropertyBag>();
        this.expectedName = expectedName;
        Flags.set(0);
        Arrays.fill(this.slotCounts, 0);
        this.environment = ac;
        this.options = options;
        // True when there are no options, or the options carry no item handler.
        this.noHandler = this.options == null || this.options.getItemHandler() == null;

        // This replaces the array returned by getStringTable with three empty slots; str reads the
        // separate stringTable field, so lookups are unaffected.
        if (ArrayUtils.getInstance() == null) {
            setStringTable(new String[3]);
        }
    }

    @Override
    public Document3 load(BinaryReader inputStream) throws Exception {
        ModelSource modelSource = DefaultSettings.modelSource;

        // Without a configured model source, load reports an error and returns null before
        // touching the stream.
        if (modelSource == null) {
            getListener().error(str(45));
            return null;
        }

        boolean multiFlag = AppContext5.isSupported(modelSource, options);
        if (!multiFlag) {
            getListener().error(str(14));
            return null;
        }

        long loadStart = System.currentTimeMillis();
        inputStream.available();
        // Resetting the list and both counters lets a reused loader start each load from zero.
        this.entries = new ArrayList<PropertyBag>();
        this.processedCount.set(0);
        this.failedCount.set(0);
        // Tally of items per kind, filled by readItem and logged after the item loop.
        PropertyBag inheritCounts = new PropertyBag();
        // Slots 0 to 5 accumulate nanoseconds spent in successive stages of readItem.
        long[] perfStats = new long[10];
        PropertyBag metaRoot = MetadataReader.read(inputStream, this.getListener());

        if (metaRoot == null) {
            return null;
        }

        this.archiveRoot = metaRoot.getString((Object) str(35), (String) null);
        boolean customArchive = false;
        boolean rootTextureMode = false;
        boolean renderMode = false;
        String optionsRaw = (String) metaRoot.get(str(21));

        // The first token of each option line is trimmed, lowercased and compared with table keys.
        // Three keys set render mode, root-texture mode or custom-archive mode. The fourth sets
        // sourceTag, but only when the line has exactly two tokens.
        if (optionsRaw != null) {
            String[] optionLines = optionsRaw.split("");

            for (int i = 0; i < optionLines.length; i++) {
                String[] parts = optionLines[i].trim().split("");
                String tag = parts[0].trim().toLowerCase();

                if (tag.equals(str(42))) {
                    renderMode = true;
                } else if (tag.equals(str(13))) {
                    if (parts.length == 2) {
                        this.sourceTag = parts[1].trim();
                    }
                } else if (tag.equals(str(19))) {
                    rootTextureMode = true;
                } else if (tag.equals(str(18))) {
                    customArchive = true;
                    this.getListener().info(str(28));
                }
            }
        }

        // Render mode never counts as a mismatch. Otherwise the metadata name and expectedName are
        // compared after trimming and lowercasing, so "Scene " and "scene" match. The negated
        // result is stored on the root data below.
        boolean filenameMismatch = (renderMode ? false
                : !((String) metaRoot.get(str(16))).toLowerCase().trim().equals(this.expectedName.toLowerCase().trim()));
        // These defaults are read once from static DefaultSettings, so a change to them during a
        // load does not affect that load.
        Document3 result = DefaultSettings.parentDocument;
        boolean gpuPreload = DefaultSettings.gpuPreload;
        Color tintColor = DefaultSettings.tintColor;
        Options importOptions = DefaultSettings.importOptions;
        Path basePath = DefaultSettings.basePath;
        File baseDir = basePath != null ? basePath.toFile() : null;
        int sharedVertexCount = DefaultSettings.itemLimit;
        boolean suppressCache = DefaultSettings.suppressCache;
        File sceneFile = DefaultSettings.sceneFile;
        Path sceneDir = sceneFile != null ? sceneFile.toPath() : null;
        StateHolder stateHolder = new StateHolder();
        Document3 loadedDoc;

        if (!customArchive) {
            this.rootNode.setData(new PropertyBag());
            this.rootNode.setName(this.expectedName);
            PropertyBag rootData = this.rootNode.getData();
            rootData.put(str(44), metaRoot);
            PropertyBag headerData = new PropertyBag();
            headerData.put(str(7), metaRoot.get(str(46)));
            rootData.put(str(22), headerData);
            rootData.put(str(17), Boolean.valueOf(!filenameMismatch));
            List<Element3> nodeList = new ArrayList<>();
            List<Element3> topLevelNodes = new ArrayList<>();
            Map<Integer, Element3> nodeRegistry = new HashMap<>();
            // A count is followed by that many node records. Records that read as null are
            // skipped, so their ids never enter the registry.
            int nodeCount = inputStream.readInt();

            for (int i = 0; i < nodeCount; i++) {
                PropertyBag nodeMeta = Document3.readNodeMeta(inputStream, this.archiveRoot, this.sourceTag);

                if (nodeMeta == null) {
                    continue;
                }

                int nodeId = (Integer) nodeMeta.get(str(29));
                String nodeName = (String) nodeMeta.get(str(2));
                // Integer.MIN_VALUE marks a node without a parent id; such nodes are logged as
                // top-level.
                int parentId = nodeMeta.containsKey(str(27))
                        ? (Integer) nodeMeta.get(str(1))
                        : Integer.MIN_VALUE;
                Element3 node = new Element3();
                nodeList.add(node);
                node.setData(new PropertyBag());
                PropertyBag nodeData = node.getData();
                nodeData.put(str(22), nodeMeta);
                // In root-texture mode every node takes expectedName instead of its own name.
                node.setName(rootTextureMode ? this.expectedName : nodeName);
                // If two records share an id, the later one replaces the earlier in the registry,
                // but both stay in nodeList.
                nodeRegistry.put(nodeId, node);

                if (parentId == Integer.MIN_VALUE) {
                    this.getListener().info(str(47) + node.getName() + str(8) + nodeId);
                    topLevelNodes.add(node);
                }
            }

            // Attach every node to its parent, or to the root when it has none
            for (Element3 node : nodeList) {
                PropertyBag nodeData = node.getData();
                PropertyBag nodeMeta = (PropertyBag) nodeData.get(str(22));
                int nodeId = (Integer) nodeMeta.get(str(48));
                int parentId = nodeMeta.containsKey(str(1)) ? (Integer) nodeMeta.get(str(1)) : Integer.MIN_VALUE;
                // Linking happens in a second pass because a child record may come before its
                // parent. A parent id missing from the registry falls back to the root.
                Element3 parent = parentId != Integer.MIN_VALUE ? nodeRegistry.get(parentId) : null;

                if (parent != null) {
                    parent.addChild(node);
                } else {
                    this.rootNode.addChild(node);
                }
            }

            // loadResource fills this map with node-to-document and node-to-source pairs. readItem
            // looks nodes up in it, so it must be filled before the item loop.
            PropertyBag resourceMap = new PropertyBag();
            loadedDoc = loadResource(result, this.rootNode, this.environment, modelSource,
                    tintColor, suppressCache, gpuPreload, this.getListener(), resourceMap);

            if (loadedDoc != null) {
                loadedDoc.setLoader(this);
            }

            this.properties.put(str(9), (Object) loadedDoc);
            this.rootNode.setLoaded(true);
            this.getListener().info(str(31));
            // The flag says whether an explicit item count follows. Without one, items are read
            // until available() reports zero.
            boolean nativeSrc = inputStream.readBoolean();
            int itemCount = nativeSrc ? inputStream.readInt() : 0;
            int remaining = itemCount;

            if (nativeSrc) {
                this.getListener().log(EventType.INFO, new Messages(str(10), Integer.valueOf(itemCount)));
            }

            // Reads a known number of items, or until the stream is exhausted
            while (nativeSrc ? remaining-- > 0 : inputStream.available() > 0) {
                // The limit is tested before each read. With a limit of 100, the loop stops once
                // 101 items have been counted, so up to limit plus one items are stored.
                if (this.processedCount.get() > sharedVertexCount) {
                    break;
                }

                // Each item is preceded by state that readState loads into the shared holder and
                // read context.
                this.readState(inputStream, stateHolder, this.readContext, this.getListener());
                Item resultItem = readItem(
                        inputStream,
                        this.archiveRoot,
                        this.sourceTag,
                        sceneDir,
                        this.transform,
                        importOptions,
                        baseDir,
                        DefaultSettings.archiveIndex,
                        suppressCache,
                        gpuPreload,
                        null,
                        options,
                        nodeRegistry,
                        this.rootNode,
                        resourceMap,
                        this.getListener(),
                        perfStats,
                        inheritCounts,
                        this.processedCount,
                        this.failedCount);

                // readItem returns null only when parsing throws or yields nothing. Invalid or
                // filtered items come back non-null, so the loop continues past them.
                if (resultItem == null) {
                    break;
                }
            }

            this.getListener().log(EventType.INFO, new Messages(str(50), this.processedCount));

            for (Map.Entry<Integer, Integer> entry : inheritCounts.entries()) {
                final int kind = entry.getKey();
                final int count = entry.getValue();
                this.getListener().log(
                        EventType.INFO,
                        new Messages(str(25), Item.kindName(kind), Integer.valueOf(count)));
            }

            this.getListener().log(EventType.INFO, new Messages(str(23), Integer.valueOf(this.getFailedCount())));
            long elapsed = (System.currentTimeMillis() - loadStart) / 1000L;
            long elapsedSeconds = elapsed - 60L * (elapsed / 60L);
        } else {
            // A custom archive must open with two UTF strings that match table entries, ignoring
            // case; otherwise load returns null without reporting anything.
            String headerTag = inputStream.readUTF();

            if (!str(24).equalsIgnoreCase(headerTag)) {
                return null;
            }

            String versionTag = inputStream.readUTF();

            if (!str(11).equalsIgnoreCase(versionTag)) {
                return null;
            }

            if (result != null) {
                result.setLoader(this);
            }

            // Document3.read performs the whole parse for custom archives, sharing the same
            // counters, timing array, kind tally and state holder.
            loadedDoc = Document3.read(
                    inputStream,
                    this.archiveRoot,
                    this.sourceTag,
                    result,
                    rootTextureMode ? this.expectedName : null,
                    this.rootNode.getId(),
                    tintColor,
                    modelSource,
                    suppressCache,
                    gpuPreload,
                    renderMode,
                    sceneDir,
                    this.transform,
                    importOptions,
                    baseDir,
                    DefaultSettings.archiveIndex,
                    this.getListener(),
                    this.readContext,
                    perfStats,
                    inheritCounts,
                    this.processedCount,
                    this.failedCount,
                    stateHolder);
            this.properties.put(str(40), loadedDoc);
        }

        // The artifact is recorded only when a scene file is configured, tagged with the archive
        // root, source tag and custom flag found above.
        DocumentType rawFormat = DocumentType
                .of(modelSource.getDocument());
        AppContext6 appCtx = loadedDoc.getContext();

        if (sceneFile != null) {
            artifact = ArtifactFactory.create(sceneFile.toPath(), rawFormat, appCtx);
            artifact.format = FileValidator.MSZ.toString();
            artifact.archiveRoot = this.archiveRoot;
            artifact.sourceTag = this.sourceTag;
            artifact.custom = customArchive;
        }

        return loadedDoc;
    }

    /**
     * Parses one item and attaches it to its target node's document, or passes it to the item
     * handler. Each stage's time is added to perfStats when that array is given. Returns null when
     * parsing throws or yields null. An exception is reported but leaves failedShared unchanged,
     * while a null result increments it.
     */
    @Nullable
    public static Item readItem(
            BinaryReader inputStream,
            String archiveRoot,
            String sourceTag,
            @Nullable Path sourcePath,
            Matrix42 styleMod,
            Options options,
            File archiveRef,
            @Nullable Map<String, List<ArchiveEntry>> archiveIndex,
            boolean suppressCache,
            boolean gpuPreload,
            ModelSource existingSource,
            AppContext6 appContext,
            Map<Integer, Element3> nodeMap,
            Element3 rootNode,
            PropertyBag sink,
            @NonNull ErrorReporter reporter,
            long[] perfStats,
            PropertyBag coordMap,
            @NonNull AtomicInteger processedShared,
            @NonNull AtomicInteger failedShared) {
        long stageStart = System.nanoTime();
        Item item;

        try {
            item = ResourceParser.parse(inputStream, appContext, archiveRoot, sourceTag, sourcePath);
        } catch (Exception e) {
            reporter.reportException(e);
            return null;
        }

        if (item == null) {
            reporter.report(Severity2.ERROR, str(37));
            failedShared.incrementAndGet();
            return item;
        }

        // Invalid items are counted as failed but returned non-null, so the caller's loop keeps
        // reading.
        if (!item.isValid()) {
            reporter.reportMessage(new Messages(str(33), item.toString()));
            failedShared.incrementAndGet();
            return item;
        }

        // When a set of enabled kinds exists, items of other kinds are reported and returned
        // without touching either counter.
        if ((Document2.enabledKinds != null) && !Document2.enabledKinds.contains(item.getKind())) {
            reporter.reportMessage(new Messages(str(5), Integer.valueOf(item.getKind()), item));
            return item;
        }

        if (perfStats != null) {
            perfStats[0] += System.nanoTime() - stageStart;
        }

        stageStart = System.nanoTime();

        if (styleMod != null) {
            item.applyTransform(styleMod);
        }

        if (perfStats != null) {
            perfStats[1] += System.nanoTime() - stageStart;
        }

        stageStart = System.nanoTime();
        Document3 resourceList;
        ModelSource itemSource;

        // With an existing source its document receives the item directly, and the node lookup and
        // style properties are skipped; load passes null here.
        if (existingSource != null) {
            itemSource = existingSource;
            resourceList = itemSource.getDocument();
        } else {
            Element3 targetNode = nodeMap.get((int) item.getParentId());

            // Items without a known parent go to the root, or to its single child
            if (targetNode == null) {
                targetNode = rootNode;
                PropertyBag rootData = rootNode.getData();

                if ((rootData != null) && rootData.containsKey(str(17))
                        && rootNode.hasSingleChild()) {
                    targetNode = rootNode.getChild(0);
                }
            }

            if (perfStats != null) {
                perfStats[2] += System.nanoTime() - stageStart;
            }

            stageStart = System.nanoTime();
            // The target node's document and model source come from the pairs loadResource
            // recorded in sink.
            resourceList = (Document3) sink.get(targetNode);
            itemSource = (ModelSource) sink.getSecond(targetNode);

            if (perfStats != null) {
                perfStats[3] += System.nanoTime() - stageStart;
            }

            stageStart = System.nanoTime();
            // Both style strings default to empty, and an empty value sets no property on the
            // item.
            String tintCss = targetNode.getData().getString(
                    (Object) str(43),
                    "");
            String alphaCss = targetNode.getData().getString((Object) str(6),
                    "");

            if (!CollectionUtil.isEmpty(tintCss)) {
                // The tint value is stored with the item's name appended.
                item.setProperty(str(38), (Object) (tintCss + "" + item.getName()),
                        false);
            }

            if (!CollectionUtil.isEmpty(alphaCss)) {
                item.setProperty(str(34), (Object) alphaCss, false);
            }
        }

        if (perfStats != null) {
            perfStats[4] += System.nanoTime() - stageStart;
        }

        stageStart = System.nanoTime();
        int nodeId = (int) item.getIndex();
        // The processed count rises before storage, so it includes items whose handler or add call
        // then throws.
        processedShared.incrementAndGet();

        // The item handler is used only when caching is suppressed and the context has a handler;
        // otherwise the item is added to the target document.
        if (suppressCache && (appContext != null) && (appContext.getItemHandler() != null)) {
            appContext.getItemHandler().handle(item, itemSource, options, gpuPreload,
                    nodeId, archiveRef, archiveIndex);
        } else {
            resourceList.add(item);
        }

        item.finish();

        if (perfStats != null) {
            perfStats[5] += System.nanoTime() - stageStart;
        }

        // Increments the tally for this item's kind; for example, the third item of kind 4 stores
        // 4 -> 3.
        if (coordMap != null) {
            coordMap.put(Integer.valueOf(item.getKind()), Integer.valueOf(coordMap.getInt(
                    Integer.valueOf(item.getKind()), 0) + 1));
        }

        // A debug line is logged each time the processed count reaches a multiple of 10000.
        if (processedShared.get() % (10 * (1000)) == 0) {
            Log.LOGGER.debug(str(39) + processedShared.get());
        }

        return item;
    }

    @Override
    public void read(InputStreamReader inputStream) throws Exception {
    }

    /**
     * Walks the node tree recursively, creating one ModelSource per node chained to its parent's
     * source and recording the node's document and source in coordMap. Children are called with a
     * null resourceList, so only the first call can pass in an existing document. Returns the
     * document of the node actually processed, which may be a descendant of the one passed in.
     */
    public static Document3 loadResource(
            Document3 resourceList,
            Element3 node,
            Document2 taskContext,
            ModelSource modelSource,
            Color highlightColor,
            boolean suppressCache,
            boolean gpuPreload,
            @NonNull ErrorReporter reporter,
            PropertyBag coordMap) {
        // A null node or null parent source stops the walk for that branch.
        if ((node == null) || (modelSource == null)) {
            return null;
        }

        boolean singularScene = node.getData().getBoolean(str(32), false);
        boolean hasSubNodes = node.hasChildren();

        // A node flagged as a singular scene is replaced by its first child. Only that child's
        // subtree is walked; its siblings are never visited.
        if (singularScene && hasSubNodes) {
            node = node.getChildren().get(0);
            return loadResource(resourceList, node, taskContext, modelSource, highlightColor,
                    suppressCache, gpuPreload, reporter, coordMap);
        } else if (hasSubNodes && (node.getParent() == null)) {
            Element3 firstChild = node.getChildren().get(0);
            PropertyBag firstChildMeta = (PropertyBag) firstChild.getData().get(
                    str(20));
            String metaString = firstChildMeta != null
                    ? (String) firstChildMeta.get(str(36)) : null;
            PropertyBag2 metaBag = new PropertyBag2();

            if (metaString != null) {
                metaBag.parse(metaString);
            }

            metaBag.putKey(str(4));

            if (firstChildMeta != null) {
                firstChildMeta.put(str(3), (Object) metaBag.formatLines());
            }
        }

        ModelSource resourceSource = ModelSource.create(resourceList,
                (PropertyBag) node.getData().get(str(22)), taskContext, node.getName(), node.getId(), highlightColor,
                modelSource, suppressCache, gpuPreload);
        Document3 loadedDoc = resourceSource.getDocument();
        // These pairs are what readItem later looks up for each item's target node.
        coordMap.putPair(node, loadedDoc, resourceSource);

        if (node.getChildren() != null) {
            for (Element3 currentNode : node.getChildren()) {
                loadResource(null, currentNode, taskContext, resourceSource, highlightColor,
                        suppressCache, gpuPreload, reporter, coordMap);
            }
        }

        return loadedDoc;
    }

    /**
     * Groups the entries of a zip file by the path element that follows a marker element, pairing
     * each entry with its path below that group. Returns null when the file cannot be opened or no
     * entry matches.
     */
    public static Map<String, List<ArchiveEntry>> indexArchive(
            @NonNull File archiveFile) {
        ZipFile archiveZip;
        Map<String, List<ArchiveEntry>> archiveIndex = null;

        if ((archiveFile == null) || ((archiveZip = PathUtils.openZip(archiveFile)) == null)) {
            return null;
        }

        for (Enumeration enumeration = archiveZip.entries(); enumeration.hasMoreElements();) {
            ZipEntry entry = (ZipEntry) enumeration.nextElement();
            Path entryPath = Paths.get(entry.getName());
            String documentToken = null;
            int rootIndex = -1;

            // The path element after the marker names the group; the rest is the entry's own path
            for (int i = 0; i < entryPath.getNameCount(); i++) {
                if (!entryPath.getName(i).toString().equals(str(0))) {
                    continue;
                }

                if (i < (entryPath.getNameCount() - 1)) {
                    documentToken = entryPath.getName(i + 1).toString();
                }

                rootIndex = i + 2;
                break;
            }

            // Entries lacking the marker, the group element or anything after it are skipped;
            // a/<marker>/g1 is skipped because rootIndex 3 equals the name count 3.
            if ((rootIndex == -1) || (documentToken == null) || (rootIndex >= entryPath.getNameCount())) {
                continue;
            }

            Path childPath = entryPath.subpath(rootIndex, entryPath.getNameCount());
            List<ArchiveEntry> entriesForToken = archiveIndex != null
                    ? archiveIndex.get(documentToken) : null;

            // The map is created lazily on the first matching entry, which is why the method can
            // return null.
            if ((entriesForToken == null) && (archiveIndex == null)) {
                archiveIndex = new HashMap<>();
            }

            if (entriesForToken == null) {
                entriesForToken = new ArrayList<>();
                archiveIndex.put(documentToken, entriesForToken);
            }

            entriesForToken.add(new ArchiveEntry(entry, childPath));
        }

        // A failure to close is logged, and the index built so far is still returned.
        try {
            archiveZip.close();
        } catch (IOException err) {
            Log.LOGGER.error(str(30));
            Log.LOGGER.error(Log.stackTrace(err));
        }

        return archiveIndex;
    }

    /**
     * Reads the static stringTable filled at class initialisation, not the array set through
     * setStringTable.
     */
    private static String str(int index) {
        return ArchiveLoader.stringTable[index];
    }

    public static void setStringTable(String[] value) {
        ArchiveLoader.currentStrings = value;
    }

    public static String[] getStringTable() {
        return ArchiveLoader.currentStrings;
    }

    private static String[] currentStrings;
    private static final String[] stringTable;

    // Decodes the string table from two XOR-encoded segments
    static {
        // All 51 slots start as empty strings, so slots the loop does not fill hold "" rather than
        // null.
        String[] values = new String[51];
        int index = 0;
        ArchiveLoader.setStringTable(new String[1]);
        String raw = "";
        int length = "".length();
        int chunkLen = 13;
        int pos = -1;
        int state = 103;
        java.util.Arrays.fill(values, "");

        // Each pass XORs a chunk with the current state combined with a seven-entry key chosen by
        // position, interns it into the next slot, and reads the next chunk length from the
        // character after the chunk. When the first segment is used up, the loop switches to the
        // second segment with state 58 and chunk length 16, and it ends after that segment.
        while (true) {
            if (length == 0) { break; }
            String chunk = raw.substring(++pos, pos + chunkLen);
            char[] chars = chunk.toCharArray();

            for (int i = 0; i < chars.length; i++) {
                int xor = switch (i % 7) {
                    case 0 -> 99;
                    case 1 -> 76;
                    case 2 -> 5;
                    case 3 -> 115;
                    case 4 -> 4;
                    case 5 -> 108;
                    default -> 91;
                };
                chars[i] = (char) (chars[i] ^ (state ^ xor));
            }

            values[index++] = new String(chars).intern();

            if ((pos += chunkLen) < length) {
                chunkLen = raw.charAt(pos);
                continue;
            }

            if (state == 58) {
                break;
            }

            raw = "";
            length = "".length();
            chunkLen = 16;
            pos = -1;
            state = 58;
        }

        stringTable = values;
        flagName = values[49];
        headerName = values[26];
        attributeName = values[15];
        nodeName = values[12];
        tagName = values[41];
    }

    /** Reads the next archives into the options' view. */
    public void setOptions(ImportOptions importOptions) {
        // DefaultSettings is static, so this sets the model source for every later load by any
        // loader, not only this one.
        DefaultSettings.modelSource = importOptions.view;
    }

    /** The ids of the nodes read, by their paths. */
    public Map<String, Integer> getPathMap() {
        Map<String, Integer> paths = new HashMap<>();
        // Each node is keyed by its path string; if two nodes share a path, one id replaces the
        // other.
        this.rootNode.forEachNode(node -> paths.put(node.getPathString(), node.getId()));
        return paths;
    }

    /** The names of the nodes read, by their ids. */
    public Map<Integer, String> getNameMap() {
        Map<Integer, String> names = new HashMap<>();
        // Each node is keyed by its id; if two nodes share an id, one name replaces the other.
        this.rootNode.forEachNode(node -> names.put(node.getId(), node.getName()));
        return names;
    }
}
