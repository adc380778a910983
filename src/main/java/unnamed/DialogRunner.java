package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.application.Platform;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Runs a task on the JavaFX Application Thread while a modal dialog blocks the
 * calling thread, and returns the task's result.
 */
public class DialogRunner<T> {

	private final Callable<T> task;
	final DialogHost host;

	private static final String[] STRINGS;

	// decodes the string table; each encoded entry is preceded by its length
	static {
		String[] table = new String[2];
		int count = 0;
		int[] mask = {114, 13, 80, 100, 49, 55, 44};
		String encoded = "";
		int encodedLength = encoded.length();
		int entryLength = '\'';
		int key = 79;
		int pos = -1;
		java.util.Arrays.fill(table, "");
		while (true) {
			if (encodedLength == 0) { break; }
			pos++;
			char[] chars = encoded.substring(pos, pos + entryLength).toCharArray();
			for (int j = 0; j < chars.length; j++) {
				chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
			}
			table[count++] = new String(chars).intern();
			pos += entryLength;
			if (pos < encodedLength) {
				entryLength = encoded.charAt(pos);
				continue;
			}
			break;
		}
		STRINGS = table;
	}

	public DialogRunner(DialogHost host, Callable task) {
		this.host = host;
		this.task = task;
	}

	public T awaitResult(long timeout, TimeUnit unit) throws Exception {
		/* count down this latch from the JavaFX Application Thread to let the calling thread know
		 * that the task has started running
		 */
		CountDownLatch taskThreadSignal = new CountDownLatch(1);
		String memo = DialogHost.getStatus();
		AtomicBoolean isDisposed = new AtomicBoolean(false);

		JDialog showDialog = new JDialog();

		showDialog.setModal(true);

		showDialog.setUndecorated(true);

		if (!PlatformCheck.isEnabled()) {
			showDialog.setOpacity(0f);
		}

		showDialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		CountDownLatch returningTaskThreadSignal = new CountDownLatch(1);

		// run the task in the JavaFX Application Thread; once it's complete, make the dialog vanish
		FutureTask<T> taskResult = new FutureTask<>(() -> {
			// skip the task if the caller has already given up waiting
			synchronized (taskThreadSignal) {
				if (isDisposed.get()) {
					return null;
				}

				taskThreadSignal.countDown();
			}

			try {
				return task.call();
			} finally {
				returningTaskThreadSignal.await();

				SwingUtilities.invokeLater(() -> showDialog.setVisible(false));
			}
		});

		Platform.runLater(taskResult);

		if (!taskThreadSignal.await(timeout, unit)) {
			// check again under the latch's lock so the task cannot start after we give up
			synchronized (taskThreadSignal) {
				if (!taskThreadSignal.await(0, TimeUnit.MILLISECONDS)) {
					isDisposed.set(true);

					throw new IllegalStateException(STRINGS[0]);

				}
			}
		}

		try {
			SwingUtilities.invokeLater(returningTaskThreadSignal::countDown);

			// this will end once the task back on the JFX app thread completes
			showDialog.setVisible(true);

			// the task should be finished if we get here
			showDialog.dispose();

			T result = taskResult.get();

			if (AppState.current() == null) {
				DialogHost.setStatus("");
			}

			return result;
		} catch (IllegalStateException e) {
			throw wrapException(e);
		} catch (ExecutionException e) {
			Throwable cause = e.getCause();

			try {
				if (cause instanceof Exception) throw (Exception) cause;
				if (cause instanceof Error) throw (Error) cause;
			} catch (ExecutionException e1) {
				throw wrapException(e1);
			}

			throw new AssertionError(STRINGS[1], cause);

		}
	}

	private static Exception wrapException(Exception e) {
		return e;
	}
}
