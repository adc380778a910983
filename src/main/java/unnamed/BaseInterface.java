package unnamed;

import java.net.URL;
import java.util.Map;

import javax.swing.Icon;

/** A front end of the program that talks to the user its own way: messages, questions and the project choice. */
public abstract class BaseInterface extends AppContext3 {

	protected Thread[] threads = new Thread[0];

	private BackgroundTask task;

	/** Shows a message with its details. */
	public abstract void execute(Messages message, Messages details, Severity severity, Icon icon);

	/** Asks a yes/no question. */
	public abstract boolean askYesNo(Messages question, Messages msgs, Severity severity);

	/** Makes the front end ready; false when it can't run. */
	public abstract boolean initialize();

	/** Whether the user can answer in windows. */
	public abstract boolean isInteractive();

	protected abstract StatusView createSession(AppContext context, String operation, Account account);

	/** Lets the user pick a project; null when none is picked. */
	protected abstract Account selectPath(AppContext context, TariffCatalog catalog, Account account);

	/** Whether the program is ready: it has a task that still runs. */
	public boolean checkReady() {
		// True only while an attached task is not done; with no task it is false.
		return task != null && !task.isDone();
	}

	/** Follows the given task. */
	public void attach(BackgroundTask task) {
		this.task = task;
	}

	/** Stops the task followed. */
	public void stopThreads() {
		if (task != null)
			task.cancel(true);
	}

	public void showError(Messages title, Details details, Severity severity, Icon icon) {
		execute(title, details, severity, icon);
	}

	@Override
	public void prepare() {
		super.prepare();
		// The base preparation runs before the front end's own.
		initialize();
	}

	@Override
	public void showMessage(Messages message, Messages title, Severity severity, URL help) {
		// The title goes on as the details; the help address is not passed on.
		execute(message, title, severity, null);
	}

	@Override
	public void reportError(Messages message, Messages title, Severity severity, URL help) {
		// The error is logged before it is shown.
		Log.logger.error(message.toString());
		execute(message, title, severity, null);
	}

	@Override
	public boolean ask(Messages question, Messages title, Severity severity) {
		return askYesNo(question, title, severity);
	}

	@Override
	public AppContext6 selectProject(Map<String, String> args, AppContext2 context, TariffCatalog catalog) {
		// When nothing is picked, no project is given; otherwise the project is opened at the
		// account's folder.
		Account account = selectPath(AppContext.getInstance(), catalog, null);
		return account == null ? null : new AppContext6(account.getDirectory());
	}
}
