package unnamed;

import java.awt.Component;

import javax.swing.Icon;

import bibliothek.gui.DockStation;
import bibliothek.gui.dock.DefaultDockable;

/** A view that is docked into its home station or floats on its own. */
public class Dock extends DefaultDockable {

	private final DockStation home;
	private Component content;

	public Dock(DockStation home, String title) {
		super(title);
		this.home = home;
	}

	/** Docks the view into its home station. */
	public void attach() {
		// Only a view without a parent is dropped, so calling this on a view that is already
		// docked leaves it where it is.
		if (getDockParent() == null)
			home.drop(this);
	}

	/** Shows {@code content} in the view, with the given icon and tooltip; {@code focus} is the part that takes the focus. */
	public void setContent(Component content, Component focus, Icon icon, String tooltip) {
		// The pane is cleared first so the view holds a single component at a time.
		getContentPane().removeAll();
		this.content = content;
		add(content);
		setTitleIcon(icon);
		setTitleToolTip(tooltip);
	}

	/** The component shown in the view, or null. */
	public Component getContent() {
		return content;
	}

	/** Lays out and redraws the view. */
	public void update() {
		getContentPane().revalidate();
		getContentPane().repaint();
	}

	/** Takes the view out of its station. */
	public void detach() {
		DockStation parent = getDockParent();
		// A view without a parent is left alone, so calling this twice is harmless.
		if (parent != null)
			parent.drag(this);
	}
}
