package unnamed;

import annotations.NonNull;

import java.awt.Color;
import java.io.Console;
import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiConsumer;

/**
 * The Class AbstractExporter.
 */
public abstract class AbstractExporter
{

	/** Whether all items go to the root row instead of one row per element. */
	protected static boolean reuseRows;

	@NonNull
	protected Context context;

	protected int processedCount = 0;
	protected int skippedCount = 0;

	public boolean showHidden = false;
	public boolean exportAll = false;

	protected ColorTheme style = null;

	protected BiConsumer<Long, Long> progressListener = AbstractLoader.noOp;

	public void setStyle(ColorTheme style)
	{
		this.style = style;
	}

	/**
	 * Gets the data source.
	 *
	 * @return the data source
	 */
	public Document2 getDataSource()
	{
		return getContext().getDocument();
	}

	/**
	 * Gets the output file.
	 *
	 * @return the output file
	 */
	public File getOutputFile()
	{
		return getContext().getOutputFile();
	}

	/**
	 * Gets the output info.
	 *
	 * @return the output info
	 */
	public EventType getOutput()
	{
		return getContext().getOutputInfo();
	}

	/**
	 * Gets the project.
	 *
	 * @return the project
	 */
	public AppContext6 getProgressMonitor()
	{
		return getContext().getProject();
	}

	/**
	 * Checks if is cancelled.
	 *
	 * @return true, if is cancelled
	 */
	public boolean isCancelled()
	{
		return false;
	}

	protected void bindProgress(Context context)
	{
		BackgroundTask t = context.getTask();

		if(t != null)
			setProgressListener((current, total) ->
			{
				int percent = (int) (100f * current / total);
				t.getProgressTracker().setPercent(percent);
			});
	}

	void setProgressListener(BiConsumer<Long, Long> progressListener)
	{
		if(progressListener != null)
			this.progressListener = progressListener;
		else
			this.progressListener = AbstractLoader.noOp;
	}

	/**
	 * Logs the results depending on number of processed and skipped.
	 */
	protected void logCounts()
	{
		final String tag = EventType.SHORT_TAG;

		log(tag, new Messages(strings[10]).toString() + processedCount);
		log(tag, new Messages(strings[17]).toString() + (processedCount - skippedCount));
		log(tag, new Messages(strings[14]).toString() + skippedCount);
	}

	/**
	 * Logs text using the dataSources LogSink.
	 *
	 * @param tag
	 *            the tag
	 * @param message
	 *            the message
	 */
	public void log(String tag, String message)
	{
		getLogSink().log(tag, message);
	}

	/**
	 * Gets the LogSink.
	 *
	 * @return the LogSink
	 */
	public ProgressListener getLogSink()
	{
		return getContext().getProgressListener();
	}

	public AbstractExporter(Context context)
	{
		this.context = context;
	}

	/**
	 * Gets the context.
	 *
	 * @return the context
	 */
	@NonNull
	public Context getContext()
	{
		return context;
	}

	protected static Document3 buildRowTree(Element3 element,
	                                        Document3 parent, EventType log,
	                                        PropertyBag monitor)
	{
		if(element == null) return null;

		int id = (Integer) element.getData().get(strings[8]);
		Document3 row = new Document3(null);
		row.setSource(element.getPathString(), false);
		row.setId(id);

		Color c = (Color) element.getData().get(strings[6]);
		if(c != null)
			row.setColor(c);
		if(parent != null) parent.addChild(row);
		monitor.putPair(element.getData().get(strings[5]), row, null);

		if(element.getChildren() != null)
			for(Element3 child : element.getChildren())
				buildRowTree(child, row, log, monitor);
		return row;
	}

	protected static ModelSource buildSection(Element3 element,
	                                     ResultTree tree,
	                                     ModelSource parent,
	                                     Color startColor, EventType log,
	                                     PropertyBag monitor, int[] counters, int id2)
	{
		if(element == null) return null;
		Document3 row = new Document3(null);
		row.setSource(element.getPathString(), false);

		int id = id2 + counters[0];
		row.setId(id);
		counters[0] = id;

		if(startColor != null)
			row.setColor(startColor);
		else
			row.setColor(ColorTheme.defaultColor);

		Date now = new Date();
		row.setRank(0);
		row.setCreatedDate(now);
		row.setStamp(now, false);

		if(parent != null)
			parent.getDocument().addChild(row);

		ModelSource section = new ModelSource(tree);
		section.setDocument(row);

		if(parent != null)
		{
			parent.addChild(section);
		}

		monitor.putPair(element, row, section);

		if(element.getChildren() != null)
			for(Element3 child : element.getChildren())
				buildSection(child, tree, section, startColor, log,
				             monitor, counters, id2);

		return section;
	}

	public static ResultTree buildResultTree(Element3 element,
	                                         Color startColor, EventType log,
	                                         PropertyBag monitor, int[] counters, int id)
	{
		ResultTree tree = new ResultTree(false, null);

		if(element == null) return null;

		buildSection(element, tree, tree.getRootSection(), startColor, log,
		             monitor, counters, id);

		return tree;
	}

	/**
	 * Export rows.
	 *
	 * @param doc         the doc
	 * @param element         the root element
	 * @param section       the section
	 * @param startColor       the color
	 * @param inheritParent     the inherit parent
	 * @param showHidden     the show hidden
	 * @param progressListener           the progress listener
	 *
	 * @return the document3
	 */
	public Document3 exportRows(Document2 doc, Element3 element,
	                            ModelSource section, Color startColor, boolean inheritParent,
	                            boolean showHidden, @NonNull ProgressListener progressListener,
	                            int selectionSize[], boolean invertIds, Options options)
	{
		AppLog.LOGGER.debug(strings[7]);
		PropertyBag mon = new PropertyBag();

		/* brauchen wir das del? */
		Account2 del = AppContext5.accountOf(section);
		Document3 rootDoc = ArchiveLoader.loadResource(null, element, doc,
		                                            section, startColor, inheritParent, showHidden,
		                                            progressListener, mon);

		if(inheritParent)
			AppLog.LOGGER.debug(strings[0]);
		else
			AppLog.LOGGER.debug(strings[15]);

		// Ids werden durchlaufen - pro Id gibt es eine art "sammler" der
		// die ents. Regionen aufnimmt (orderId)

		PropertyBag hashMap = new PropertyBag();

		AtomicInteger itemCount = new AtomicInteger(0);

		element.forEachNode(e ->
		{
			List<? extends Item> items = e.getItems();
			if(items == null) return;

			Document3 row;
			ModelSource model;
			// Wenn regionen nicht wiederverwendet werden
			if(!reuseRows)
			{
				row = (Document3) mon.get(e);
				model = (ModelSource) mon.getSecond(e);
			}
			else
			{
				row = rootDoc;
				model = row.getModel();
			}

			for(Item itemCt : items)
			{
				int amount = itemCount.incrementAndGet();

				// -------------------| region creation - start
				if(inheritParent && del != null && del.getWriter() != null)
				{
					del.getWriter().write(itemCt, model, options, showHidden, -1, null);
				}
				// -------------------| region creation - end
				else
					row.addItem(itemCt);

				hashMap.put(itemCt.getKind(), hashMap.getInt(itemCt.getKind(), 0) + 1);

				if(amount % 5000 == 0)
					AppLog.LOGGER.debug(amount + strings[16]);
			}
		});

		if(selectionSize != null)
		{
			log(EventType.SHORT_TAG,
			    new Messages(strings[2]) + strings[4] + selectionSize[0]);

			for(int i = 1; i < selectionSize.length; i++)
			{
				if(selectionSize[i] > 0)
					log(EventType.SHORT_TAG,
					    new Messages(strings[19]) + strings[1] + i + strings[9] + selectionSize[i]);
			}
		}

		log(EventType.SHORT_TAG, new Messages(strings[11]) + strings[20] + itemCount.get());

		for(Map.Entry<Integer, Integer> e : hashMap.entries())
			log(EventType.SHORT_TAG, new Messages(strings[12]) + strings[18]
			                         + Item.kindName(e.getKey()) + strings[13] + e.getValue());

		return rootDoc;
	}

	public abstract DataSet getRootRow();

	/**
	 * Write result.
	 *
	 * @param rootDoc the root doc
	 * @param folder  the folder
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public static void writeResult(Document3 rootDoc, String folder)
			throws IOException
	{
		AppLog.LOGGER.info(strings[21]);
		File outFile = new File(folder);

		MetadataReader.write(rootDoc, outFile);
	}

	public static void pauseConsole()
	{
		Console c = System.console();
		if(c != null)
		{
			c.format(strings[3]);
			c.readLine();
		}
	}

	/**
	 * Gets the processed count.
	 *
	 * @return the processed count
	 */
	public int getProcessedCount()
	{
		return processedCount;
	}

	/**
	 * Gets the skipped count.
	 *
	 * @return the skipped count
	 */
	public int getSkippedCount()
	{
		return skippedCount;
	}

	private static final String[] strings;

	// Decodes the string table: each chunk is prefixed by its length and
	// XOR-masked with a per-part key and a 7-entry rolling mask.
	static
	{
		String[] decoded = new String[22];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0012';
		int pos = -1;
		int key = 76;
		boolean secondPart = false;

		java.util.Arrays.fill(decoded, "");
		while(true)
		{
			if (dataLength == 0)
			{
				break;
			}
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();

			int index = 0;
			do
			{
				int mask;
				switch(index % 7)
				{
					case 0:
						mask = 108;
						break;
					case 1:
						mask = 125;
						break;
					case 2:
						mask = 109;
						break;
					case 3:
						mask = 27;
						break;
					case 4:
						mask = 56;
						break;
					case 5:
						mask = 11;
						break;
					default:
						mask = 89;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			}
			while(index < chars.length);

			decoded[count++] = new String(chars).intern();

			pos += chunkLength;
			if(pos < dataLength)
			{
				chunkLength = data.charAt(pos);
				continue;
			}

			if(secondPart)
				break;

			data = "";
			dataLength = "".length();
			chunkLength = '\u0003';
			pos = -1;
			key = 55;
			secondPart = true;
		}

		strings = decoded;
		reuseRows = false;
	}
}
