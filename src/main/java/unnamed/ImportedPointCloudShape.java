package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import geometry.Account;
import geometry.Matrix42;
import geometry.Point33;

import selection.ExcludeMode;
import selection.SelectionRegistry;
import filter.Shell;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javafx.util.Pair;

import org.jogamp.java3d.BranchGroup;

public class ImportedPointCloudShape extends DerivedShape {

	public static boolean isCloudSegmentation(DerivedShape item) {
		return (FeatureFlag.CloudSegmentation.isEnabled() && item.isBounded() && item.getMaxExtent() <= UNBOUNDED);
	}

	/** the shapeCache for this shape */
	private Stage shapeCache = null;

	private Path cacheFile;
	private LoadedModel loader;
	private String cacheFolderName;
	private boolean visible = true;
	private Node2 combinedSelection;
	private static Path cacheDir;

	private static final String[] stringTable;

	static {
		// decode the string constants: two blocks of length-prefixed chunks, each with its own key
		final String[] decoded = new String[49];
		int count = 0;
		final String[] blocks = {"", ""};
		final char[] firstLengths = {'(', '\u000b'};
		final int[] keys = {56, 100};
		final int[] mask = {25, 66, 64, 101, 112, 13, 66};
		java.util.Arrays.fill(decoded, "");
		for (int block = 0; block < blocks.length; block++) {
			final String data = blocks[block];
			int chunkLength = firstLengths[block];
			int pos = 0;
			while (true) {
				if (data.length() == 0) {
					break;
				}
				final char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
				int k = 0;
				do {
					chars[k] = (char) (chars[k] ^ keys[block] ^ mask[k % 7]);
					k++;
				} while (k < chars.length);
				decoded[count++] = new String(chars).intern();
				pos += chunkLength;
				if (pos >= data.length()) {
					break;
				}
				chunkLength = data.charAt(pos);
				pos++;
			}
		}
		stringTable = decoded;
	}

	private String fileName = ImportedPointCloudShape.stringTable[34];

	private Path importedFile;
	protected boolean preferImported = true;
	protected List<DerivedShape> importedChildren = null;

	Metadata cloudHandle;

	/** number of points imported in the point cloud */
	long numPoints = 0;

	public long getNumPoints() {
		return numPoints;
	}
	public boolean hasImportedFile() {
		return !CollectionUtil.isNull(importedFile);
	}

	public static final double UNBOUNDED = Double.POSITIVE_INFINITY;

	public final static int TYPE_CODE = 3426;
	@Override
	public int getTypeCode() {
		return ImportedPointCloudShape.TYPE_CODE;
	}

	public ImportedPointCloudShape() {
		this(null, null);
	}

	public ImportedPointCloudShape(final @Nullable @Deprecated Document2 doc,
			DerivedShape srcItem) {
		super(doc, srcItem != null ? srcItem.getContext() : null);
		setSourceItem(srcItem);
		init(doc, srcItem != null ? srcItem.getContext() : null);
	}

	@Override
	public void init(@Nullable @Deprecated final Document2 _doc, final AppContext6 _cx) {
		super.init(_doc, _cx);
	}

	/**
	 * Set the name of the shape and of its shape cache.
	 * @param name the name of the shape
	 */
	@Override
	public boolean setName(String name, boolean userDefined) {
		
		// update the shape cache name
		Stage cache = getShapeCache();
		cache.setName(name);

		return super.setName(name, userDefined);
	}

	public final Stage getShapeCache() {

		if (shapeCache != null) {
			return shapeCache;
		}
		Material2 mesh = resolveShapeSource();
		Matrix42 transform = getTransform();
		String shapeName = getName() != null ? getName() : "";

		shapeCache = new Stage(mesh, transform, true,
				ImportedPointCloudShape.stringTable[14] + shapeName);
		shapeCache.setOwner(this);
		return shapeCache;
	}

	private final void loadChildren(List<AbstractTool> list) {
		final String[] flags = RuntimeFlags.get();

		if (importedChildren == null) {
			importedChildren = new ArrayList<DerivedShape>();
		}
		importedChildren.clear();

		if (!CollectionUtil.isEmpty(list)) {
			for (AbstractTool child : list) {

				Pair<DerivedShape, Account> pair = DerivedShape
				    .resolvePlacement(child);
				if (pair == null) {
					continue;
				}
				final DerivedShape childShape = pair.getKey();
				if (childShape == null) {
					continue;
				}

				Account matrix = pair.getValue();

				matrix = AngleMath.inverse(matrix);

				final DerivedShape itemWrapper = ItemGuard.wrap(childShape, childShape.getName());
				final Account finalMatrix = AngleMath.multiply(new Account[] {matrix, childShape.getMatrix()});
				itemWrapper.setMatrix(finalMatrix);
				importedChildren.add(itemWrapper);
			}
		}
	}

	public boolean isPreferImported() {
		return preferImported;
	}

	public void setPreferImported(final boolean _preferImported,
			final boolean updatePreviewMesh) {

		if (preferImported == _preferImported) {
			return;
		}
		preferImported = _preferImported;

		Stage cache = getShapeCache();

		Material2 mesh = resolveShapeSource();
		cache.setMesh(mesh);
	}

	private Material2 resolveShapeSource() {

		final AppContext6 cx = getContext();
		if (loader != null && preferImported) {
			return loader.getMeshData();
		} else {
			return cx != null ? cx.getMesh() : null;
		}		
	}

	public void refreshShapeCache() {

		final String[] flags = RuntimeFlags.get();
		Stage cache = getShapeCache();
		cache.setBounds(sourceItem.getBounds());
		cache.setTransform(getTransform(), null);

		final Material2 mesh = resolveShapeSource();
		if (mesh != null) {
			cache.loadMesh(mesh, true);
		}

		// set exclude masks on the shape cache
		if (cacheFile == null) {
			final List<Shell> masks = new ArrayList<Shell>();
			masks.add(new Shell(sourceItem, ExcludeMode.ISOLATE));
			if (!CollectionUtil.isEmpty(importedChildren)) {
				for (DerivedShape item : importedChildren) {
					masks.add(new Shell(item, ExcludeMode.EXCLUDE));
				}
			}
			cache.setMasks(masks);
		}
	}

	@Override
	public void setMatrix(Account _matrix) {
		super.setMatrix(_matrix);
		onTransformChanged();
	}

	@Override
    public void readLines(final List<String> data, final ContentModel mode) {
		final String[] flags = RuntimeFlags.get();

		sourceItem = null;
		Account transform = AngleMath.identity();
		final List<String> templateData = new ArrayList<String>();
		boolean templateDataRead = false;
		final List<String> toolData = new ArrayList<String>();
		boolean toolDataRead = false;
		cacheFile = null;
		loader = null;
		cacheFolderName = null;
		fileName = ImportedPointCloudShape.stringTable[38];
		importedFile = null;

		if (importedChildren == null) {
			importedChildren = new ArrayList<DerivedShape>();
		}
		importedChildren.clear();

		for (String line : data) {
			final String[] splitValues = line.split(ImportedPointCloudShape.stringTable[32]);
			final String type = splitValues[0];
			String value = "";
			if (splitValues.length == 2) {
				value = splitValues[1];
			}

			if (toolDataRead) {
				if (ImportedPointCloudShape.stringTable[42].equals(type)) {
					toolDataRead = false;
					sourceItem = ResourceParser.parse(
							toolData, formatVersion);
					if (sourceItem == null) {
						Log.logger.error(ImportedPointCloudShape.stringTable[18]);
					}
				} else {
					toolData.add(line);
				}
                continue;
			}

			if (templateDataRead) {
				if (ImportedPointCloudShape.stringTable[37].equals(type)) {
					templateDataRead = false;

					DerivedShape template = ResourceParser.parse(
							templateData, formatVersion);
					template.update();
					importedChildren.add(template);
					templateData.clear();
				} else {
					templateData.add(line);
                }
                continue;
			}


			String strippedValue;
			if (ImportedPointCloudShape.stringTable[13].equals(type)
					|| ImportedPointCloudShape.stringTable[43].equals(type)
					|| ImportedPointCloudShape.stringTable[44].equals(type)
					|| ImportedPointCloudShape.stringTable[27].equals(type)) {
				AngleMath.parseRow(splitValues, transform);
			} else if (ImportedPointCloudShape.stringTable[39].equals(type)) {
				strippedValue = value.trim();
				if (CollectionUtil.isBlank(strippedValue)) {
					importedFile = null;
				} else {
					importedFile = Paths.get(strippedValue);
				}
			} else if (ImportedPointCloudShape.stringTable[47].equals(type)) {
				cacheFolderName = value.trim();
			} else if (ImportedPointCloudShape.stringTable[33].equals(type)) {
				fileName = value.trim();
				if (CollectionUtil.isBlank(fileName)) {
					fileName = ImportedPointCloudShape.stringTable[34];
				}
			} else if (ImportedPointCloudShape.stringTable[9].equals(type)) {
				templateDataRead = true;
			} else if (ImportedPointCloudShape.stringTable[19].equals(type)) {
				toolDataRead = true;
			}
		}
		setMatrix(transform);

		if (!CollectionUtil.isBlank(cacheFolderName)
				&& !isWithin(Paths.get(getContext().getWorkDirectory()),
						Paths.get(getContext().getWorkDirectory(), cacheFolderName))) {
			cacheFolderName = null;
		}

		if (!CollectionUtil.isBlank(fileName) && !CollectionUtil.isBlank(cacheFolderName)) {
			final Path candidate = Paths.get(getContext().getWorkDirectory(), cacheFolderName, fileName);
			if (isWithin(Paths.get(getContext().getWorkDirectory(), cacheFolderName), candidate)) {
				cacheFile = candidate;
			}
		}

		if (cacheFile != null) {
			loadCachedFile(false);
		}
		update();
		show(true);
	}

	@Override
	public List<String> writeLines() {
		final String[] flags = RuntimeFlags.get();
		final List<String> references = super.writeLines();

		if (hasImportedFile()) {
			final String impFileStr = importedFile.toString();
			references.add(ImportedPointCloudShape.stringTable[24] + impFileStr);
		}

		if (!CollectionUtil.isBlank(cacheFolderName)) {
			final String folder = cacheFolderName;
			references.add(ImportedPointCloudShape.stringTable[10] + folder);
		}

		if (!CollectionUtil.isBlank(fileName)) {
			final String name = fileName;
			references.add(ImportedPointCloudShape.stringTable[7] + name);
		}

		if (!CollectionUtil.isEmpty(importedChildren)) {
			for (DerivedShape template : importedChildren) {
				if (template == null) {
					continue;
				}
				references.add(ImportedPointCloudShape.stringTable[22]);
				final String typeName = String.valueOf(template.getTypeCode());
				references.add(ImportedPointCloudShape.stringTable[45] + typeName);
				references.add(ImportedPointCloudShape.stringTable[5]);
				final List<String> refs = template.writeLines();
				if (refs != null) {
					references.addAll(refs);
				}
				references.add(ImportedPointCloudShape.stringTable[15]);
				references.add(ImportedPointCloudShape.stringTable[12]);
			}
		}

		return references;
	}

	@Override
	public Messages getDisplayName() {
		return new Messages(ImportedPointCloudShape.stringTable[31], getName());
	}

	@Override
	public String getTypeName() {
		return ImportedPointCloudShape.stringTable[40];
	}

	@Override
	public void writeData(@NonNull final OutputContext mode) {
		final String[] flags = RuntimeFlags.get();
		try {
			final DataOutputStream dos = mode.getStream();
			AngleMath.write(getStoredMatrix(), dos, mode.getVersion(),
					mode.getOptions());
			dos.writeFloat(getShrinkage());
			final boolean hasTool = this.sourceItem != null;
			dos.writeBoolean(hasTool);
			if (this.sourceItem != null) {
				this.sourceItem.save(mode);
			}
			dos.writeBoolean(hasImportedFile());
			if (hasImportedFile()) {
				dos.writeUTF(importedFile.toString());
			}

			final int size = CollectionUtil.isEmpty(importedChildren)
					? 0 : importedChildren.size();
			dos.writeInt(size);
			if (!CollectionUtil.isEmpty(importedChildren)) {
				for (DerivedShape template : importedChildren) {
					if (template == null) {
						continue;
					}
					template.save(mode);
				}
			}

		} catch (Exception e) {
			Log.logger.error(ImportedPointCloudShape.stringTable[25]
					+ Log.stackTrace(e));
		}
	}

	@Override
	public boolean readData(
			final DataInputStream dis, final String projectDirPath, final String exportFileName) {

		final String[] flags = RuntimeFlags.get();
		if (importedChildren == null) {
			importedChildren = new ArrayList<DerivedShape>();
		}
		importedChildren.clear();

		try {

			final Account transform = AngleMath.read(dis, false);
			if (transform != null) {
				setMatrix(transform);
			}

			final float shrinkage = dis.readFloat();
			setShrinkage(shrinkage, false);

			sourceItem = null;
			final boolean hasTool = dis.readBoolean();
			if (hasTool) {
				sourceItem = ResourceParser.read(
						dis, formatVersion, projectDirPath, exportFileName, null);
				sourceItem.attach(getParentNode(), false, false);
				sourceItem.update();
			}

			if (dis.readBoolean()) {
				importedFile = Paths.get(dis.readUTF());
			}

			final int numTemplates = dis.readInt();
			for (int c = 0; c < numTemplates; c++) {
				final DerivedShape template = ResourceParser.read(
						dis, formatVersion, projectDirPath, exportFileName, null);
				if (template != null) {
					template.update();
					importedChildren.add(template);
				}
			}
			update();
			show(true);
			return true;

		} catch (Exception e) {

			Log.logger.error(ImportedPointCloudShape.stringTable[29] + e.toString());
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
	}
	@Override
	public void update() {
		final String[] flags = RuntimeFlags.get();
		super.update();

		if (importedChildren == null && sourceItem != null) {
			if (importedChildren == null) {
				importedChildren = new ArrayList<DerivedShape>();
			}
			importedChildren.clear();

			Material2 mesh = null;
			Stage cache = null;
			List<AbstractTool> tools = null;

			if (getContext() != null) {
				mesh = getContext() == null ? null : getContext().getMesh();
				cache = mesh != null ? mesh.getCache() : null;
				if (cache == null) {
					return;
				}
				tools = cache.getTools();
				if (CollectionUtil.isEmpty(tools)) {
					return;
				}

				// filter out the tool of the source item
				final List<AbstractTool> filteredTools = new ArrayList<AbstractTool>();
				for (AbstractTool t : tools) {
					if (t.getItem() == sourceItem) {
						continue;
					}
					filteredTools.add(t);
				}
				loadChildren(filteredTools);
				combinedSelection = getCombinedSelection();
			}
		}

		refreshShapeCache();
	}

	public static Path resolveCacheFile(
			final ImportedPointCloudShape item, final boolean directory) {

		if (item == null) {
			return null;
		}

		final AppContext6 cx = item.getContext();

		final Path initDir = resolveCacheRoot(cx);
		final List<ExtensionFileFilter> exportFormats =
		    ExtensionFileFilter.of(Kind.CLOUD.getFilters(directory, false));
		final Path gcodeFile =
				FileChooserDialog
				.chooseFileFiltered(
						Messages.text(
								directory
								? ImportedPointCloudShape.stringTable[4]
										: ImportedPointCloudShape.stringTable[20], new Object[0]),
								initDir, item.getFileNameHint(), Document2.current().getFrame(), 0,
								exportFormats, true);


		if (gcodeFile != null && !PathUtils.ensureDirectory(gcodeFile.getParent())) {
			return null;
		}

		if (gcodeFile != null) {
			cacheDir = gcodeFile.getParent();
		}
		return gcodeFile;
	}

	private static Path resolveCacheRoot(final AppContext6 cx) {

		if (cacheDir == null) {
			cacheDir = cx.getLastDirectory();
		}
		return cacheDir;
	}

	public boolean importFromCache() {
		final String[] flags = RuntimeFlags.get();

		final Path chosenCloudPath =
				resolveCacheFile(this, false);
		if (chosenCloudPath == null) {
			return false;
		}
		final Attribute cloudFormat;

		Path cloudPath;
		if (chosenCloudPath.toFile().isDirectory()) {
			cloudFormat = ExportOptions.XYZ
					.getFileType();
			cloudPath = chosenCloudPath.resolve(getName() + cloudFormat.getExtension());
		} else {
			cloudFormat = Attribute.fromFile(chosenCloudPath.toFile());
			cloudPath = chosenCloudPath;
		}

		final Document2 doc = getDocument();
		final WidgetFactory dialogPainter = doc != null
				? doc.getWidgetFactory() : null;

		// get the cloud format type
		final Object scanFormatHandle =
		    Kind.CLOUD.getFormat(cloudFormat);

		if (!(scanFormatHandle instanceof ExportOptions)) {
			Log.logger.error(ImportedPointCloudShape.stringTable[8] + cloudPath);
			Log.logger.error(ImportedPointCloudShape.stringTable[0]);
			if (dialogPainter != null) {
				dialogPainter.create(new Object[] {
						Messages.text(
								ImportedPointCloudShape.stringTable[1],
								chosenCloudPath.toString())});
			}
			return false;
		}
		final ExportOptions string =
				(ExportOptions) scanFormatHandle;

		final String title = ImportedPointCloudShape.stringTable[46];
		final String message = ImportedPointCloudShape.stringTable[35];

		final ProgressListener progressListener = (ProgressListener) dialogPainter
				.create(new Object[] {Messages.text(title, new Object[0]), 0});
		progressListener.logMessage(Messages.text(message, new Object[0]));

		final PanelModel panelModel = doc != null
				? doc.getPanelModel() : null;

		final Account2 cx = AppContext4.getActiveDocument();

		createImportTask(cloudPath,
				panelModel, string, progressListener, cx)
				.execute();
		return true;
	}

	private BackgroundTask createImportTask(final Path mtFile,
	    final PanelModel pq, final ExportOptions exportType, final ProgressListener m,
	    final Account2 cx) {

		return new FileExportTask(this, pq, cx, mtFile, exportType, m);
	}

	public void resetImport(final boolean current) {
		final String[] flags = RuntimeFlags.get();
		final long nPointsBefore = numPoints;

		cacheFile = null;

		if (loader != null) {
			if (loader.getMeshData() != null) {
				loader.getMeshData().release();
			}
		}
		loader = null;
		numPoints = 0;

		// remove the cache folder
		if (cacheFolderName != null) {
			Path dir = Paths.get(getContext().getWorkDirectory(), cacheFolderName);
			try {
				if (isWithin(Paths.get(getContext().getWorkDirectory()), dir)) {
					PathUtils.delete(dir);
				}
			} catch (Exception e) {
				Log.logger.error(CollectionUtil.format(
						ImportedPointCloudShape.stringTable[21], new Object[] {getId(), dir}));
				Log.logger.error(Log.stackTrace(e));
			}
		}
		cacheFolderName = null;

		refreshShapeCache();
		AppContext6 cx = getContext();
		Material2 mesh = cx != null ? cx.getMesh() : null;
		List<AbstractTool> tools = mesh != null ? mesh.getCache().getTools() : null;
		loadChildren(tools);
		update();

		final boolean preferImportedBefore = preferImported;
		preferImported = true;
		fireChanged();

		if (current) {
			modify(ModificationType.RECALCULATE_SHAPE, false);
		}

		// notify listeners
		notifyPropertyChanged(CloudProperty.NUM_POINTS, nPointsBefore);

		Path impFileBefore = importedFile;
		importedFile = null;

		if (importedFile != impFileBefore) {
			notifyPropertyChanged(CloudProperty.IMPORTED_FILE, impFileBefore);
		}
		if (preferImported != preferImportedBefore) {
			notifyPropertyChanged(CloudProperty.PREFER_IMPORTED, preferImportedBefore);
		}

		if (ArrayUtils.getDefault() == null) {
			RuntimeFlags.set(new String[3]);
		}

		return;
	}

	public boolean importFile(Path filePath, BackgroundTask task0, boolean useColor) {
		final String[] flags = RuntimeFlags.get();
		boolean exportSuccess = true;
		if (task0 != null) {
			task0.getProgressModel().setValue(0);
		}
		PanelModel panelModel = task0 != null
				? task0.getPanel() : null;

		final Attribute fileImporterAttribute = Attribute.fromFile(filePath.toFile());
		final Object scanFormatHandle =
		    Kind.CLOUD.getFormat(
				fileImporterAttribute);
		if (!(scanFormatHandle instanceof ExportOptions)) {
			return false;
		}
		final ExportOptions string =
				(ExportOptions) scanFormatHandle;

		final WidgetFactory dialogPainter = Document2.current()
				.getWidgetFactory();

		final String title0 = ImportedPointCloudShape.stringTable[17];
		final String message = ImportedPointCloudShape.stringTable[23];

		final ProgressListener progressListener = (ProgressListener) dialogPainter
				.create(new Object[] {Messages.text(title0, new Object[0]), 0});
		progressListener.logMessage(Messages.text(message, new Object[0]));
		if(panelModel != null) {
			panelModel.start(true, true, true, Messages.text(ImportedPointCloudShape.stringTable[4], new Object[0]),
					0); 
			panelModel.setListener(new TaskPanelAction(this, "", task0));
		}
		
		final long nPointsBefore = numPoints;

		switch (string) {
			case XYZ:
			case PTS:
			case E57:
				if (shapeCache != null && shapeCache.getMesh() != null
						&& cacheFile != null) {
					Log.logger.error(ImportedPointCloudShape.stringTable[2]);
					shapeCache.getMesh().release();
				}

				cacheFile = null;
				loader = null;
				numPoints = 0;
				cacheFolderName = String.valueOf(getId());
				if (shapeCache != null) {
					shapeCache.setMesh(resolveShapeSource());
				}
				final Path tempLocation = Paths.get(getContext().getWorkDirectory(),
						cacheFolderName, ImportedPointCloudShape.stringTable[48]);
				cacheFile = Paths.get(getContext().getWorkDirectory(),
						cacheFolderName, fileName);
				PathUtils.ensureDirectory(tempLocation);
				PathUtils.ensureDirectory(cacheFile);
				PathUtils.delete(tempLocation);
				PathUtils.delete(cacheFile);

				exportSuccess = SceneConverter.convertFile(
						filePath, string, tempLocation,
						cacheFile, sourceItem.getBounds(),
						task0, 100, progressListener);
				PathUtils.delete(tempLocation);
				break;
			default:
				exportSuccess = false;
				break;
		}

		if (exportSuccess) {
		    applyImportedFile(filePath, useColor, progressListener, nPointsBefore);
		} else {
			cacheFile = null;
			loader = null;
			numPoints = 0;
			cacheFolderName = null;
		}
		dialogPainter.hide(progressListener);

		if (task0 != null && exportSuccess) {
			int prog = 100;
			task0.getProgressModel().setValue(Math.min(prog, 100));
			progressListener.setProgress(Float.valueOf(prog));
		}
		
		if(panelModel != null) {
			panelModel.setBusy(false);
		}
		return exportSuccess;
	}

	private void applyImportedFile(Path filePath, boolean useColor,
	    ProgressListener progressListener, long nPointsBefore) {

        loadCachedFile(true);
        setModified(false);
        progressListener.setProgress(100F);
        progressListener.logStatus(Messages
                .text(ImportedPointCloudShape.stringTable[3],
                        PathUtils.abbreviate(filePath, 40)));
        final boolean preferImportedBefore = preferImported;
        preferImported = true;

        // notify listeners
        notifyPropertyChanged(CloudProperty.NUM_POINTS, nPointsBefore);
        Path impFileBefore = importedFile;
        importedFile = filePath;
        notifyPropertyChanged(CloudProperty.IMPORTED_FILE, impFileBefore);
        notifyPropertyChanged(CloudProperty.PREFER_IMPORTED, preferImportedBefore);
        notifyPropertyChanged(importedStateKey, true);
	}

	private static boolean isWithin(final Path base, final Path candidate) {
		final Path normalizedBase = base.toAbsolutePath().normalize();
		final Path normalized = candidate.toAbsolutePath().normalize();
		return normalized.startsWith(normalizedBase) && !normalized.equals(normalizedBase);
	}

	private void loadCachedFile(final boolean wait) {
		final String[] flags = RuntimeFlags.get();
		if (cacheFile == null) {
			return;
		}

		loader = null;
		Log.logger.info(ImportedPointCloudShape.stringTable[41]);
		try {
			if (cacheFile.toFile().exists()) {
				try {
					final LoadedModel model =
							new LoadedModel(
									getContext(),
									null, cacheFile);
					if (!model.isLoaded()) {
						CompletableFuture<?> task = model
								.then(this::onLoadComplete);
						if (wait) {
							task.get();
						}
					}
				} catch (Exception e) {
					Log.logger.error(
							ImportedPointCloudShape.stringTable[30]);
					Log.logger.error(
							Log.stackTrace(e));
				}
			} else {
				Log.logger.info(ImportedPointCloudShape.stringTable[28] + cacheFile);
			}
		} catch (Exception e) {
			Log.logger.error(ImportedPointCloudShape.stringTable[16] + cacheFile);
		}
	}

	/**
	 * handler for loaded point cloud data
	 * 
	 * @param loaded the loaded model
	 * @return always true
	 */
	private boolean onLoadComplete(final LoadedModel loaded) {

		this.loader = loaded;

		final Material2 mesh = this.loader != null
				? this.loader.getMeshData() : null;
		numPoints = mesh != null ? mesh.getRoot().getPointCount() : 0;
		Stage cache = getShapeCache();
		cache.setMesh(mesh);
		update();
		fireChanged();
		return true;
	}

	public boolean isVisible() {
		return visible;
	}

	@Override
	public void show(boolean visible) {
		super.show(visible);
		updateSelection(this.visible);
	}

	@Override
	public void delete(boolean visible) {
		this.visible = false;
		updateSelection(this.visible);
		super.delete(visible);
	}

	public final Node2 getCombinedSelection() {

		if (combinedSelection != null) {
			return combinedSelection;
		}

		final Node2 fileShape = sourceItem;
		combinedSelection = fileShape;
		if (!CollectionUtil.isEmpty(importedChildren)) {
			final Node2 importedUnion;
			if (importedChildren.size() > 1) {
				final Node2[] children =
						importedChildren
						.toArray(new Node2[importedChildren.size()]);

						importedUnion = Node2.combine(SetOperation.UNION,
								children);
			} else {
				importedUnion = importedChildren.get(0);
			}

			final Node2 unionWrapper = Node2
					.wrap(importedUnion);
			final Node2[] intersectionChildren = new Node2[] {fileShape, unionWrapper};
			Node2 intersection = Node2.combine(SetOperation.INTERSECTION,
					intersectionChildren);
			combinedSelection = intersection;
		}

		return combinedSelection;
	}
	public void updateSelection(boolean visible) {
		final String[] flags = RuntimeFlags.get();
		final SelectionRegistry selections = Stage.getSelections();

		if (selections == null) {
			return;
		}
		final Node2 shape = getCombinedSelection();

		if (visible) {
			selections.add(shape, getContext(),
					ExcludeMode.EXCLUDE);
		} else {
			selections.remove(shape);
		}
	}
	@Override
	public EditState getEditState(BindingKey key, Object object) {
		final CloudProperty prop = key.unwrap(CloudProperty.class);
		if (prop == null) {
			return super.getEditState(key, object);
		}

		switch (prop) {
		case EXTRACT:
			return getExtractState();
		case IMPORTED_FILE:
		case NUM_POINTS:
			return EditState.READ_ONLY;
		case IMPORT:
		case CLEAR:
		case HIDE_SOURCE_POINTS:
		case PREFER_IMPORTED:
		case INFLATION:
		default:
			if (isLocked()) {
				return EditState.READ_ONLY;
			}
			return EditState.ENABLED;
		}
	}

	@Override
	public boolean setProperty(BindingKey key, final Object object, boolean updateModules) {
		final String[] flags = RuntimeFlags.get();

		final CloudProperty prop = key.unwrap(CloudProperty.class);
		if (prop == null) {
			return super.setProperty(key, object, updateModules);
		}

		final Object oldValue = getProperty(key);
		switch (prop) {
		case EXTRACT:
			return false;
		case IMPORT:
		case CLEAR:
		case NUM_POINTS:
			return false;
		case IMPORTED_FILE:
			if (object instanceof Path) {
				importedFile = (Path) object;
			} else if (object instanceof String) {
				importedFile = Paths.get((String) object);
			} else {
				return false;
			}
			break;
		case PREFER_IMPORTED:
			if (object instanceof Boolean) {
				final boolean preferImported = (Boolean) object;
				setPreferImported(preferImported, updateModules);
			} else {
				return false;
			}
			break;
		case HIDE_SOURCE_POINTS:
			if (object instanceof Boolean) {
				visible = (Boolean) object;
				updateSelection(visible);
			} else {
				return false;
			}

			break;
		default:
			Log.logger.error(ImportedPointCloudShape.stringTable[6]
					+ getClass().getSimpleName()
					+ ImportedPointCloudShape.stringTable[36] + key);
			return false;
		}
		notifyBindingChanged(key, oldValue, true, updateModules, updateModules);
		return true;
	}

	@Override
	public Object getProperty(final BindingKey key) {

		final String[] flags = RuntimeFlags.get();
		final CloudProperty prop = key.unwrap(CloudProperty.class);
		if (prop == null) {
			return super.getProperty(key);
		}

		switch (prop) {
		case EXTRACT:
		case IMPORT:
		case CLEAR:
			break;
		case IMPORTED_FILE:
			if (hasImportedFile()) {
				return importedFile.toString();
			}
			break;
		case PREFER_IMPORTED:
			return preferImported;
		case HIDE_SOURCE_POINTS:
			return isVisible();
		case NUM_POINTS:
			return getNumPoints();
		default:
			Log.logger.error(ImportedPointCloudShape.stringTable[26]
					+ getClass().getSimpleName()
					+ ImportedPointCloudShape.stringTable[11] + key);
			return null;
		}
		return null;
	}
	@Override
	public boolean isEditable() {
		return false;
	}
	@Override
	public boolean isSolid() {
		return false;
	}
	@Override
	public boolean hasColors() {
		return false;
	}
	@Override
	public boolean usesPreview() {
		return Document2.query(doc -> doc.isPreviewEnabled(),
		        false);
	}
	@Override
	public boolean isMesh() {
		return false;
	}
	@Override
	public int getDimensions() {
		return 3;
	}
	@Override
	public boolean writeHalfExtents(ByteBuffer buffer) {
		buffer
				.putFloat((float) extent.sizeX() / 2f)
				.putFloat((float) extent.sizeY() / 2f)
				.putFloat((float) extent.sizeZ() / 2f);
		return true;
	}
	@Override
	public boolean hasNormals() {
		return false;
	}
	@Override
	protected boolean isTransformable() {
		return false;
	}
	@Override
	public int getIndexCount() {
		return 0;
	}
	@Override
	public int getVertexCount() {
		return 0;
	}
	@Override
	public int getNormalCount() {
		return 0;
	}
	@Override
	public int getTextureCount() {
		return 0;
	}
	@Override
	public Mesh buildMesh(boolean mergeVertices,
			boolean forceCompute, double posTolerance,
			int maxPrecision, double divergenceAngleTolerance,
			boolean lazy, boolean force) {

		return null;
	}
	@Override
	public boolean hasTextures() {
		return false;
	}

	@Override
    public boolean handleTransform(final TransformHandle handle, final Canvas canvas) {
		return false;
	}
	@Override
	public Point33 getPoint(int ci, boolean world) {
		return null;
	}
	@Override
	public int getLayer() {
		return 0;
	}
	@Override
	public BranchGroup createSceneGraph(final Canvas canvas) {
		return super.createSceneGraph(canvas);
	}

}
