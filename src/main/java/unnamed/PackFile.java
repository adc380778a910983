package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/** A pack file: the tree of its nodes, the data source it reads its layers from and the file it is written to. */
public class PackFile implements PackSource {

	private final Path file;
	private final TreeNode3 tree;
	private final DataSource<?> source;
	private final LocatorMode mode;

	/**
	 * The pack to be written to {@code file}, made from the pack or data file {@code origin}: the given tree, else
	 * with {@code read} the tree read from {@code origin} (a new tree of that file when it is no pack).
	 */
	public PackFile(Path file, Path origin, TreeNode3 tree, boolean read, LocatorMode mode) {
		this.file = file;
		this.mode = mode;
		// The data source is made whenever there is an origin, even when the tree is not read from
		// it.
		this.source = origin == null ? null : new DataSource<>(new Config(), origin, false);
		// A tree passed in wins; else with read and an origin the tree comes from the origin; else
		// there is none and isValid is false.
		this.tree = tree != null ? tree : read && origin != null ? readTree(origin, source) : null;
	}

	private PackFile(Path file, TreeNode3 tree, DataSource<?> source, LocatorMode mode) {
		this.file = file;
		this.tree = tree;
		this.source = source;
		this.mode = mode;
	}

	/** The pack's tree and data source, to be written to the file. */
	public static PackFile of(PackSource pack, Path file) {
		// Packs copied this way always use LOCATOR_LEGACY.
		return new PackFile(file, pack.getTree(), pack.getSource(), LocatorMode.LOCATOR_LEGACY);
	}

	private static TreeNode3 readTree(Path origin, DataSource<?> source) {
		// A file in the source format is read as a pack. A read error is logged and gives null,
		// and then the pack is not valid.
		if (Config.sourceFormat.isValid(origin.toFile())) {
			try (InputStream in = Files.newInputStream(origin)) {
				TreeNode3 tree = TreeNode3.create();
				tree.readFrom(new BinaryReader(in));
				return tree;
			} catch (IOException | RuntimeException e) {
				Log.logger.error(Log.describe(e));
				return null;
			}
		}
		// Any other file becomes a new tree whose root node holds the file and reads its data from
		// the source.
		TreeNode3 tree = TreeNode3.create();
		FileNode root = (FileNode) tree.createNode(NodeKind.ROOT);
		root.setFile(origin.toFile());
		root.setDataSource(source);
		tree.bindTo(root);
		return tree;
	}

	/** Writes the tree to the file; false, told to the reporter (may be null), when it can't be written. */
	public boolean write(ErrorReporter reporter) {
		// This case gives false without telling the reporter.
		if (tree == null || file == null) {
			return false;
		}
		try (OutputStream out = Files.newOutputStream(file)) {
			return tree.writeTo(new DataOutputStream(out));
		} catch (IOException e) {
			if (reporter != null) {
				reporter.logException(e);
			}
			Log.logger.error(Log.describe(e));
			return false;
		}
	}

	/** Saves the settings into the folder, under their file's name; with {@code overwrite} a file there is replaced. */
	public static boolean save(Config config, Path folder, boolean overwrite) {
		if (config.getConfigPath() == null) {
			return false;
		}
		Path target = folder.resolve(config.getConfigPath().getFileName());
		// Without overwrite an existing file is left alone and false is given.
		if (!overwrite && Files.exists(target)) {
			return false;
		}
		// The file is written as UTF-8, and a file already there is replaced.
		try (Writer writer = Files.newBufferedWriter(target, StandardCharsets.UTF_8)) {
			config.getMetadata().store(writer, null);
			return true;
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
			return false;
		}
	}

	public boolean isValid() {
		return tree != null;
	}

	@Override
	public DataSource getSource() {
		return source;
	}

	@Override
	public TreeNode3 getTree() {
		return tree;
	}

	public Path getFile() {
		return file;
	}
}
