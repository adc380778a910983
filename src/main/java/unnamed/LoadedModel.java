/*
 * Holds one 3D model entry: metadata read from an XML file, a model object built from a data file,
 * and an asynchronous load of that data with progress reporting. The constructor reads the
 * metadata first, then builds the model with createModel, then starts loadModel on a background
 * task. The completion of that task drives isLoaded, isLoading, getScale and then. load and save
 * read and write the XML metadata fields, reordering axes for the transform. A static depth value
 * shared by every instance is read at construction and during load; when it is zero, loaded
 * metadata is blanked and progress reporting is dropped.
 */
package unnamed;

import annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class LoadedModel {
    /**
     * Shared by all instances and read by the constructor, by load and by createModel (through
     * getDefaultDepth). Changing it with setDepth affects only models built or loaded afterwards,
     * and zero switches on the blanking paths below.
     */
    private static int depth = 15;
    private static final String[] strings;

    // Decodes the class's string table.
    static {
        String[] decoded = new String[34];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char segmentLength = '(';
        int position = -1;
        int key = 85;
        boolean lastPart = false;
        // Prefilling means a slot that decoding never reaches holds a non-null value rather than
        // null.
        java.util.Arrays.fill(decoded, "");
        while (true) {
            if (encodedLength == 0) break;
            position++;
            // Each segment's length is the char read just past the previous segment; the first
            // length comes from segmentLength's initial value.
            String segment = encoded.substring(position, position + segmentLength);
            char[] chars = segment.toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 123;
                        break;
                    case 1:
                        mask = 72;
                        break;
                    case 2:
                        mask = 33;
                        break;
                    case 3:
                        mask = 61;
                        break;
                    case 4:
                        mask = 22;
                        break;
                    case 5:
                        mask = 7;
                        break;
                    default:
                        mask = 61;
                        break;
                }
                // Each char is XORed with the pass key combined with a mask that cycles with
                // period seven over the char's position within the segment.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += segmentLength;
            if (position < encodedLength) {
                segmentLength = encoded.charAt(position);
                continue;
            }
            // Once the first encoded string is used up, a second pass runs once over another
            // string with a different key and a segment length of ten; lastPart ends the loop
            // after that pass.
            if (lastPart) {
                break;
            }
            encoded = "";
            encodedLength = "".length();
            segmentLength = '\n';
            position = -1;
            key = 35;
            lastPart = true;
        }
        strings = decoded;
    }

    private PropertyBag2 scene = new PropertyBag2();
    private String name, author, version, label;
    private boolean visible;
    private int quality;
    private ShapeSource model = null;
    private AppContext6 owner;
    private LayoutState camera;
    private Path file;
    /**
     * Completes when loadModel finishes; a failure in loadModel is logged and turned into normal
     * completion, so isLoaded becomes true even after a failed load.
     */
    private final CompletableFuture<Void> loadTask;
    /**
     * Last progress value passed to the loader's callback, written from the background task.
     */
    private float scale;
    private Metadata transform;
    
    public PropertyBag2 getScene() { return scene; }

    public AppContext6 getOwner() { return owner; }

    public ShapeSource getModel() { return model; }

    /**
     * Once loadTask is done the reported scale is fixed at 1, whatever the last progress value
     * was; before that it is the latest progress.
     */
    public float getScale() { return isLoaded() ? 1 : scale; }

    public LayoutState getCamera() { return camera; }

    public String getName() { return name; }

    public Metadata getTransform() { return transform; }

    public boolean isReady() {
        if (getModel() == null) return false;
        return getModel().isReady();
    }

    @Nullable
    public Material2 getMeshData() {
        if (getModel() == null) return null;
        return getModel().getMesh();
    }

    /**
     * modelPath is the XML metadata file and file is the model data; a null file only logs a
     * warning together with a stack trace.
     */
    public LoadedModel(AppContext6 owner, Path modelPath, Path file) {
        int flowKey = getDepth();
        transform = new Metadata();
        visible = true;
        camera = new LayoutState();
        
        version = strings[10];
        quality = 1;
        label = strings[14];

        this.owner = owner;
        this.file = file;
        if (this.file == null) { Log.logger.warn(strings[8]); Log.logger.warn(Log.stackTrace(new Throwable(strings[7]))); }
        // Metadata is read before createModel because the model is constructed with the name that
        // load sets; without a metadata path the name stays null.
        if (modelPath != null) load(modelPath);
        
        Document2 document = Document2.current();
        Consumer<Float> onProgress = null;
        if (document != null) {
            // The callback stores progress in scale and asks the current document to redraw the 3D
            // view, so getScale changes while loading.
            onProgress = (progress) -> { this.scale = progress; document.dispatch(ActionType.UPDATE_3DVIEW, null); };
            // A depth of zero disables progress reporting
            if (flowKey == 0) { FlowState.set(new FlowState[4]); onProgress = null; }
        }
        
        createModel();
        
        final Consumer<Float> progressListener = onProgress;
        // loadModel runs on the default asynchronous executor, so the constructor returns before
        // the data is loaded; callers wait through then or poll isLoaded.
        loadTask = CompletableFuture.runAsync(() -> loadModel(progressListener))
                                    .exceptionally((error) -> { 
                                        Log.logger.error(strings[0]);
                                        Log.logger.error(Log.stackTrace(error));
                                        return null;
                                    });
    }

    public boolean isLoaded() { return loadTask.isDone(); }

    public boolean isLoading() { return !loadTask.isDone(); }

    /**
     * Does nothing when no model was created; otherwise hands cleanup to the model.
     */
    public void release() {
        if (getModel() == null) return;
        getModel().dispose();
    }

    /**
     * Builds a PointCloudModel only when Material2 accepts the file; otherwise model stays null
     * and loadModel later logs an error. When depth is zero, getDefaultDepth gives 90 and the
     * warning is also logged after a successful build.
     */
    private boolean createModel() {
        int defaultDepth = getDefaultDepth();
        if (Material2.canLoad(file)) {
            Log.logger.info(strings[18] + file + strings[4]);
            model = new PointCloudModel(owner, file, name, strings[24], false);
            if (defaultDepth != 0) Log.logger.warn(strings[31] + file + strings[21]); }
        else Log.logger.warn(strings[31] + file + strings[21]);
        
        if (getModel() != null) return true;
        return false;
    }

    /**
     * Blocks in model.load on the background thread, forwarding progress to onProgress, which is
     * null when reporting is off; the returned flag is discarded by the runAsync task.
     */
    private boolean loadModel(Consumer<Float> onProgress) {
        if (model == null) { Log.logger.error(strings[25]); return false; }
        model.load(onProgress);
        Log.logger.info(strings[20] + file + strings[26]);

        if (getModel() != null) return true;
        return false;
    }

    /**
     * Fields are touched only after a successful parse: a missing or malformed file logs the error
     * and leaves them as they were. Missing elements reset the text fields to empty, quality to 0
     * and label to a fixed default, while visible keeps its prior value.
     */
    public void load(Path metadataFile) {
        final DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        int flowKey = getDepth();
        Document document = null;
        File file = metadataFile.toFile();
        // Keep external entities and DTDs from being loaded while parsing.
        try {
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            documentBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (ParserConfigurationException ignored) { }
        try { document = documentBuilderFactory.newDocumentBuilder().parse(file); } 
        catch (ParserConfigurationException | SAXException | IOException error) { Log.logger.error(Log.stackTrace(error)); }
        if (document == null) return;

        document.getDocumentElement().normalize();
        Element root = document.getDocumentElement();

        String name = ElementFinder.findText(root, strings[9]);
        // When depth is zero every field read below is replaced by its empty or default value,
        // even if the element is present.
        if (name != null) { this.name = name.trim(); if (flowKey == 0) this.name = ""; }
        else this.name = "";
        String author = ElementFinder.findText(root, strings[1]);
        if (author != null) { this.author = author.trim(); if (flowKey == 0) this.author = ""; }
        else this.author = "";
        String version = ElementFinder.findText(root, strings[16]);
        if (version != null) { this.version = version.trim(); if (flowKey == 0) this.version = ""; }
        else this.version = "";
        String quality = ElementFinder.findText(root, strings[17]);
        // A quality that is not an integer throws NumberFormatException out of load, and out of
        // the constructor when called from there.
        if (quality != null) { this.quality = Integer.parseInt(quality.trim()); if (flowKey == 0) this.quality = 0; }
        else this.quality = 0;
        String type = ElementFinder.findText(root, strings[19]);
        if (type != null) { this.label = type; if (flowKey == 0) this.label = strings[33]; } else this.label = strings[33];
        String visible = ElementFinder.findText(root, strings[32]);
        // visible is set only when the element exists; otherwise the constructor's true or the
        // previous value remains.
        if (visible != null) { this.visible = visible.equals("")? true : false; if (flowKey == 0) this.visible = false; }
        
        // The transform is rebuilt on every load, so values from an earlier call do not carry
        // over.
        transform = new Metadata();
        String size = ElementFinder.findText(root, strings[27]);
        if (size != null) {
            // Values are split on single spaces and reordered: the text "1 2 3" becomes
            // setOffset(-1, 3, 2), with the first value negated and the last two swapped. Fewer
            // than three parts throws ArrayIndexOutOfBoundsException.
            String[] sizes = size.trim().split(" ");
            transform.setOffset(-Float.parseFloat(sizes[0].trim()), Float.parseFloat(sizes[2].trim()), Float.parseFloat(sizes[1].trim())); }
        
        String offset = ElementFinder.findText(root, strings[6]);
        if (offset != null) {
            String[] offsets = offset.trim().split(" ");
            // Parsed the same way as the element above and applied after it.
            transform.setOffset(-Float.parseFloat(offsets[0].trim()), Float.parseFloat(offsets[2].trim()), Float.parseFloat(offsets[1].trim())); }
    }

    /**
     * Writes one root element with a child per field; any failure to build or write the document
     * is logged at debug level only, so callers get no signal that the file was not written.
     */
    public void save(String metadataFile) {
        try {
            // Build XML
            final DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            final DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();

            final Document document = documentBuilder.newDocument();
            final Element nodeElement = document.createElement(strings[29]);
            document.appendChild(nodeElement);
            final Element nameElement = document.createElement(strings[15]);
            // Only name is guarded against null; a null author, version or label is written as the
            // text "null".
            nameElement.appendChild(document.createTextNode(String.valueOf(name == null ? "" : name)));
            nodeElement.appendChild(nameElement);
            final Element authorElement = document.createElement(strings[5]);
            authorElement.appendChild(document.createTextNode(String.valueOf(author)));
            nodeElement.appendChild(authorElement);
            final Element versionElement = document.createElement(strings[28]);
            versionElement.appendChild(document.createTextNode(String.valueOf(version)));
            nodeElement.appendChild(versionElement);
            final Element qualityElement = document.createElement(strings[11]);
            qualityElement.appendChild(document.createTextNode(String.valueOf(quality)));
            nodeElement.appendChild(qualityElement);
            final Element typeElement = document.createElement(strings[23]);
            typeElement.appendChild(document.createTextNode(String.valueOf(label)));
            nodeElement.appendChild(typeElement);
            final Element visibleElement = document.createElement(strings[12]);
            // visible is stored as 1 or 0.
            visibleElement.appendChild(document.createTextNode(String.valueOf(visible ? 1 : 0)));
            nodeElement.appendChild(visibleElement);
            final Element minElement = document.createElement(strings[2]);
            // Axes are written in the order -x, z, y: a min of (1, 2, 3) becomes "-1.0 3.0 2.0",
            // the same reordering load applies when reading.
            minElement.appendChild(document.createTextNode(String.valueOf(String.valueOf(-transform.getMin().x) + " " 
                                                                          + transform.getMin().z + " " 
                                                                          + transform.getMin().y)));
            nodeElement.appendChild(minElement);
            final Element maxElement = document.createElement(strings[3]);
            maxElement.appendChild(document.createTextNode(String.valueOf(String.valueOf(-transform.getMax().x) + " "
                                                                          + transform.getMax().z + " "
                                                                          + transform.getMax().y)));
            nodeElement.appendChild(maxElement);

            final Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(strings[22], strings[13]);
            transformer.setOutputProperty(strings[30], "");
            final DOMSource domSource = new DOMSource(document);
            final File file = new File(metadataFile);
            final StreamResult streamResult = new StreamResult(file);

            transformer.transform(domSource, streamResult);

        } catch (ParserConfigurationException error) { Log.logger.debug(Log.stackTrace(error));
        } catch (TransformerException error) { Log.logger.debug(Log.stackTrace(error)); }
    }

    /**
     * If loading is already done, the consumer runs on a fresh async task; otherwise it is chained
     * onto loadTask and runs after the load, including after a logged failure, because loadTask
     * completes normally.
     */
    public <T> CompletableFuture<T> then(Function<LoadedModel, T> consumer) {
        if (isLoaded()) return CompletableFuture.supplyAsync(() -> { return this; }).thenApply(consumer);
        return loadTask.thenApply((dummy) -> { return this; }).thenApply(consumer);
    }

    /**
     * Checks the built model's type first, then falls back to asking Material2 about the file.
     */
    public boolean isFileBacked() {
        if (getModel() instanceof PointCloudModel || Material2.canLoad(file)) return true;
        return false;
    }

    /**
     * Only a PointCloudModel exposes a data source; any other model, or no model, gives null.
     */
    public DataSource<Material2> getHandle() {
        ShapeSource model = null;
        if ((model = getModel()) instanceof PointCloudModel)
            return ((PointCloudModel) model).getSource();
        return null;
    }

    /**
     * Returns null when there is no model or no mesh; the tree is built from the mesh with
     * build(false) and expanded afterwards only on request.
     */
    public TreeNode2 buildMesh(boolean expand) {
        if (getMeshData() == null) return null;
        Material2 mesh = getMeshData();
        TreeBuilder builder = new TreeBuilder();
        builder.setSource(mesh);
        TreeNode2 tree = builder.build(false);
        if (expand) tree.expand();
        return tree;
    }

    static public void setDepth(int depth) { LoadedModel.depth = depth; }
    static public int getDepth() { return LoadedModel.depth; }
    /**
     * Maps depth zero to 90 and any other depth to 0; createModel uses a nonzero result to log its
     * extra warning.
     */
    static public int getDefaultDepth() { if (getDepth() == 0) return 90; else return 0; }

    /**
     * A zero-length array created once; current returns this same instance on every call.
     */
    private static final LoadedModel[] states = new LoadedModel[0];

    /** The state the models share. */
    static public LoadedModel[] current() { return states; }
}
