/*
 * Exports the items of a Document3 as sampled points into one file, then offers to run an offset
 * build on that file. The output path is the options' location joined with the options' name, or a
 * table default, plus the XYZ format suffix. Each item scatters its samples into a shared
 * SampleSink and advances progress by an equal share. If there are no items or the user cancels,
 * the export stops early through break export. The finishing block at the end still sets progress
 * to 100 and clears the busy state on every path.
 */
package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Random;

import javax.swing.JOptionPane;

class ExportWorker extends BackgroundTask {
	/**
	 * Used only to get the host window that owns the dialogs.
	 */
	final ViewContext context;

	private final String titleKey;
	private final Document3 options;

	private final Messages dialogTitle;
	private final double lowerBound, upperBound;
	/**
	 * Passed to the SampleSink together with the bounds and a fresh Random.
	 */
	private final boolean includeHidden;

	// Ctor.
	ExportWorker(ViewContext context, PanelModel panelModel
		, String titleKey, Document3 options, Messages dialogTitle
		, double lowerBound, double upperBound, boolean includeHidden
	) {
		super(panelModel);
		this.context = context;
		this.titleKey = titleKey;
		this.options = options;
		this.dialogTitle = dialogTitle;
		this.lowerBound = lowerBound;
		this.upperBound = upperBound;
		this.includeHidden = includeHidden;
	}

	@Override
	public Integer doInBackground() {
		int progress = 0;
		super.doInBackground();
		publish(progress);

		// Setting up the progress display, if there is one.
		if (this.progress != null) {
			this.progress.start(true, true, true, Messages.format(titleKey, new Object[0]), 0);
			ProgressNote progressNote = new ProgressNote(this, "");
			this.progress.setListener(progressNote);
		}
		export:
		try {

			/* Exporting. */
			Path currentLocation = Paths.get(options.getLocation().getPath());
			Path tempFile;
			ExportOptions fillFormat;
			String prefix;
			{
				fillFormat = ExportOptions.XYZ;

				// Building the output file name.
				String fillName;
				{
					// A null or empty name falls back to textTable[6], so the file always has a
					// base name.
					if (!CollectionUtil.isNullOrEmpty(options.getName()))
						fillName = options.getName();
					else
						fillName = textTable[6];
				}
				prefix = fillName;
				// For example, the name "scan" gives the location joined with "scan" plus the
				// suffix of the XYZ format; prefix is reused later for the offset target
				// directory.
				tempFile = currentLocation.resolve(prefix + fillFormat.getFormat().getSuffix());
			}
			{

				// Number of parts in the model being exported.
				int count = options.getCount();
				// With no items there is nothing to export: the user is told, and break export
				// skips the sink and the offset offer but not the finishing block.
				if (count == 0) {
					JOptionPane.showMessageDialog(context.getHost().getWindow(), dialogTitle.toString(), textTable[5], JOptionPane.INFORMATION_MESSAGE);
					break export;
				}
				// This is each item's share of the bar. For example, 4 items give 25.0 each,
				// passed to scatterSamples with this.progress.
				double delta = 100.0 / count;

				/* Performing the main job. */
				final SampleSink sink = new SampleSink(tempFile, fillFormat, lowerBound, upperBound, includeHidden, new Random());
				// A Flag is used because the lambda cannot assign a local; each item checks
				// isStopRequested before sampling and returns without writing if a stop is
				// pending.
				final Flag stopFlag = new Flag(false);
				options.forEachItem(item -> {
					if (isStopRequested()) {
						setCancelled(true);
						stopFlag.set(true);
						return;
					}
					item.scatterSamples(sink, this.progress, delta);
				}); // Next model.

				/* Finalizing the data sink. */
				sink.close();
				// The sink is closed before this check so the file is released before a cancelled
				// export deletes the partial output and skips the offset offer.
				if (stopFlag.isSet()) {
					JOptionPane.showMessageDialog(context.getHost().getWindow(), textTable[7], dialogTitle.toString(), JOptionPane.INFORMATION_MESSAGE);
					PathUtils.delete(tempFile);
					break export;
				}
			}

			/* Offering the offset processing. */
			String path = tempFile.toString();
			String message = textTable[4] + path;
			String question = message + textTable[0];
			// The question is the written path followed by textTable[0]; only YES_OPTION starts
			// the offset step, and any other answer goes straight to finishing.
			int response = JOptionPane.showConfirmDialog(context.getHost().getWindow(), question, dialogTitle.toString(), JOptionPane.YES_NO_OPTION);
			String targetPrefix;
			{
				if (response == JOptionPane.YES_OPTION) {

					// Resetting the progress and resolving the output directory.
					progress = Math.min(progress, 0);
					getProgressModel().setValue(progress);
					targetPrefix = textTable[2];
					// The target is the location joined with textTable[2], then the export's
					// prefix, so each export name gets its own directory.
					Path targetDirectory = currentLocation.resolve(targetPrefix).resolve(prefix);

					// Offset processing.
					if (OffsetBuilder.build(currentLocation.resolve(textTable[1]), tempFile, targetDirectory, this, 100)) {
						// A true result from OffsetBuilder.build reports the target directory; a
						// false one shows textTable[8] instead.
						JOptionPane.showMessageDialog(context.getHost().getWindow(), textTable[3] + targetDirectory.toString(), dialogTitle.toString(), JOptionPane.INFORMATION_MESSAGE);
					}
					else {
						JOptionPane.showMessageDialog(context.getHost().getWindow(), textTable[8], dialogTitle.toString(), JOptionPane.INFORMATION_MESSAGE);
					}
				}
			}

		}
		catch (Exception exc) {
			// Any failure during export or the offset step is only printed, and control continues
			// to the finishing block.
			exc.printStackTrace();
		}

		/* Finalizing the task. */
		progress = 100;
		getProgressModel().setValue(progress);
		publish(progress);
		if (this.progress != null)
			this.progress.setBusy(false);

		// No result to report.
		return null;
	}

	@Override
	public void onFinish() {
	}

	/**
	 * All 9 slots are filled with "" before the loop, so an entry that the loop never writes reads
	 * as an empty string, not null.
	 */
	private static final String[] textTable;

	static {
		// Decoding the text table: the packed data holds chunks, each one preceded by its length.
		String[] table = new String[9];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = 43;
		int position = -1;
		int key = 111;
		boolean lastPart = false;
		java.util.Arrays.fill(table, "");
		while (true) {
			if (packedLength == 0) { break; }
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 84;
						break;
					case 1:
						mask = 15;
						break;
					case 2:
						mask = 64;
						break;
					case 3:
						mask = 66;
						break;
					case 4:
						mask = 71;
						break;
					case 5:
						mask = 7;
						break;
					default:
						mask = 20;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			table[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			if (lastPart)
				break;

			// Switching to the second packed part.
			packed = "";
			packedLength = packed.length();
			chunkLength = 18;
			position = -1;
			key = 34;
			lastPart = true;
		}
		textTable = table;
	}
}
