package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The notifications of the main window, one under the other: a new one is shown over the others (HOVER) until it
 * is hidden into the list (LIST); dismissing one removes it.
 */
public class NotificationArea extends WidgetFactory implements PanelListener {

	/**
	 * Every refresh rebuilds the panel in the order of the widgets list, from scratch.
	 */
	private final JPanel panel = new JPanel();
	private final List<ErrorReporter> widgets = new ArrayList<>();
	/**
	 * The state of each widget in the list; removeNotification drops both entries together.
	 */
	private final Map<ErrorReporter, ViewState> states = new HashMap<>();

	public NotificationArea() {
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
	}

	/** The panel that shows the notifications. */
	public JComponent getComponent() {
		return panel;
	}

	@Override
	public ErrorReporter createNode(Notification notification, Object... args) {
		return create(args);
	}

	/** Shows the notifications again, each in its state. */
	@Override
	public void refresh() {
		// Views are taken out and put back so that a state change can swap the component a widget
		// shows.
		panel.removeAll();
		for (ErrorReporter widget : widgets) {
			// A widget may have no view for its state, and then it takes no room.
			Component view = widget.getViewFor(states.get(widget));
			if (view != null)
				panel.add(view);
		}
		panel.revalidate();
		panel.repaint();
	}

	/** Shows the notification over the others. */
	@Override
	public ErrorReporter wrap(ErrorReporter widget) {
		// Wrapping a widget already listed keeps its place and only puts it back into HOVER.
		if (!widgets.contains(widget))
			widgets.add(widget);
		show(widget);
		return widget;
	}

	/** A message notification titled by the first argument, with the second as its text. */
	@Override
	public ErrorReporter create(Object... args) {
		MessagePanel message = new MessagePanel(this);
		// No arguments give an empty title, and a null first argument gives the text "null".
		message.setTitle(args.length > 0 ? String.valueOf(args[0]) : "");
		// The text is set only when a non-null second argument is given.
		if (args.length > 1 && args[1] != null)
			message.setText2(String.valueOf(args[1]));
		return wrap(message);
	}

	@Override
	public ErrorReporter createLayout(Object... args) {
		return create(args);
	}

	/** A message notification shown right after the anchor. */
	@Override
	public ErrorReporter addChild(ErrorReporter anchor, Object... args) {
		return attach(anchor, create(args));
	}

	/** Moves the child to right after the parent. */
	@Override
	public ErrorReporter attach(ErrorReporter parent, ErrorReporter child) {
		// The child is removed before the parent's index is looked up, so its old place can't
		// shift the index. For [A, B, C] with parent A and child C the result is [A, C, B]. A
		// parent that isn't listed puts the child last.
		widgets.remove(child);
		int index = widgets.indexOf(parent);
		widgets.add(index < 0 ? widgets.size() : index + 1, child);
		refresh();
		return child;
	}

	@Override
	public void show(ErrorReporter widget) {
		states.put(widget, ViewState.HOVER);
		refresh();
	}

	/** Puts the notification into the list. */
	@Override
	public void hide(ErrorReporter widget) {
		states.put(widget, ViewState.LIST);
		refresh();
	}

	@Override
	public Dimension getSize() {
		return panel.getSize();
	}

	@Override
	public void setEnabled(ErrorReporter widget, boolean enabled) {
		// A widget with no state yet is treated as LIST.
		Component view = widget.getViewFor(states.getOrDefault(widget, ViewState.LIST));
		if (view != null)
			view.setEnabled(enabled);
	}

	/** The notification of the document event, built by {@link ActionPanelFactory}. */
	@Override
	public ErrorReporter createFromModel(ActionKind kind, StoredDocument document) {
		return ActionPanelFactory.create(AppContext3.getInstance(), kind, document);
	}

	/** A notification titled {@code name} with the text {@code label} and a button that runs the listener. */
	@Override
	public ErrorReporter createWithAction(String name, String label, String command, ActionListener listener) {
		MessageWithActionPanel message = new MessageWithActionPanel(this);
		message.setTitle(name == null ? "" : name);
		message.setText2(label == null ? "" : label);
		message.setButtonText(command);
		message.addActionListener(listener);
		return wrap(message);
	}

	/** The listener of the dismiss button of the notification. */
	@Override
	public ActionListener createListener(ErrorReporter widget) {
		// Dismissing removes the widget and shows the others again at once.
		return event -> removeNotification(widget, true);
	}

	@Override
	public ActionListener createActionListener(ActionPanel panel) {
		return createListener(panel);
	}

	@Override
	public void remove(ActionPanel panel) {
		removeNotification(panel, true);
	}

	@Override
	public void update(ActionPanel panel) {
		refresh();
	}

	/** Takes the notification away; with {@code refresh} the others are shown again at once. */
	public void removeNotification(ErrorReporter widget, boolean refresh) {
		// Without refresh the panel still shows the removed view until the next refresh.
		widgets.remove(widget);
		states.remove(widget);
		if (refresh)
			refresh();
	}
}
