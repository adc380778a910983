package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Dimension;
import java.awt.event.ActionListener;

public abstract class WidgetFactory	{

	private static String context;
	
	public static void setContext(String key) { context = key; }
	
	public static String getContext() { return context; }
	
	public abstract ErrorReporter createNode(Notification mdoc, Object ...args);

	public abstract void refresh();

	public abstract ErrorReporter wrap(ErrorReporter n);

	public abstract ErrorReporter create(Object ...args);

	public abstract ErrorReporter createLayout(@NonNull Object ...args);

	public abstract ErrorReporter addChild(ErrorReporter anchor, Object ...args);

	public abstract ErrorReporter attach(ErrorReporter parent, ErrorReporter child);

	public abstract void show(ErrorReporter widget);

	public abstract void hide(ErrorReporter widget);
	
	public abstract Dimension getSize();
	
	public abstract void setEnabled(ErrorReporter widget, boolean bool);

	/**
	 * Creates a progress display for the given label and message. Without a
	 * book a console progress is returned.
	 * 
	 * @param label the label, empty if null
	 * @param menu the message, empty if null
	 * @param defViewed the initial progress, if any
	 * @return the display
	 */
	@NonNull public static ErrorReporter createDefault(@Nullable String label, @Nullable String menu, @Nullable Float defViewed) {
		final String test = getContext();
		final Book book = Book.getInstance();
		if (label == null) label = "";
		if (menu == null) menu = "";
		if (book == null) {
			final ConsoleProgress esp = new ConsoleProgress(false, menu, label);
			if (defViewed != null) esp.setProgress(defViewed);
			return esp;
		} else {
			ErrorReporter display;
			final WidgetFactory builder = book.getWidgetFactory();
			if (defViewed == null) {
				display = builder.createLayout(label);
				if (test == null) {
					display = builder.createLayout(label, defViewed);
				}
			} else {
				display = builder.createLayout(label, defViewed);
			}
			display.logInfo(menu);
			display.dump();
			return display;
		}
	}

	public abstract ErrorReporter createFromModel(@NonNull ActionKind rn,
			@NonNull StoredDocument m);

	public abstract ErrorReporter createWithAction(@Nullable String name, @Nullable String label,
			@NonNull String command, @NonNull ActionListener listener);

	public abstract ActionListener createListener(ErrorReporter actionSpec);

	static {
		if (getContext() == null) {
			WidgetFactory.setContext("");
		}
	}

	/** Shows a status widget made of the values (its text, then its progress); gives it. */
	public ErrorReporter showStatus(Object... values) {
		ErrorReporter widget = create(values);
		show(widget);
		return widget;
	}

	/** Shows the values (the text, then the progress) in the status widget. */
	public void updateStatus(ErrorReporter widget, Object... values) {
		if (widget != null && values.length > 0) {
			widget.logStatus(String.valueOf(values[0]));
			widget.refresh();
		}
	}

	public void closeStatus(ErrorReporter widget) {
		if (widget != null) {
			hide(widget);
		}
	}

	/** Shows a widget that runs the listener, named by the text. */
	public void showAction(String text, ActionListener listener) {
		show(createWithAction(text, text, text, listener));
	}
}
