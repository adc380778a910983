package unnamed;

import annotations.NonNull;
import annotations.Nullable;
import geometry.Point32;

import java.awt.Point;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

public class BatchTaskWorker extends BackgroundTask implements TaskListener {

	private String title;
	private Consumer<StatusEffect> listener;

	public BatchTaskWorker(@NonNull List<Listener> solvers, String title, @Nullable PanelModel panel,
	                       Consumer<StatusEffect> listener) {
		super(panel);

		int flag = RuntimeFlags.mode();

		this.finished = new HashSet<Listener>();

		this.registerListener();

		this.title = title != null ? title : labels[0];

		// With a zero flag the first solver is taken without a hasNext() check.
		boolean checkNext = flag != 0;
		Iterator<Listener> it = solvers.iterator();
		while (true) {
			if (checkNext && !it.hasNext())
				break;

			final Listener solver = it.next();
			this.statuses.put(solver, Status.ONGOING);
			TaskScheduler.enqueue(solver);
			checkNext = true;
		}

		this.listener = listener;
	}

	@Override
	public Integer doInBackground() {
		super.doInBackground();

		final PanelModel panel = getPanel();

		if (panel != null)
			panel.setListener(new ProgressNote(this, ""));

		PanelModel.setMessage(panel, this.title, 0.0);

		if (panel != null)
			panel.setBusy(this.statuses.size() == 1);

		while (true) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				Log.logger.debug(Log.describe(e));
			}

			if (this.countActive() == 0) {
				PanelModel.complete(getPanel());
				this.stop();
				return null;
			}
		}
	}

	private int countActive() {
		int flag = RuntimeFlags.mode();
		int result = 0;

		boolean checkNext = flag != 0;

		Iterator<Map.Entry<Listener, Status>> it = this.statuses.entrySet().iterator();
		while (true) {
			if (checkNext && !it.hasNext())
				break;

			Map.Entry<Listener, Status> me = it.next();
			Status status = me.getValue();

			if (status == Status.ONGOING || status == Status.PENDING)
				++result;

			checkNext = true;
		}

		return result;
	}

	private void registerListener() {
		TaskScheduler.addListener(this);
	}

	private void unregister() {
		TaskScheduler.removeListener(this);
	}

	@Override
	public void cancel() {
		int flag = RuntimeFlags.variant();
		super.cancelled = true;

		boolean checkNext = flag == 0;

		Iterator<Map.Entry<Listener, Status>> it = this.statuses.entrySet().iterator();
		while (true) {
			if (checkNext && !it.hasNext()) {
				if (this.getPanel() != null) {
					this.getPanel().setBusy(true);

					String title = Messages.format(labels[1]);
					this.getPanel().setTitle(title);
					this.getPanel().setOptions(true, false, true);
				}

				return;
			}

			Map.Entry<Listener, Status> me = it.next();

			Listener solver = me.getKey();
			Status status = me.getValue();

			if (status == Status.ONGOING || status == Status.PENDING) {
				solver.cancel();
				finished.add(solver);
			}

			checkNext = true;
		}
	}

	private void stop() {
		if (this.getPanel() != null)
			this.getPanel().setBusy(false);

		this.unregister();
		super.cancel();
	}

	@Override
	public void done() {
		super.done();

		this.unregister();
	}

	@Override
	public void handleUpdate(Job2 job) {
		int flag = RuntimeFlags.mode();
		boolean shortCircuit = false;

		StatusEffect effect = job != null ? job.getEffect() : null;
		if (effect == null)
			return;

		Listener listener = effect.getListener();
		if (listener != null) {
			boolean result = this.finished.contains(listener);

			Status status = effect.getStatus();
			switch (statusOrdinals()[status.ordinal()]) {
			case 1:
				break;
			case 4:
				break;
			case 5:
				break;
			case 2:
				// Fall through...
			case 3:
				// A released listener skips the output path when the flag is set.
				if (result) {
					listener.release();
					shortCircuit = flag != 0;
				}

				if (!shortCircuit && listener.directory != null) {
					Path path = listener.directory.resolve(labels[2]);
					listener.context.document.setPath(path.toString());
				}

				this.statuses.put(listener, status);
			}
		}

		{
			int count = this.statuses.size() - this.countActive();
			double val = (100 * count) / (double) this.statuses.size();
			int result1 = (int) Math.min(val, 100d);
			this.setProgress(result1);
		}

		if (this.listener != null)
			this.listener.accept(effect);
	}

	public static BackgroundTask createTask(int type, String title, Canvas canvas, Point32 context, AppContext6 options,
	                                        List<ShapeSource> shapeSources, Object source, Point offset, Config config,
	                                        ModelSource modelSource, Path outDirectory, PanelModel panel, String name,
	                                        double tolerance, double quality, Consumer<StatusEffect> cons) {
		List<Listener> solvers = new ArrayList<Listener>();
		Listener solver = TaskScheduler.createTask(type, title, canvas, context, options, source, offset, config,
		                                           modelSource, outDirectory, panel, name, tolerance, quality);

		if (solver != null)
			solvers.add(solver);

		BackgroundTask result = new BatchTaskWorker(solvers, name, panel, cons);
		result.execute();
		TaskScheduler.runPending();
		return result;
	}

	private Map<Listener, Status> statuses = new HashMap<Listener, Status>();

	private Set<Listener> finished = null;

	private static volatile int[] ordinalMap;

	static int[] statusOrdinals() {
		int[] result = ordinalMap;
		if (result != null)
			return result;

		try {
			result = new int[Status.values().length];
			result[Status.ABORT.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}

		try {
			result[Status.DONE_FAIL.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}

		try {
			result[Status.DONE_SUCCESS.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}

		try {
			result[Status.ONGOING.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}

		try {
			result[Status.PENDING.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}

		ordinalMap = result;
		return result;
	}

	// Decodes the packed string table.
	static {
		final String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u000e';
		int offset = -1;
		java.util.Arrays.fill(decoded, "");
		while (true) {
			if (packedLength == 0) {
				break;
			}
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
				case 0:
					mask = 60;
					break;
				case 1:
					mask = 113;
					break;
				case 2:
					mask = 64;
					break;
				case 3:
					mask = 20;
					break;
				case 4:
					mask = 11;
					break;
				case 5:
					mask = 54;
					break;
				default:
					mask = 31;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (88 ^ mask));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) >= packedLength)
				break;
			chunkLength = packed.charAt(offset);
		}
		labels = decoded;
	}

	private static final String[] labels;
}
