/*
 * Exports a document through a tree loaded from the context's output file, and may merge it with a
 * backup file that sits beside the context's file. getRootRow drives the flow: loadRemoteTree
 * calls createDocument to build and load an Environment, merges a matching node from the backup
 * tree when that file exists, and then runLoad runs the environment's asynchronous processing and
 * copies its counts into the exporter. The resulting rows are written by a ModelExporter.
 * mergeNode copies data between trees recursively by matching names and reports children left
 * unmatched. The static block fills the strings table used for log and message text.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.BiConsumer;
import java.util.function.Predicate;

import org.apache.commons.io.FilenameUtils;

public class PageLoader extends AbstractExporter {
	private static final String cachedText;
	/**
	 * Holds thirty-one entries, filled once by the static block, which the methods below pick by
	 * index for log and message text.
	 */
	private static final String[] strings;

	static {
		final String[] decoded = new String[31];
		int count = 0;
		String data = "";
		int length = "".length();
		char chunkLength = '\u0019';
		int position = -1;
		int key = 55;
		boolean secondPart = false;
		// two blocks of length-prefixed chunks, each block XOR-ed with its own key
		java.util.Arrays.fill(decoded, "");
		// Reads length-prefixed chunks and XORs each character with the block key combined with a
		// mask that cycles through seven values; the loop stops at once when the data length is
		// zero, leaving every slot as filled above.
		while (true) {
			if (length == 0) {
				break;
			}
			position++;
			final char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				final int mask;
				switch (index % 7) {
					case 0:
						mask = 113;
						break;
					case 1:
						mask = 14;
						break;
					case 2:
						mask = 116;
						break;
					case 3:
						mask = 7;
						break;
					case 4:
						mask = 27;
						break;
					case 5:
						mask = 95;
						break;
					default:
						mask = 124;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			// After each chunk, the character at the new position gives the next chunk length;
			// once the first block runs out, the second block's data, length and key replace it,
			// and the loop ends after that block.
			position += chunkLength;
			if (position < length) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (secondPart) {
				break;
			}
			data = "";
			length = "".length();
			chunkLength = '\u001b';
			position = -1;
			key = 28;
			secondPart = true;
		}
		strings = decoded;
		// cachedText takes entry 14 of the table.
		cachedText = PageLoader.strings[14];
	}
	
	public PageLoader(final Context importEntry) {
		super(importEntry);
	}

	@Override
	public void setStyle(final ColorTheme style) {
		this.style = style;
	}

	/**
	 * Handed to each environment that createDocument builds; it starts as AbstractLoader.noOp.
	 */
	private BiConsumer<Long, Long> progressListener2 = AbstractLoader.noOp;
	private long bytesDone;
	private long bytesTotal;

	/**
	 * Runs the whole load and export at once, reports the exporter's processed and skipped counts
	 * to the context, and returns the root row set, which is null when loading failed.
	 */
	public static DataSet createLoader(final Context importEntry) {
		final PageLoader loader = new PageLoader(importEntry);
		final DataSet rootRow = loader.getRootRow();
		importEntry.attach(loader.getProcessedCount(), loader.getSkippedCount());
		return rootRow;
	}

	@Override
	public DataSet getRootRow() {
		// useLegacy is set only when the normalized flag name equals table entry 23.
		final String normalizeName = ScriptParser.normalizeName(ParseFlag.PULL_UP_ONLY_CHILD.name());
		final String currentPath = Environment.currentPath();
		Environment.useLegacy = PageLoader.strings[23].equals(normalizeName);
		final Environment loadRemoteTree = this.loadRemoteTree();
		if (loadRemoteTree == null) {
			return null;
		}
		final Element3 root = loadRemoteTree.getRoot();
		if (root == null) {
			return null;
		}
		if (exportAll) {
			root.setExpanded(" ".length() != 0);
		}
		if (Environment.verbose) {
			Log.logger.debug(PageLoader.strings[22]);
			if (root.getChildren() != null) {
				// when all children share one name prefix, the prefix moves to the root
				boolean samePrefix = true;
				// In verbose mode, each child's name is cut at the last occurrence of the
				// separator and the parts are compared without regard to case; if they all match,
				// the root takes that prefix and each child drops it plus one more character. For
				// example, with a prefix of length 4, every child name loses its first 5
				// characters.
				String prefix = null;
				for (final Element3 element3 : root.getChildren()) {
					if (!element3.getName().contains("")) {
						samePrefix = false;
						if (currentPath == null) {
							break;
						}
					}
					final String substring = element3.getName().substring(0, element3.getName().lastIndexOf(""));
					if (prefix == null) {
						prefix = substring;
						if (currentPath == null) {
							continue;
						}
					}
					if (prefix.equalsIgnoreCase(substring)) {
						continue;
					}
					samePrefix = false;
					if (currentPath == null) {
						break;
					}
				}
				// The prefix stays null when the root's child list is empty, so the root keeps its
				// name.
				if (samePrefix && prefix != null) {
					root.setName(prefix);
					final Iterator<Element3> iterator = root.getChildren().iterator();
					boolean skipCheck = currentPath != null;
					while (skipCheck || iterator.hasNext()) {
						skipCheck = false;
						final Element3 child = iterator.next();
						child.setName(child.getName().substring(prefix.length() + 1));
					}
				}
			}
		}
		// These context settings are read once and passed both to exportRows and to ModelExporter,
		// so the rows and the written file use the same settings.
		final Context context = this.getContext();
		final boolean recursive = context.isRecursive();
		final boolean followLinks = context.isFollowLinks();
		final boolean overwrite = context.isOverwrite();
		final DocumentView documentView = context.getDocumentView();
		final DataSet exportRows = this.exportRows(this.getContext().getDocument(), root, documentView, context.getColor(), recursive, followLinks, this.getContext().getProgressListener(), loadRemoteTree.valueTypes, overwrite, context.getOutputOptions());
		if (context.getOptions().isEnabled()) {
			exportRows.process(row -> {
				if (!row.isVisible()) {
					row.setVisible(false);
				}
			});
		}
		// Writes the rows to the output file as RVM, and the same DataSet is returned afterwards.
		new ModelExporter(exportRows, this.getOutputFile(), FileKind.RVM, recursive, followLinks, " ".length() != 0, context.getTolerance(), context.isStrict(), documentView, null, context.getFormat(), overwrite, null, " ".length() != 0, null, null, context.getFlags()).export();
		return exportRows;
	}

	/**
	 * Returns null when no document loads or when its root has no children. When the backup file
	 * exists, its tree is built while the context points at the backup, and the context's own file
	 * is set back before runLoad processes the document.
	 */
	public Environment loadRemoteTree() {
		final Environment document = this.createDocument();
		final String currentPath = Environment.currentPath();
		if (document == null) {
			return null;
		}
		final Element3 root = document.getRoot();
		if (root == null || CollectionUtil.isEmpty(root.getChildren())) {
			return null;
		}
		// A root with a single child "A" merges at "A"; a root with two or more children merges at
		// the root itself.
		final Element3 firstElement = (root.getChildren().size() > 1) ? root : root.getChildren().get(0);
		final File backupFile = this.backupFile();
		if (backupFile.exists()) {
			this.log(Severity2.INFO.getLabel(), Messages.format(PageLoader.strings[15], new Object[0]) + backupFile.toString());
			if (SelectionManager.getInstance().getPath() != null) {
				this.log(Severity2.INFO.getLabel(), Messages.format(PageLoader.strings[8], new Object[0]) + SelectionManager.getInstance().getPath());
				if (currentPath != null) {
					this.log(Severity2.INFO.getLabel(), Messages.format(PageLoader.strings[28], new Object[0]));
				}
			}
			else {
				this.log(Severity2.INFO.getLabel(), Messages.format(PageLoader.strings[28], new Object[0]));
			}
			final File file = this.getContext().getFile();
			this.getContext().setFile(backupFile);
			final LoadResult build = new TreeBuilder(this.getContext()).build();
			// If the backup tree has no root, the original file is restored and the document is
			// processed without any merge.
			if (build.getRoot() == null) {
				this.log(Severity2.INFO.getLabel(), Messages.format(PageLoader.strings[1], new Object[0]));
				this.getContext().setFile(file);
				this.runLoad(document);
				return document;
			}
			final String name = firstElement.getName();
			// Finds the first node in the backup tree, breadth-first, whose name equals the
			// target's name.
			final Element3 findNode = findNode(build.getRoot(), element3 -> element3 != null && name.equals(element3.getName()));
			if (findNode == null) {
				this.log(Severity2.INFO.getLabel(), Messages.format(PageLoader.strings[3], new Object[] { name }));
				if (currentPath != null) {
					this.mergeNode(firstElement, this.resolveNode(name, findNode));
				}
			}
			else {
				this.mergeNode(firstElement, this.resolveNode(name, findNode));
			}
			this.getContext().setFile(file);
			if (currentPath != null) {
				this.log(Severity2.INFO.getLabel(), Messages.format(PageLoader.strings[9], new Object[0]));
			}
		}
		else {
			this.log(Severity2.INFO.getLabel(), Messages.format(PageLoader.strings[9], new Object[0]));
		}
		this.runLoad(document);
		return document;
	}

	/**
	 * If the found node's first child has the name in table entry 2, a warning is logged, that
	 * child is renamed to the target name, and it is used in place of its parent.
	 */
	private Element3 resolveNode(@NonNull final String s, @NonNull Element3 element3) {
		final Element3 child = element3.getChild(0);
		if (child != null && PageLoader.strings[2].equals(child.getName())) {
			this.log(Severity2.WARNING.getLabel(), Messages.format(PageLoader.strings[30], new Object[0]));
			child.setName(s);
			element3 = child;
		}
		return element3;
	}

	/**
	 * Searches breadth-first from the start node, which is tested first, then its children in
	 * order, level by level; returns the first node the predicate accepts, or null once the queue
	 * empties.
	 */
	@Nullable
	public static Element3 findNode(final Element3 element3, final Predicate<Element3> predicate) {
		final String currentPath = Environment.currentPath();
		final Deque<Element3> queue = new ArrayDeque<>();
		queue.add(element3);
		// breadth-first search
		boolean skipCheck = currentPath != null;
		while (skipCheck || !queue.isEmpty()) {
			skipCheck = false;
			final Element3 element4 = queue.pollFirst();
			if (predicate.test(element4)) {
				return element4;
			}
			final Iterator<Element3> iterator = element4.getChildren().iterator();
			boolean skipInnerCheck = currentPath != null;
			while (skipInnerCheck || iterator.hasNext()) {
				skipInnerCheck = false;
				queue.addLast(iterator.next());
			}
		}
		return null;
	}

	/**
	 * Builds an Environment for the context's document and the Project found in the document view,
	 * applies the style, settings, extra options and progress listener, then loads the output
	 * file. A failed load is logged and gives null; other throwables are rethrown unchecked
	 * through sneakyThrow.
	 */
	public Environment createDocument() {
		try {
			final Context context = this.getContext();
			this.bindProgress(context);
			final Project value = AppContext3.find(context.getDocumentView(), Project.class);
			final Environment environment = new Environment(this.getContext().getDocument(), value, context.isStrict(), true, true, context.getProgressListener());
			try {
				if (this.style != null) {
					environment.setStyle(this.style);
				}
			}
			catch (Exception ex) {
				throw unwrap(ex);
			}
			environment.settings = AppContext.getSettings();
			environment.setOptions(context.getExtra());
			environment.setProgressListener(this.progressListener2);
			try {
				environment.loadFile(this.getOutputFile());
				return environment;
			}
			catch (Exception ex) {
				Log.logger.error(PageLoader.strings[16] + this.getOutputFile());
				Log.logger.error(Log.stackTrace(ex));
				return null;
			}
		}
		catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Runs the root on a new single-thread executor and copies the counts before waiting up to ten
	 * days for the result. An interrupt is logged and the thread's interrupt flag is restored; an
	 * execution failure or timeout logs the context file path; every failure returns false.
	 */
	private boolean runLoad(final Environment environment) {
		final Future<?> runAsync = environment.runAsync(environment.getRoot(), Executors.newSingleThreadExecutor());
		this.copyProgress(environment);
		try {
			return (Boolean) runAsync.get(10L, TimeUnit.DAYS);
		}
		catch (InterruptedException ex) {
			Log.logger.error(Log.stackTrace(ex));
			this.log(Severity2.ERROR.getLabel(), PageLoader.strings[11]);
			Thread.currentThread().interrupt();
		}
		catch (ExecutionException | TimeoutException ex) {
			Log.logger.error(PageLoader.strings[0] + this.context.getFile().getPath());
			Log.logger.error(Log.stackTrace(ex));
			this.log(Severity2.ERROR.getLabel(), PageLoader.strings[13]);
		}
		return false;
	}

	/**
	 * Copies the environment's processed and skipped counts into the exporter fields that
	 * createLoader reports, then logs them.
	 */
	private void copyProgress(final Environment environment) {
		this.processedCount = environment.getProcessedCount();
		this.skippedCount = environment.getSkippedCount();
		this.logCounts();
	}

	/**
	 * Returns a new list, so callers can change it without touching the element's own children; an
	 * empty child collection gives an empty list.
	 */
	public static List<Element3> childrenOf(final Element3 element3) {
		final String currentPath = Environment.currentPath();
		if (CollectionUtil.isEmpty(element3.getChildren()) && currentPath == null) {
			return new ArrayList<Element3>();
		}
		return new ArrayList<Element3>(element3.getChildren());
	}

	/**
	 * Returns false only when the two names differ. Otherwise the target's data is replaced by the
	 * source's, with a debug line when existing data is overwritten, and children are merged only
	 * when both sides have a child list.
	 */
	public boolean mergeNode(@NonNull final Element3 element3, @NonNull final Element3 element4) {
		final String currentPath = Environment.currentPath();
		if (!element3.getName().equals(element4.getName())) {
			return false;
		}
		Log.logger.debug(PageLoader.strings[29] + element3.getPathString() + PageLoader.strings[5] + element4.getPathString());
		if (!element3.getData().isEmpty()) {
			Log.logger.debug(PageLoader.strings[19] + element3.getPathString());
		}
		element3.setData(element4.getData());
		if (element3.getChildren() == null || element4.getChildren() == null) {
			return true;
		}
		// Both unmatched counts start at the child totals, and each accepted merge lowers both by
		// one; with 3 own children, 2 source children and 2 matches, unmatchedOwn ends at 1 and
		// unmatchedOther at 0.
		final int otherCount = (element4.getChildren() == null) ? 0 : element4.getChildren().size();
		final int ownCount = (element3.getChildren() == null) ? 0 : element3.getChildren().size();
		int unmatchedOther = otherCount;
		int unmatchedOwn = ownCount;
		// merge each own child into the first other child that accepts it
		int ownIndex = 0;
		boolean skipOuterCheck = currentPath != null;
		while (skipOuterCheck || ownIndex < ownCount) {
			skipOuterCheck = false;
			int otherIndex = 0;
			boolean skipInnerCheck = currentPath != null;
			while (skipInnerCheck || otherIndex < otherCount) {
				skipInnerCheck = false;
				if (this.mergeNode(element3.getChildren().get(ownIndex), element4.getChildren().get(otherIndex)) || currentPath != null) {
					unmatchedOther--;
					unmatchedOwn--;
					if (currentPath == null) {
						break;
					}
				}
				otherIndex++;
			}
			ownIndex++;
		}
		// While source children remain unmatched, every entry in the full child list is compared
		// by exact name with the source children, and an error is logged when any entry matches
		// none of them.
		if (unmatchedOther > 0 && !CollectionUtil.isEmpty(element3.getAllChildren())) {
			final ArrayList<ChildNode> list = new ArrayList<ChildNode>(element3.getAllChildren());
			int unmatchedChildren = (element3.getAllChildren() == null) ? 0 : element3.getAllChildren().size();
			int childIndex = 0;
			boolean skipListCheck = currentPath != null;
			while (skipListCheck || childIndex < list.size()) {
				skipListCheck = false;
				int otherIndex = 0;
				boolean skipInnerCheck = currentPath != null;
				while (skipInnerCheck || otherIndex < element4.getChildren().size()) {
					skipInnerCheck = false;
					if (list.get(childIndex).getName().equals(element4.getChildren().get(otherIndex).getName())) {
						Log.logger.debug(PageLoader.strings[18] + element3.getPathString() + "" + list.get(childIndex).getName() + PageLoader.strings[24] + element4.getChildren().get(otherIndex).getPathString());
						--unmatchedChildren;
						--unmatchedOther;
						if (currentPath == null) {
							break;
						}
					}
					++otherIndex;
				}
				++childIndex;
			}
			if (unmatchedChildren > 0) {
				this.log(Severity2.ERROR.getLabel(), PageLoader.strings[6] + element3.getPathString() + PageLoader.strings[4] + list.size() + PageLoader.strings[20]);
			}
		}
		// Counts left over on either side are logged as errors with the path of the side they
		// belong to.
		if (unmatchedOwn > 0) {
			this.log(Severity2.ERROR.getLabel(), PageLoader.strings[12] + element3.getPathString() + PageLoader.strings[7] + unmatchedOwn + PageLoader.strings[26]);
		}
		if (unmatchedOther > 0) {
			this.log(Severity2.ERROR.getLabel(), PageLoader.strings[12] + element4.getPathString() + PageLoader.strings[7] + unmatchedOther + PageLoader.strings[25]);
		}
		// When ModCheck is enabled and every child on both sides matched, a summary with both
		// counts is logged under the label in entry 27.
		if (ModCheck.isEnabled() && (otherCount > 0 || ownCount > 0) && unmatchedOther + unmatchedOwn == 0) {
			this.log(PageLoader.strings[27], PageLoader.strings[21] + element3.getPathString() + PageLoader.strings[10] + otherCount + "" + ownCount + PageLoader.strings[17]);
		}
		return true;
	}

	/**
	 * The backup sits in the same directory as the context file and is named from that file's base
	 * name, without extension, plus the name of ReportExporter.labelAt; for example,
	 * models/plant.xml gives models/plant followed by that name.
	 */
	private File backupFile() {
		final File file = this.getContext().getFile();
		return new File(file.getParentFile(), FilenameUtils.getBaseName(file.getName()) + ReportExporter.labelAt.getName());
	}

	/**
	 * Returns the exception unchanged.
	 */
	private static Exception unwrap(final Exception ex) {
		return ex;
	}

	// rethrows a checked throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		throw (T) thrown;
	}
}
