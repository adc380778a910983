/*
 * Loads a fixed list of native libraries, activates a licence once per process, and then either
 * imports a model file into a DataSet or writes a model out to a folder next to a chosen output
 * file. loadModel runs ModelReader on the input, reads the bytes it produced through
 * ArchiveLoader, may attach metadata and reserialize, hands the result to ModelExporter, and then
 * deletes temporary files. exportModel runs ModelReader toward the output file, copies mapped
 * sub-model files into the target folder, writes metadata there and moves files out of temp. Both
 * paths call activateLicense first, which shares the static licensed flag, and every message,
 * library name and property key comes from the static string table.
 */
package unnamed;

import cadex.Base_Settings;
import cadex.LicenseManager;
import cadex.ModelData_Model;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.util.Pair;

import javax.swing.SwingUtilities;

import org.apache.commons.io.FilenameUtils;

public class ModelLoader extends AbstractLoader {

    /**
     * Becomes true only after a successful activation. From then on, activateLicense returns at
     * once without calling LicenseManager again.
     */
    private static boolean licensed;
    /**
     * Set to 0 by the static initializer. getFlag reads it.
     */
    private static int state;
    /**
     * Holds 41 entries, filled once by the static initializer. Every method in the class indexes
     * into it for log text, library names and keys.
     */
    private static final String[] strings;

    // Builds the string table from two encoded blocks of length-prefixed segments.
    static {
        String[] table = new String[41];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // Puts state at 0 before any method can run, so getFlag starts out returning 53.
        setState(0);
        int segmentLength = 16;
        int pos = -1;
        // Slots that neither block reaches keep a non-null value, so later lookups such as
        // strings[40] never see null.
        java.util.Arrays.fill(table, "");
        // Each pass decodes one segment and then reads the next segment's length from the char
        // that follows it. Example: pos starts at -1, becomes 0, decodes chars 0 to 15, and moves
        // pos to 16. If data is longer, charAt(16) gives the next length, and the next pass starts
        // at 17, skipping that length char.
        while (true) {
            // Stops before substring is called on empty data, which would otherwise throw.
            if (dataLength == 0) { break; }
            pos++;
            table[count++] = decodeSegment(data.substring(pos, pos + segmentLength), 57);
            pos += segmentLength;
            if (pos >= dataLength) {
                break;
            }
            segmentLength = data.charAt(pos);
        }
        // The second block goes on filling from count, so its entries follow the first block's. It
        // uses a different starting length and key.
        data = "";
        dataLength = data.length();
        segmentLength = 27;
        pos = -1;
        while (true) {
            if (dataLength == 0) { break; }
            pos++;
            table[count++] = decodeSegment(data.substring(pos, pos + segmentLength), 24);
            pos += segmentLength;
            if (pos >= dataLength) {
                break;
            }
            segmentLength = data.charAt(pos);
        }
        strings = table;
    }

    /**
     * Each char is XORed with key XOR a mask chosen by its position modulo 7. For example, index 8
     * uses the case-1 mask, 109. The result is interned, so equal decoded strings share one
     * instance.
     */
    private static String decodeSegment(String segment, int key) {
        char[] chars = segment.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 107;
                    break;
                case 1:
                    mask = 109;
                    break;
                case 2:
                    mask = 53;
                    break;
                case 3:
                    mask = 32;
                    break;
                case 4:
                    mask = 125;
                    break;
                case 5:
                    mask = 50;
                    break;
                default:
                    mask = 105;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * Loads fifteen native libraries in a fixed order and stops at the first one that fails to
     * link. It returns true only if all fifteen loaded. It is synchronized, so concurrent callers
     * cannot interleave the load sequence.
     */
    public static synchronized boolean activateLibraries() {
        String jpath = System.getProperty(strings[24]);

        Log.logger.debug(strings[17], jpath);
        AtomicBoolean loaded = new AtomicBoolean(false);
        try {
            System.loadLibrary(strings[23]);
            System.loadLibrary(strings[26]);
            System.loadLibrary(strings[29]);
            System.loadLibrary(strings[27]);
            System.loadLibrary(strings[25]);
            System.loadLibrary(strings[4]);
            System.loadLibrary(strings[38]);
            System.loadLibrary(strings[21]);
            System.loadLibrary(strings[8]);
            System.loadLibrary(strings[19]);
            System.loadLibrary(strings[32]);
            System.loadLibrary(strings[3]);
            System.loadLibrary(strings[18]);
            System.loadLibrary(strings[40]);
            System.loadLibrary(strings[33]);
            loaded.set(true);
        } catch (final UnsatisfiedLinkError usle) {
            // The per-path diagnostics are logged only when ModCheck is enabled. Each logged path
            // joins a prefix that depends on the platform with the name of ReportExporter.labelAx,
            // and reports whether that file exists.
            if (ModCheck.isEnabled()) {
                for (final String string : jpath.split("")) {
                    final Path path = Paths.get(string).resolve(
                            ((PlatformCheck.isWindows()) ? strings[1] : strings[31]) + ReportExporter.labelAx.getName());
                    Log.logger.error(String.format(strings[37], path, path.toFile().exists()));
                }
                Log.logger.error(strings[34] + String.valueOf(usle));
                Log.logger.error(Log.stackTraceOf(usle));
                Log.logger.error("");
            }
            // These errors are logged on every link failure, whether or not ModCheck is enabled.
            Log.logger.error(strings[7]);
            Log.logger.error(String.format(strings[35], Log.stackTraceOf(usle)));
            Log.logger.error("");
        }

        return loaded.get();
    }

    /**
     * A failed activation leaves licensed false, so the next call tries again. If the logger has
     * not been set up yet, the failure goes to standard error instead.
     */
    public static boolean activateLicense() {
        if (ModelLoader.licensed) {
            return true;
        }
        final String licFile = strings[22];
        if (!LicenseManager.Activate(licFile)) {
            if (Log.logger != null) {
                Log.logger.error(strings[13]);
            } else {
                System.err.println(strings[12]);
            }
            return false;
        }
        return ModelLoader.licensed = true;
    }

    @Override
    public Element3 createUnsupported() {
        throw new LicenseException();
    }

    /**
     * Returns null if the licence fails, if importer.load fails, or if the archive yields no
     * DataSet. An exception during archive loading or export is logged, and whatever dataSet holds
     * at that point is still returned.
     */
    public static DataSet loadModel(final Context importEntry) {
        final File file = importEntry.getFile();

        final String fileType = file.getName();
        long startTime = System.currentTimeMillis();
        if (!activateLicense()) {
            Log.logger.info(strings[39]);
            return null;
        }
        // Measures only the time spent activating the licence.
        long lapse = System.currentTimeMillis() - startTime;
        Log.logger.info(strings[30] + lapse);
        Log.logger.info(String.format(strings[10], file));
        boolean readHeader = true;
        boolean readTail = true;

        ModelData_Model model = new ModelData_Model();

        DocumentView docView = importEntry.getDocumentView();
        AppContext6 project = null;
        if (docView != null) {
            project = docView.getProject();
        }
        ModelReader importer = new ModelReader(file.toString(), importEntry, model, project);
        Base_Settings.Default().SetValue(Base_Settings.Id.UseExceptions, true);
        if (!importer.load(fileType, model, readHeader, readTail, importEntry)) {
            return null;
        }

        DataSet dataSet = null;
        // native_ is the inverse of isFlagged. The options get both values: strict = isFlagged and
        // notFlagged = native_.
        final boolean native_ = !importEntry.isFlagged();
        byte[] content = null;
        try (final FileInputStream inputStream = new FileInputStream(importer.getFile())) {
            content = inputStream.readAllBytes();
            BinaryReader binaryReader = new BinaryReader(new ByteArrayInputStream(content));
            // Keeps the bytes as read from disk, because content may be replaced by the
            // reserialized form below.
            final byte[] originalContent = content;
            final ArchiveLoader archiveLoader = new ArchiveLoader(AppContext.getSettings(), project);
            ImportOptions importOptions = new ImportOptions();
            importOptions.strict = importEntry.isFlagged();
            importOptions.view = docView;
            importOptions.notFlagged = native_;
            archiveLoader.setOptions(importOptions);
            archiveLoader.load(binaryReader);
            dataSet = archiveLoader.getProperties().getAs(strings[11], DataSet.class, null);

            if (dataSet == null) {
                return null;
            }
            boolean valid = importEntry.getOptions().isEnabled();
            // When the entry's options are enabled, every node that is not modified has its dirty
            // flag cleared.
            if (valid) {
                dataSet.forEachNode(item -> {
                    if (!item.isModified()) {
                        item.setDirty(false);
                    }
                });
            }
            // The metadata is attached only long enough for serialize to include it, then
            // detached. The serialized bytes become the content passed to ModelExporter.
            if (importer.isDirty() || valid) {
                DocumentType elementType = DocumentType.fromType(docView != null ? docView.getType() : null);
                ModelMetadata metadata = ArtifactFactory.create(file.toPath(), elementType, project);
                metadata.format = strings[5];
                metadata.content = content;
                metadata.name = importer.getTitle();
                metadata.description = importer.getAuthor();
                dataSet.setMetadata(metadata);

                content = MetadataReader.serialize(dataSet, true, true, false,
                        importer.getTitle(), importer.getAuthor());
                dataSet.setMetadata(null);
            }

            ModelExporter modelExporter = new ModelExporter(dataSet, file, FileKind.MSZ,
                    true, importEntry.isFlagged(), true, importEntry.isStrict(), false,
                    docView, null, importEntry.getLimit(), importEntry.getMode(), content, true,
                    archiveLoader.getPathMap(), archiveLoader.getNameMap(), null);
            modelExporter.setPathMappings(importer.getPathMappings());
            modelExporter.export();
            // Reads whatever metadata the data set holds after export. Its content is overwritten
            // with the bytes from disk, not the reserialized ones, and its dirty flag is copied
            // from the importer.
            ModelMetadata metadata = dataSet.getMetadata();
            metadata.content = originalContent;
            metadata.dirty = importer.isDirty();
        } catch (final Exception e) {
            Log.logger.error(strings[9]);
            Log.logger.error(Log.stackTraceOf(e));
        }
        // Deletion of the importer's file is deferred to the Swing event thread. The pending file
        // is deleted only when its Boolean is true.
        SwingUtilities.invokeLater(() -> FileUtil.delete(importer.getFile()));
        final Pair<Path, Boolean> pair = importer.getPendingDelete();
        if (pair != null && pair.getValue()) {
            FileUtil.delete(pair.getKey().toFile());
        }
        long lapse2 = System.currentTimeMillis();
        String extension = FilenameUtils.getExtension(file.toString());
        Log.logger.info(String.format(strings[14], extension.toUpperCase(), file));
        // This total runs from startTime, so it includes the licence activation time.
        Log.logger.info(strings[20] + extension.toUpperCase() + strings[16] + (lapse2 - startTime));
        return dataSet;
    }

    /**
     * Returns false if the licence fails, if loading yields no DataSet, or if dir is null.
     * Otherwise it returns true.
     */
    public static boolean exportModel(final Context entry, final File outputFile) {
        final File inputFile = entry.getFile();

        long startTime = System.currentTimeMillis();
        if (!activateLicense()) {
            Log.logger.info(strings[36]);
            return false;
        }
        long lapse = System.currentTimeMillis() - startTime;
        Log.logger.info(strings[6] + lapse);
        Log.logger.info(String.format(strings[2], inputFile));
        boolean readHeader = true;
        boolean readTail = true;

        ModelData_Model model = new ModelData_Model();

        DocumentView docView = entry.getDocumentView();
        AppContext6 project = null;
        if (docView != null) {
            project = docView.getProject();
        }
        ModelReader importer = new ModelReader(inputFile.toString(), entry, model, project);
        Base_Settings.Default().SetValue(Base_Settings.Id.UseExceptions, true);
        // The same listener is passed to load and to moveFromTemp, and is set to 1.0 once the work
        // completes.
        ProgressListener messageLog = (ProgressListener) WidgetFactory.createDefault(null, strings[0], -1.0f);
        DataSet dataSet = importer.load(outputFile, model, readHeader, readTail, entry, messageLog);
        if (dataSet == null) {
            return false;
        }
        try {
            String name = FilenameUtils.getBaseName(outputFile.getName());
            // The target folder sits beside the output file and is named after its base name. For
            // example, /out/car.msz gives /out/car.
            File dir = outputFile.getParentFile().toPath().resolve(name).toFile();
            if (importer.getPathMappings().size() > 0) {
                Set<Map.Entry<Path, Path>> mappings = importer.getPathMappings().entrySet();
                // Each mapping copies its key path into dir, passing the parent of the mapped
                // value as the third argument.
                for (final Map.Entry<Path, Path> entry_ : mappings) {
                    Path subModelName = entry_.getKey();
                    Path subModelDir = entry_.getValue().getParent();
                    SaveTask.copyFileInto(subModelName, dir.toPath(), subModelDir);
                }
            }
            if (dir != null) {
                MetadataReader.writeTo(dataSet, dir);
                final File baseFile = outputFile;
                final String fn = "";
                final File baseDir = dir;
                SaveTask.moveFromTemp(baseFile, fn, baseDir, messageLog);
                messageLog.accept(1.0f, "");
            } else {
                Log.logger.error(strings[15]);
                return false;
            }
        } catch (IOException e) {
            Log.logger.error(strings[28] + e.getMessage());
            e.printStackTrace();
        }
        return true;
    }

    public static void setState(int state) {
        ModelLoader.state = state;
    }

    public static int getState() {
        return state;
    }

    /**
     * Returns 53 while state is 0, and 0 for any other state.
     */
    public static int getFlag() {
        return (getState() == 0) ? 53 : 0;
    }
}
