package unnamed;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import javax.swing.SwingWorker;

/**
 * Imports files one after the other off the event thread: the program's own archives through the archive loader,
 * the other files through the CAD import. It reports the progress to a callback and runs an action when done.
 */
public class ImportWorker extends SwingWorker<Integer, Void> {

	private final Document2 document;
	private final BiConsumer<Float, String> progress;
	private final Runnable onDone;
	private final List<Context> results = new ArrayList<>();
	/**
	 * Console output until setListener replaces it.
	 */
	private ProgressListener listener = new ConsoleProgress();

	public ImportWorker(Document2 document, Settings2 progressDialog, BiConsumer<Float, String> progress, Runnable onDone) {
		this.document = document;
		this.progress = progress;
		this.onDone = onDone;
	}

	/** The jobs to import; each one keeps its result. */
	public List<Context> getResults() {
		// The live list: doInBackground walks it by index on the worker thread, so its size then
		// decides what is imported.
		return results;
	}

	public ProgressListener getListener() {
		return listener;
	}

	public void setListener(ProgressListener listener) {
		this.listener = listener;
	}

	/** Imports the jobs; gives the number of files imported. */
	@Override
	protected Integer doInBackground() {
		int imported = 0;
		for (int i = 0; i < results.size(); i++) {
			Context entry = results.get(i);
			// Called on the worker thread, not the event thread. Example with 4 files: 0, 25, 50
			// and 75, then 100 at the end.
			progress.accept(100f * i / results.size(), entry.getFile().getName());
			if (importEntry(entry) != null) {
				imported++;
			} else {
				// The path is added on failure, besides any message importEntry already gave.
				entry.getResult().add(Severity2.ERROR, entry.getFile().getPath());
			}
		}
		// A null name marks the end.
		progress.accept(100f, null);
		return imported;
	}

	private DataSet importEntry(Context entry) {
		// FileValidator handlers are told apart by identity; every other handler goes to
		// ModelLoader.
		if (!(entry.getHandler() instanceof FileValidator)) {
			return ModelLoader.loadModel(entry);
		}
		if (entry.getHandler() == FileValidator.RVM) {
			return PageLoader.createLoader(entry);
		}
		if (entry.getHandler() == FileValidator.MSZ2) {
			return new ArchiveLoader2(entry).loadRoot();
		}
		// Set before the loader is made and left set afterwards.
		DefaultSettings.modelSource = entry.getSource();
		ArchiveLoader loader = new ArchiveLoader(document, entry.getProject(), entry.getFile().getName(), listener);
		loader.setTransform(entry.getTransform());
		try (FileInputStream in = new FileInputStream(entry.getFile())) {
			Document3 read = loader.load(new BinaryReader(in));
			// The counts are attached only when loading succeeded.
			entry.attach(loader.getProcessedCount(), loader.getFailedCount());
			return read;
		} catch (Exception e) {
			entry.getResult().add(Severity2.ERROR, String.valueOf(e.getMessage()));
			Log.logger.error(Log.stackTrace(e));
			return null;
		}
	}

	@Override
	protected void done() {
		// SwingWorker runs this on the event thread once doInBackground ends, also when it threw.
		onDone.run();
	}
}
