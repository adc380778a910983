package unnamed;

import annotations.NonNull;

import pipeline.LayerData;
import pipeline.LayerView;
import pipeline.PackBuilder;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;

public class PackExporter {

	public static final String EXPORT_ID;

	private static final String[] STRINGS;

	static {
		String[] strings = new String[7];
		java.util.Arrays.fill(strings, "");
		int count = decode("", '\u0014', 4, strings, 0);
		decode("", '.', 55, strings, count);
		STRINGS = strings;
		EXPORT_ID = STRINGS[4];
	}
	
	private @NonNull ProgressListener options = LoggingProgress.INSTANCE;

	private PackFile exportPack;
	
	/**
	 * Exports the configured pack file to the given output location and saves
	 * the configuration next to it.
	 */
	public ExportStatus exportProject(Config config, File output) {
		ExportStatus status = prepareOutput(config, output);
		if(status != ExportStatus.SUCCESS) {
			return status;
		}
		
		Path out = config.getOutputDir();
		exportPack = PackFile.of(new PackFile(output.toPath(), out, null, true, LocatorMode.LOCATOR_LEGACY), output.toPath());
		
		if(!exportPack.write(null)) {
			return ExportStatus.ERROR_DATA_CREATION_FAILED;
		}
		
		if(!PackFile.save(config, output.toPath().getParent(), false)) {
			return ExportStatus.ERROR_WRITING_TO_FILE_FAILED;
		}
		
		return ExportStatus.SUCCESS;
	}
	
	/**
	 * Builds a pack from the configuration's source, writes its layers as images
	 * to the output directory and saves the configuration next to the output.
	 */
	public ExportStatus exportAll(Config config, File output) {
		ExportStatus status = prepareOutput(config, output);
		if(status != ExportStatus.SUCCESS) {
			return status;
		}
		
		DataSource source = config.getSource(true);
		if(source == null) {
			return ExportStatus.ERROR_PACK_UNAVAILABLE;
		}
		if(!source.isValid()) {
			return ExportStatus.ERROR_INVALID_SOURCE;
		}
		String areaName = source.getNaming().getBaseName();
		
		PackBuilder builder = PackBuilder.of(source.openPack(false), null);
		Path out = outputPathFor(false, output);
		PackFile result = builder.build();
		if(!result.isValid()) {
			return ExportStatus.ERROR_DATA_CREATION_FAILED;
		}
		if(result.getSource() == null) {
			return ExportStatus.ERROR_PACK_UNAVAILABLE;
		}
		
		TreeNode3 tree = result.getTree();
		Log.logger.debug(STRINGS[2], tree::describe);
		
		exportPack = PackFile.of((PackSource) result, output.toPath());
		
		if(exportTree(out, result, tree, areaName, options) != ExportStatus.SUCCESS) {
			return ExportStatus.ERROR_DATA_CREATION_FAILED;
		}

		if(!PackFile.save(config, output.toPath().getParent(), true)) {
			return ExportStatus.ERROR_WRITING_TO_FILE_FAILED;
		}
		
		return ExportStatus.SUCCESS;
	}
	
	/**
	 * Checks whether the configuration's output file has a valid type
	 * and the output location can be created. Failures are logged.
	 * @param config the configuration
	 * @param output the output file
	 */
	public static ExportStatus prepareOutput(Config config, File output) {
		File packFile = config.getOutputDir().toFile();
		if(!Config.sourceFormat.isValid(packFile)) {
			Log.logger.error(STRINGS[1], packFile);
			return ExportStatus.ERROR_INVALID_SOURCE;
		}
		
		Path parent = resolveTargetPath(true, packFile, output);
		if(!CollectionUtil.isPresent(parent) || !PathUtils.createDirectories(parent, false)) {
			return ExportStatus.ERROR_CREATE_OUT_DIR;
		}
		Log.logger.debug(STRINGS[6], packFile, output);
		
		return ExportStatus.SUCCESS;
	}
	
	protected static Path resolveTargetPath(boolean file, File pack, File output) {
		if(CollectionUtil.isRoot(output)) {
			if(!file) {
				return resolveTargetPathFor(null, pack, output);
			}
			output = pack.toPath().getParent().toFile();
			return null;
		}
		Path parent = null;
		if(file && pack.getParent().equalsIgnoreCase(output.getParent())) {
			PathUtils.cleanup(pack, true);
			parent = output.toPath();
		}
		else if(!FileTypes.fileType.matches(output)) {
			parent = outputPathFor(false, output);
		} else {
			parent = output.toPath();
		}
		return parent;
	}

	protected static Path resolveTargetPathFor(Path parent, File pack, File output) {
		if(pack.isDirectory()) {
			pack.toPath().resolve(pack.getName() + Config.sourceFormat.getSuffix()).toFile();
			return parent;
		}
		parent = outputPathFor(true, pack);
		parent.toFile();
		return parent;
	}
	
	/**
	 * Gives the export directory next to the given file.
	 * @param multiple whether to resolve it one directory further up
	 * @param output the output file
	 */
	public static Path outputPathFor(boolean multiple, File output) {
		Path root = output.toPath().getParent();
		if(multiple) {
			root = root.getParent();
		}
		return root.resolve(STRINGS[3]);
	}

	/**
	 * Points the image nodes of the tree to files in the output directory
	 * and exports the layers not covered by them as images.
	 * @param out directory to write the extracted data to
	 * @param pack the pack whose data source to read the data from
	 * @param tree the tree to process
	 * @param pattern base name for output file names
	 * @param options receives messages about skipped layers
	 */
	private static ExportStatus exportTree(@NonNull Path out, @NonNull PackFile pack,
	   @NonNull TreeNode3 tree, String pattern, @NonNull ErrorReporter options) {
		if(pack.getSource() == null) {
			return ExportStatus.ERROR_PACK_UNAVAILABLE;
		}
		
		List<LayerType> queue = ((FileNode) tree.getValue()).isGroup()?
			CollectionUtil.listOf() : CollectionUtil.listOf(LayerType.FIRST, LayerType.SECOND, LayerType.THIRD, LayerType.FOURTH);
		Consumer<TreeNode3> op = node -> {
			Bundle data = node.getValue();
			if(data instanceof ImageData) {
				ImageData patch = ((ImageData) data);
				if(patch.isLoaded()) {
					return;
				}
				queue.remove(patch.getLayer());
				patch.setFile(out.resolve(patch.getFile().getName()).toFile());
			}
		};
		tree.visit(op);

		return exportImages(pack, queue, out, pattern, options);
	}

	/**
	 * Renders the given layers of the pack's data source and writes them as JPG images.
	 * @param pack the pack to read the data sets from
	 * @param layers the data layers to process
	 * @param out the directory to write output files to
	 * @param pattern base name for output file names
	 * @param options receives messages about skipped layers
	 */
	private static ExportStatus exportImages(@NonNull PackFile pack, @NonNull List<LayerType> layers,
	   Path out, String pattern, @NonNull ErrorReporter options) {
		DataSource source = pack.getSource();
		if(source == null) {
			return ExportStatus.ERROR_PACK_UNAVAILABLE;
		}
		if(layers.isEmpty()) {
			return ExportStatus.SUCCESS;
		}
		ExportStatus status = ExportStatus.SUCCESS;
		for(LayerType type : layers) {
			LayerType layer = type.variant(false);
			LayerView view = source.getView(layer);
			LayerData depth = source.getData(layer.forScheme(ColorScheme.DEPTH));
			if(!view.isReady() || depth == null) {
				options.report(Severity2.WARNING, STRINGS[5]);
				continue;
			}
			BufferedImage result = DataSource.renderImage(type, view.getBuffer(), depth, ImageFormat.JPG);
			if(result == null) {
				Log.logger.error(STRINGS[0] + type);
				status = ExportStatus.ERROR_AT_LEAST_ONE_MASK;
				continue;
			}
			ImageUtil.write(result, out.resolve(source.getNaming().buildName(type, pattern, ImageFormat.JPG)), ImageFormat.JPG);
		}
		return status;
	}

	/**
	 * Decodes the chunks of the given data into {@code out}, starting at index {@code count}.
	 * Each chunk after the first is preceded by a char holding its length.
	 * @return the index after the last decoded string
	 */
	private static int decode(String data, int firstLength, int key, String[] out, int count) {
		int length = firstLength;
		int pos = -1;
		while(true) {
			if(data.length() == 0) return count;
			pos++;
			char[] chars = data.substring(pos, pos + length).toCharArray();
			int index = 0;
			do {
				int mask;
				switch(index % 7) {
					case 0:
						mask = 49;
						break;
					case 1:
						mask = 41;
						break;
					case 2:
						mask = 75;
						break;
					case 3:
						mask = 54;
						break;
					case 4:
						mask = 94;
						break;
					case 5:
						mask = 125;
						break;
					default:
						mask = 105;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while(index < chars.length);
			out[count++] = new String(chars).intern();
			pos += length;
			if(pos >= data.length()) {
				return count;
			}
			length = data.charAt(pos);
		}
	}

}
