package unnamed;

import java.awt.Color;
import java.io.File;
import java.util.Set;

/** One import or export job: its file, its type and its document. */
public class Context {

	private File file;
	private File outputFile;
	private DocumentView documentView;
	private Document2 document;
	private AppContext6 project;
	/**
	 * Progress goes to the console until another listener is set.
	 */
	private ProgressListener progressListener = new ConsoleProgress();
	private EventType outputInfo;
	private BackgroundTask task;
	/**
	 * The options and the extra settings start empty rather than null, so callers can fill them
	 * without a check.
	 */
	private ImportOptions options = new ImportOptions();
	private Options outputOptions;
	private PropertyBag extra = new PropertyBag();
	private Color color;
	private boolean flagged;
	private boolean strict;
	private boolean tolerance;
	private boolean mode;
	private boolean recursive;
	private boolean followLinks;
	private boolean overwrite;
	private int limit;
	private int format;
	private Set<String> flags;
	private int processedCount;
	private int skippedCount;

	public Context(File file) {
		this.file = file;
	}

	/** A job of the application on the file. */
	public Context(AppContext3 context, File file) {
		this(file);
		// The application context is kept as the job's document.
		this.document = context;
		// The project is taken from the application when the job is made, not when it is used.
		this.project = AppContext4.getInstance().getProject();
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	/** The file type: the extension of the file. */
	public Attribute getType() {
		return Attribute.fromFile(file);
	}

	/** The file the job writes; the job's file when none was set. */
	public File getOutputFile() {
		// A job with no output file set writes back to the file it reads.
		return outputFile != null ? outputFile : file;
	}

	public void setOutputFile(File outputFile) {
		this.outputFile = outputFile;
	}

	/** The model view the read model goes into: the one set, else the job's root view. */
	public DocumentView getDocumentView() {
		return documentView != null ? documentView : getRootView();
	}

	public void setDocumentView(DocumentView documentView) {
		this.documentView = documentView;
	}

	public Document2 getDocument() {
		return document;
	}

	public void setDocument(Document2 document) {
		this.document = document;
	}

	public AppContext6 getProject() {
		return project;
	}

	public void setProject(AppContext6 project) {
		this.project = project;
	}

	/** Where the job reports its messages and progress. */
	public ProgressListener getProgressListener() {
		return progressListener;
	}

	public void setProgressListener(ProgressListener progressListener) {
		this.progressListener = progressListener;
	}

	public EventType getOutputInfo() {
		return outputInfo;
	}

	/** The task that runs the job, or null. */
	public BackgroundTask getTask() {
		return task;
	}

	public void setTask(BackgroundTask task) {
		this.task = task;
	}

	public ImportOptions getOptions() {
		return options;
	}

	public Options getOutputOptions() {
		return outputOptions;
	}

	/** The settings the model is read with. */
	public PropertyBag getExtra() {
		return extra;
	}

	/** The colour of the rows made from the model, or null for the default one. */
	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	/** Whether the model is read in the program's own format rather than the native one. */
	public boolean isFlagged() {
		return flagged;
	}

	public void setFlagged(boolean flagged) {
		this.flagged = flagged;
	}

	/** Whether a fault in the file fails the job. */
	public boolean isStrict() {
		return strict;
	}

	public void setStrict(boolean strict) {
		this.strict = strict;
	}

	public boolean getTolerance() {
		return tolerance;
	}

	public boolean getMode() {
		return mode;
	}

	/** Whether the items go into the account's regions rather than into their rows. */
	public boolean isRecursive() {
		return recursive;
	}

	public void setRecursive(boolean recursive) {
		this.recursive = recursive;
	}

	/** Whether hidden elements are exported too. */
	public boolean isFollowLinks() {
		return followLinks;
	}

	/**
	 * Sets the flag that isFollowLinks reads.
	 */
	public void setIncludeHidden(boolean includeHidden) {
		this.followLinks = includeHidden;
	}

	/** Whether the files written replace the ones there. */
	public boolean isOverwrite() {
		return overwrite;
	}

	public void setOverwrite(boolean overwrite) {
		this.overwrite = overwrite;
	}

	/** The most items read; 0 for no limit. */
	public int getLimit() {
		return limit;
	}

	public int getFormat() {
		return format;
	}

	public Set<String> getFlags() {
		return flags;
	}

	/** Keeps the counts of the elements the job read and skipped. */
	public void attach(int processedCount, int skippedCount) {
		// Replaces the counts rather than adding to them.
		this.processedCount = processedCount;
		this.skippedCount = skippedCount;
	}

	/** The number of elements the job read. */
	public int getFileCount() {
		return processedCount;
	}

	/** The number of elements the job skipped. */
	public int getWarningCount() {
		return skippedCount;
	}

	/** Whether the program can import the file: a reader is known for its type. */
	public static boolean isSupported(File file) {
		// Uses the same lookup as getHandler; a type with no reader gives false.
		return Kind.GROUP.resolve(Attribute.fromFile(file)) != null;
	}

	/** What reads the file: the member of the file kinds for its type, or null. */
	public Object getHandler() {
		return Kind.GROUP.resolve(getType());
	}

	private ModelSource source;
	private geometry.Matrix42 transform;
	/**
	 * There is one result per job, made with it, so getResult always returns the same object.
	 */
	private final ImportResult result = new ImportResult();

	/** The source the read model goes into. */
	public ModelSource getSource() {
		return source;
	}

	public void setSource(ModelSource source) {
		this.source = source;
	}

	/** The transform the read model is taken into the scene with, or null. */
	public geometry.Matrix42 getTransform() {
		return transform;
	}

	public void setTransform(geometry.Matrix42 transform) {
		this.transform = transform;
	}

	/** The messages of the job. */
	public ImportResult getResult() {
		return result;
	}

	/** The read options, kept with the settings the model is read with. */
	public void configure(boolean merge, boolean center, boolean clean) {
		// Each option is stored in the extra settings under its own name and replaces any value
		// kept there before.
		extra.put("merge", merge);
		extra.put("center", center);
		extra.put("clean", clean);
	}

	public void setFlatten(boolean flatten) {
		extra.put("flatten", flatten);
	}

	public void setKeepNames(boolean keepNames) {
		extra.put("keepNames", keepNames);
	}

	public void setKeepTypes(boolean keepTypes) {
		extra.put("keepTypes", keepTypes);
	}

	public void setRelative(boolean relative) {
		extra.put("relative", relative);
	}

	public void setLocked(boolean locked) {
		extra.put("locked", locked);
	}

	public void setImported(boolean imported) {
		extra.put("imported", imported);
	}

	public void setIgnored(boolean ignored) {
		extra.put("ignored", ignored);
	}

	public void setSelected(boolean selected) {
		extra.put("selected", selected);
	}

	/**
	 * Unlike the other setters this one takes a Boolean, so null can be passed.
	 */
	public void setAlwaysSelected(Boolean alwaysSelected) {
		extra.put("alwaysSelected", alwaysSelected);
	}

	public void setRenamed(boolean renamed) {
		extra.put("renamed", renamed);
	}

	private DocumentView rootView;
	private String style;
	private String layout;

	/** The title of the job: the name of its file. */
	public String getTitle() {
		// Throws a NullPointerException when the job has no file.
		return file.getName();
	}

	/** The view the job's data hangs under: an empty one of the job's title. */
	public DocumentView getRootView() {
		// The root view is made on first use and kept, so its title stays that of the file at that
		// time even if the file is changed later.
		if (rootView == null)
			rootView = new DocumentView(new DataSet(getTitle()));
		return rootView;
	}

	public String getStyle() {
		return style;
	}

	public String getLayout() {
		return layout;
	}
}
