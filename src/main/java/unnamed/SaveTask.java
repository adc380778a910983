/*
 * Saves a document to disk and packs it into an archive beside its source file. A caller fills the
 * public fields or uses a constructor, then calls execute. execute builds or refreshes the
 * key-value text in content on the calling thread, then runs writeOutput on a pooled thread and
 * blocks for its result. writeOutput gets the document's bytes (preset data or
 * MetadataReader.readBytes), writes them into a working folder named after the source and copies
 * referenced files into it. It then hands that folder and content to moveFromTemp, which archives
 * the folder, deletes it and moves the archive next to the source. Content lines are edited
 * through insertEntry and read back through findValue.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;
import geometry.Matrix42;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BiConsumer;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

public class SaveTask
{
    /**
     * A null listener silences execute's reports and the failure reports in writeOutput and
     * moveFromTemp.
     */
    public void setListener(ProgressListener listener)
    {
        this.listener = listener;
    }

    /**
     * Root folder passed to every item's collectMappings; it is set at the end of the static block
     * from entry 9, so it exists only once the table is built.
     */
    public static final Path     ROOT_PATH;
    /**
     * Maps a file to copy to a destination path; writeOutput copies each key into the working
     * folder, under a subfolder named by the value's parent. While this map is empty, writeOutput
     * has the document collect mappings instead.
     */
    private             Map<Path, Path> pathMappings     = new HashMap<>();

    @NonNull
    public File   source;

    /**
     * Folder that holds the working folder; null or an empty absolute path falls back to the
     * source's own folder.
     */
    @Nullable
    public File   target;
    public String producer;
    public String owner;

    /**
     * Optional; when set, its label and description go into the header and its matrix into the
     * appended metadata.
     */
    public Account2 options;
    public Container2 document;
    public Date created;

    @Nullable
    public String     password;
    /**
     * Filled from Settings at construction, so it has a value even when the default constructor is
     * used.
     */
    public String     sessionId = Settings.getQuaternaryKey();
    public String     fallbackName;

    @Deprecated
    public BiConsumer<Float, String> progress;
    public boolean    compress;

    public AppContext context;
    
    public boolean strict = false;

    private boolean overwrite;
    @Nullable
    public Matrix42 extraRecord;
    /**
     * Key-value text, one entry per line ending in stringTable[12]; moveFromTemp stores it in the
     * archive as the inner content, and prepareContent builds it when still null.
     */
    private String         content;

    @NonNull
    public ProgressListener listener;
    /**
     * When preset, written out unchanged; when null, writeOutput fills it from readBytes and keeps
     * it, so a later execute reuses the same bytes.
     */
    private byte[]          data;
    /**
     * Set by the default constructor, which every other constructor calls first, so file copying
     * is on unless changed later.
     */
    private boolean         mappingsEnabled;
    /**
     * Passed on to every collectMappings call.
     */
    private boolean         includeAll;

    private static final String[] stringTable;
    // decodes the string table, which is packed in two blocks with different keys
    static
    {
        String[] strings = new String[39];
        int idx = 0;
        String encoded = "";
        int elen = encoded.length();
        int blockLength = 40;
        int mod = 28;
        int i = -1;
        java.util.Arrays.fill(strings, "");
        while (true)
        {
            if (elen == 0) { break; }
            i++;
            // The first block's length is the initial blockLength; each later block's length is
            // read from the character just before it.
            char[] chars = encoded.substring(i, i + blockLength).toCharArray();
            int j = 0;
            do
            {
                int mask;
                switch (j % 7)
                {
                    case 0:
                        mask = 125;
                        break;
                    case 1:
                        mask = 7;
                        break;
                    case 2:
                        mask = 89;
                        break;
                    case 3:
                        mask = 55;
                        break;
                    case 4:
                        mask = 109;
                        break;
                    case 5:
                        mask = 76;
                        break;
                    default:
                        mask = 107;
                        break;
                }
                // The key for each character is the source's mod value XORed with a mask chosen by
                // the character's position modulo 7.
                chars[j] = (char) (chars[j] ^ (mod ^ mask));
                j++;
            }
            while (j < chars.length);
            // Interned so equal entries share one instance.
            strings[idx++] = new String(chars).intern();
            i += blockLength;
            if (i < elen)
            {
                // i now points at the length character of the next block; the i++ at the loop's
                // top steps past it.
                blockLength = encoded.charAt(i);
            }
            else if (mod == 28)
            {
                encoded = "";
                elen = encoded.length();
                blockLength = 82;
                mod = 39;
                i = -1;
            }
            else
            {
                break;
            }
        }
        stringTable = strings;
        // Must follow the table assignment, since it reads an entry of the table.
        ROOT_PATH = Paths.get(stringTable[9]);
    }

    public byte[] getData()
    {
        return data;
    }

    public void setData(byte[] data)
    {
        this.data = data;
    }

    /**
     * Registering any mapping stops writeOutput from collecting mappings from the document; a
     * repeated key replaces its earlier destination.
     */
    public void addPathMapping(@NonNull Path key, Path value)
    {
        pathMappings.put(key, value);
    }

    /**
     * Sets the default listener and turns on both copy flags; both full constructors call this
     * first so these defaults hold.
     */
    public SaveTask()
    {
        this.listener = (ProgressListener) WidgetFactory.createDefault(null, stringTable[21], Float.valueOf(-1.0F));
        this.mappingsEnabled = true;
        this.includeAll = true;
    }

    /**
     * The author parameter is stored as owner, and overwrite goes through its setter; data stays
     * null, so writeOutput reads the bytes itself.
     */
    public SaveTask(Container2 document, AppContext context, File source, File target, Account2 options,
                    BiConsumer<Float, String> progress, boolean compress, String password, String sessionId,
                    String author, String producer, Date created, String fallbackName, boolean overwrite, Matrix42 whiteBoard)
    {
        this();

        this.document     = document;
        this.context      = context;
        this.source       = Objects.requireNonNull(source);
        this.target       = target;

        this.options      = options;
        this.progress     = progress;
        this.compress     = compress;
        this.password     = password;
        this.sessionId    = sessionId;
        this.owner        = author;
        this.producer     = producer;
        this.created      = created;
        this.fallbackName = fallbackName;
        this.setOverwrite(overwrite);
        this.extraRecord  = whiteBoard;
    }

    /**
     * Takes ready-made bytes so writeOutput skips readBytes; owner and overwrite keep their
     * defaults, null and false.
     */
    public SaveTask(Container2 document, byte[] data, AppContext context, File source, File target, Account2 options,
                    BiConsumer<Float, String> progress, boolean compress, String password, String sessionId,
                    String producer, Date created, String fallbackName, Matrix42 whiteBoard)
    {
        this();

        this.document     = document;
        this.data         = data;
        this.context      = context;
        this.source       = Objects.requireNonNull(source);
        this.target       = target;

        this.options      = options;
        this.progress     = progress;
        this.compress     = compress;
        this.password     = password;
        this.sessionId    = sessionId;
        this.producer     = producer;
        this.created      = created;
        this.fallbackName = fallbackName;
        this.extraRecord  = whiteBoard;
    }

    /**
     * Runs synchronously: the write happens on another thread, but this method waits for it and
     * returns whether it succeeded.
     */
    public boolean execute()
    {
        int[] rng = MathUtil.getState();
        // Document3 documents get a fresh counter starting at zero before content is prepared.
        if (document instanceof Document3)
            ((Document3) document).startCounting(new AtomicLong(0L), 1);

        // Content must exist before writing starts, because writeOutput passes it to moveFromTemp.
        prepareContent();
        boolean finished = false;

        CompletableFuture<Boolean> task = executeAsync();
        try
        {
            // Blocks until writeOutput returns; its false result, not an exception, selects the
            // second report.
            finished = task.get();
            if (listener != null)
            {
                if (finished)
                    listener.report(stringTable[1]);
                else
                    listener.report(stringTable[8]);
            }
        }
        catch (InterruptedException e)
        {
            if (listener != null)
                listener.fail(Arrays.toString(e.getStackTrace()));
            // Restores the interrupt flag that get cleared, so callers further up can still see
            // it.
            Thread.currentThread().interrupt();
        }
        catch (ExecutionException e)
        {
            // Any exception thrown inside writeOutput arrives here wrapped; finished stays false.
            if (listener != null)
                listener.fail(Log.stackTraceOf(e));
        }

        return finished;
    }

    /**
     * Builds content from scratch on first use; otherwise reprocesses existing content against the
     * current document.
     */
    private void prepareContent()
    {
        int[] rng = MathUtil.getState();

        if (content == null)
        {
            content = buildDocument();
            // Must come after buildDocument, since appendContent concatenates onto the content
            // built there.
            appendMetadata();
        }
        else
            content = processContent(content, document);
    }

    /**
     * Adds or replaces one entry under key stringTable[27]; the flag becomes set when the
     * selection is a BaseSurface or a Document3 holding one.
     */
    public static String processContent(@NonNull String content, Container2 selection)
    {
        int[] rng = MathUtil.getState();
        String result = content;

        Flag objectFlagSet = new Flag(false);
        if (selection instanceof Document3)
        {
            Document3 doc = (Document3) selection;
            doc.visit((w) -> {
                // Once one BaseSurface is found, the remaining visited items are skipped.
                if (objectFlagSet.isSet())
                    return;

                if (w instanceof BaseSurface)
                    objectFlagSet.set(true);
            });

            // Because insertEntry replaces a matching line, repeated calls leave a single entry
            // for this key.
            return insertEntry(result, stringTable[27], objectFlagSet.isSet() ? "" : "");
        }
        else if (selection instanceof BaseSurface)
            objectFlagSet.set(true);

        result = insertEntry(result, stringTable[27], objectFlagSet.isSet() ? "" : "");
        return result;
    }

    /**
     * Each appendContent call goes through setContent, so the content is reprocessed after every
     * matrix added.
     */
    public void appendMetadata()
    {
        Matrix42 boardPose = this.options == null ? null : this.options.getMatrix(false);

        if (boardPose != null)
        {
            String content = AngleMath.describe(boardPose);
            appendContent(stringTable[35] + content + stringTable[12]);
        }
        if (this.extraRecord != null)
        {
            String extraMatrix = AngleMath.describe(this.extraRecord);
            appendContent(stringTable[24] + extraMatrix + stringTable[12]);
        }
    }

    /**
     * Fills context from the singleton first because buildHeader reads its paths without a null
     * check.
     */
    @NonNull
    private String buildDocument()
    {
        if (context == null)
            context = AppContext.getInstance();

        String contents = buildHeader();
        contents = processContent(contents, document);
        return contents;
    }

    /**
     * Every entry is a label, a value and stringTable[12], the delimiter insertEntry and
     * appendContent rely on; debug mode swaps the name, producer and data path for debug values.
     */
    protected String buildHeader()
    {
        int[] rng = MathUtil.getState();

        String docsPath = context.getBasePath();
        String dataPath = DebugFlags.isDebug() ? docsPath : context.getDataPath();
        // A created date set on the task wins; otherwise the header records the current time.
        Date now = created == null ? new Date() : created;
        String myDate = DateFormatting.formatDateWith(now, stringTable[20]);

        StringBuilder sb = new StringBuilder();
        // The first line joins the name and the tertiary key with stringTable[25], the same
        // separator insertEntry uses to find keys.
        sb.append(stringTable[6]).append(DebugFlags.isDebug() ? buildSignature() : fallbackName).append(stringTable[25]).append(Settings.getTertiaryKey()).append(stringTable[12]);
        sb.append(stringTable[31]).append(ColumnChecker.current().getLabel()).append(stringTable[12]);
        sb.append(stringTable[18]).append(docsPath).append(stringTable[12]);
        sb.append(stringTable[7]).append(DebugFlags.isDebug() ? docsPath : producer).append(stringTable[12]);
        sb.append(stringTable[23]).append(dataPath).append(stringTable[12]);
        sb.append(stringTable[3]).append(myDate).append(stringTable[12]);

        if (this.options != null)
        {
            sb.append(stringTable[33]).append(this.options.getLabel()).append(stringTable[12]);
            sb.append(stringTable[13]).append(this.options.getDescription(true)).append(stringTable[12]);
        }

        sb.append(stringTable[19]).append(document.getCreator()).append(stringTable[12]);
        sb.append(stringTable[5]).append(document.getCreatorTool()).append(stringTable[12]);

        Date current  = new Date();
        Date stored   = document.getCreatedDate();
        // Missing document dates fall back to now and are written as epoch milliseconds, so a date
        // of one second after 1970 UTC is written as 1000.
        Date created  = stored != null ? stored : current;
        Date modified = document.getModifiedDate() != null ? document.getModifiedDate() : current;

        sb.append(stringTable[26]).append(created.getTime()).append(stringTable[12]);
        sb.append(stringTable[14]).append(modified.getTime()).append(stringTable[12]);
        sb.append(stringTable[34]).append(FeatureFlag.Sharing2All.getValue()).append(stringTable[12]);

        // With no password, entry 36 of the table is written in its place, so the line is always
        // present.
        sb.append(stringTable[11]).append(password != null ? password : stringTable[36]).append(stringTable[12]);
        sb.append(stringTable[32]).append(sessionId).append(stringTable[12]);

        String text = sb.toString();

        if (ResourceCache.getCache() == null)
            MathUtil.setState(new int[4]);
        return text;
    }

    private String buildSignature()
    {
        return stringTable[17].concat(DebugFlags.getDebugName());
    }

    /**
     * supplyAsync with no executor runs on the common ForkJoinPool; exceptions reach execute
     * through get.
     */
    private CompletableFuture<Boolean> executeAsync()
    {
        return CompletableFuture.supplyAsync(this::writeOutput);
    }

    // this writes the output file!
    private boolean writeOutput()
    {
        int[] rng = MathUtil.getState();
        // With no document there is nothing to write, so it fails without reporting.
        if (document == null)
            return false;

        Document2 root = Document2.current();
        Attribute sink;

        if (progress == null)
            progress = listener;

        sink          = ReportExporter.outputAttribute;
        String base   = FilenameUtils.getBaseName(source.getName());
        String ext    = FilenameUtils.getExtension(source.getName());
        // An extensionless source makes the exporter's default extension take effect.
        if (CollectionUtil.isEmpty(ext))
            ReportExporter.defaultExtension.apply();

        File sourceDir = source.getParentFile();
        File outDir    = sourceDir;
        
        if (target != null && !target.getAbsolutePath().equals(""))
            outDir = target;

        // For a source /docs/report.ext with no target, outFile is /docs/report, which serves as
        // the working folder.
        File  outFile = new File(outDir, base);
        PathHelper.prepareFile(outFile.toPath(), false);

        // 1) get the file contents
        if (data == null)
        {
            Container2 doc  = this.document;
            boolean is3D = doc instanceof Item;
            String title = "";
            if (root != null)
                title = root.getTitle();
            // readBytes gets the working path, the base name and the task's settings; its result
            // is stored in data.
            data = MetadataReader.readBytes(doc, true, is3D, title, outFile.toPath(), base, sink, sessionId, owner,
                    root, compress, progress, strict, getOverwrite(), false);

            // A null result means nothing was produced, so the task reports, logs and stops before
            // any copying.
            if (data == null)
            {
                if (this.listener != null)
                    this.listener.fail(stringTable[4]);

                Log.logger.error(stringTable[29]);
                return false;
            }
        }
        else
        {
            // Preset bytes go to a file inside the working folder, named by the output attribute
            // from the base name.
            File parentDir = new File(outFile, sink.fileName(base, false));

            // save to disk
            try (FileOutputStream output = new FileOutputStream(parentDir))
            {
                output.write(data);
            }
            catch (FileNotFoundException e)
            {
                if (this.listener != null)
                    this.listener.fail(stringTable[15]);
                Log.logger.error(Log.stackTraceOf((e)));
                return false;
            }
            catch (IOException e)
            {
                if (this.listener != null)
                    this.listener.fail(stringTable[0]);
                Log.logger.error(Log.stackTraceOf((e)));
                return false;
            }
        }
        
        // 2) copy all references to subfolder
        try
        {
            if (mappingsEnabled)
            {
                // Registered mappings take precedence; each file lands under its destination's
                // parent inside the working folder.
                if (pathMappings.size() > 0)
                {
                    for (Map.Entry<Path, Path> entry : pathMappings.entrySet())
                    {
                        Path destination = entry.getValue();
                        copyFileInto(entry.getKey(), outFile.toPath(), destination.getParent());
                    }
                }
                else
                {
                    // Without registered mappings, the document's items do their own collecting
                    // into the working folder.
                    collectPathMappings(document, source, outFile, includeAll);
                }
            }
            // Runs whether or not copying was enabled, after all files are in place.
            MetadataReader.finish(document, outFile);
        }
        catch (Exception e)
        {
            if (this.listener != null)
                this.listener.fail(stringTable[16]);
            Log.logger.error(Log.stackTraceOf(e));
            return false;
        }

        // 3) produce archive or finalize copy at source folder
        return moveFromTemp(this.source, this.getContent(), outFile, this.listener);
    }

    /**
     * For source /a/img.png, destination /out/doc and childName res, the copy goes to
     * /out/doc/res/img.png and res/img.png is returned; with a null childName it goes to
     * /out/doc/img.png. A missing source returns null.
     */
    public static Path copyFileInto(@NonNull Path source, @NonNull Path destination, Path childName)
    {
        Path   relative = null;
        File copyFrom = source.toFile();

        if (copyFrom.exists())
        {
            String nakedName = copyFrom.getName();
            relative = childName != null ? childName.resolve(nakedName) : Paths.get(nakedName);
            
            Path targetFolder = childName != null ? destination.resolve(childName) : destination;
            Path outputFile   = destination.resolve(relative);
            
            try
            {
                PathHelper.ensureDirectory(targetFolder);
                FileUtils.copyFile(copyFrom, outputFile.toFile());
            }
            catch (Exception e)
            {
                // Copy failures are only logged; the relative path is still returned.
                Log.logger.error(stringTable[2] + source + stringTable[22] + outputFile);
            }
        }
        return relative;
    }

    /**
     * Item documents collect their own mappings; Document3 documents have every visited item
     * collect into the same map.
     */
    private static Map<Path, Path> collectPathMappings(@NonNull Container2 doc, @NonNull File source, @NonNull File target,
                                                       boolean includeAll)
    {
        int[] rng =MathUtil.getState();
        Map<Path, Path> mappings = new HashMap<>();

        if (doc instanceof Item)
        {
            Item item = (Item) doc;
            item.collectMappings(mappings, source, target.toPath(), ROOT_PATH, includeAll);
        }
        else if (doc instanceof Document3)
        {
            Document3 document = (Document3) doc;
            document.visit(i -> i.collectMappings(mappings, source, target.toPath(), ROOT_PATH, includeAll));
        }
        return mappings;
    }

    /**
     * Archives the working folder, deletes it, and moves the archive into source's parent folder;
     * inner is passed to the archive writer.
     */
    public static boolean moveFromTemp(@NonNull File source, String inner, @NonNull File destination, ProgressListener listener)
    {
        boolean skip = false;
        FileExtension sink;
        sink = new FileExtension(FilenameUtils.getExtension(source.getName()));
        // Falls back to the exporter's default extension.
        if (CollectionUtil.isNull(sink))
            sink = ReportExporter.defaultExtension;

        File parent = source.getParentFile();
        Path in     = destination.toPath().toAbsolutePath();
        Path out;

        Boolean ok = ArchiveWriter.write(in, inner, sink, listener != null);
        // The working folder is deleted whether or not archiving succeeded.
        if (destination.exists())
        {
            Path removed = destination.toPath();
            PathHelper.removePath(removed, true);
        }

        if (!ok)
        {
            if (listener != null)
                listener.fail(stringTable[10] + destination);
            return false;
        }

        // The archive path is the working folder path plus the extension's text, for example
        // /docs/report plus the extension.
        out = new File(destination.getAbsolutePath() + sink).toPath();
        // move the produced file into the source folder
        if (out.toFile().exists())
        {
            Path target = new File(parent, out.toFile().getName()).toPath();
            try
            {
                // An archive already in the source folder with that name is replaced.
                Files.move(out, target, StandardCopyOption.REPLACE_EXISTING);
            }
            catch (IOException e)
            {
                skip = true;

                if (listener != null)
                    listener.fail(stringTable[37] + target);

                Log.logger.error(Log.stackTraceOf(e));
            }
        }

        // Returns false only when the move fails; if no archive file exists, nothing moves and
        // true is returned.
        return !skip;
    }

    /**
     * Passed to readBytes; only the first full constructor and this setter change it.
     */
    public boolean getOverwrite()
    {
        return overwrite;
    }

    public void setOverwrite(boolean overwrite)
    {
        this.overwrite = overwrite;
    }

    public String getContent()
    {
        return content;
    }

    /**
     * Any text set while a document is present is reprocessed at once, so the stringTable[27]
     * entry is always refreshed.
     */
    public void setContent(String content)
    {
        this.content = content;
        if (this.document != null)
            this.content = processContent(this.content, this.document);
    }

    /**
     * Replaces every line whose key equals key with one key-value line, or appends that line when
     * none matches. With three lines and one match the result keeps three lines; with no match it
     * has four. The output always ends with the delimiter.
     */
    public static String insertEntry(String text, @NonNull String key, @NonNull String value)
    {
        int[] rng = MathUtil.getState();
        
        String output = text;
        String delimiter = stringTable[12];

        String updated = key + stringTable[28] + value + delimiter;
        if (CollectionUtil.isEmpty(output))
            return updated;

        // split treats the delimiter as a regular expression and drops trailing empty pieces.
        String[] lines = output.split(delimiter);
        if (lines == null || lines.length == 0)
            return output + updated;

        String nextLine;
        output = "";

        boolean edited = true;
        for (String line : lines)
        {
            String[] parts       = line.split(stringTable[25]);
            // Only lines that split into exactly two parts have a key, so a line whose value
            // contains the separator never matches and gets a duplicate appended.
            String proposedKey   = parts != null && parts.length == 2 ? parts[0].trim() : null;

            if (key.equals(proposedKey))
            {
                nextLine = updated;
                edited = false;
            }
            else
            {
                nextLine = line + delimiter;
            }
            output += nextLine;
        }

        // edited stays true only when no line matched.
        if (edited)
            output += updated;

        return output;
    }

    /**
     * Returns the trimmed value of the first line whose trimmed key equals specifier, or null when
     * either argument is null or nothing matches.
     */
    public static String findValue(String text, String specifier)
    {
        int[] rng = MathUtil.getState();

        if (text == null || specifier == null)
            return null;

        // Lines and keys are split with table entries 30 and 38, not the entries insertEntry uses.
        String[] lines = text.split(stringTable[30]);
        if (CollectionUtil.isEmpty(lines))
            return null;

        for (String s : lines)
        {
            String[] tokens = s.split(stringTable[38]);
            if (CollectionUtil.isEmpty(tokens))
                continue;

            String proposedKey   = tokens[0];
            if (!specifier.equals(proposedKey.trim()))
                continue;

            String proposedValue = tokens[1].trim();
            // any further tokens are joined back into the value
            for (int i = 2; i < tokens.length; i++)
            {
                proposedValue += stringTable[25] + tokens[i];
            }

            return proposedValue;
        }

        return null;
    }

    /**
     * Goes through setContent, so the added text is reprocessed against the document like any
     * other content change.
     */
    public void appendContent(String set)
    {
        String old = getContent() + set;
        setContent(old);
    }
}
