/*
 * Lays the group's elements into one panel, skipping null elements, and puts a titled border
 * around it; appendTo writes the title and then each element one tab deeper. The visibility and
 * enabled flags are read once, when the component is made, so a later change to a flag does not
 * reach a panel already made.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/** A titled group of the elements of a property pane, laid out {@code columns} to a row (0: as its layout puts them). */
public class PanelGroup extends PanelElement {

	private final int columns;
	private final LayoutSpec layout;
	private final List<PanelElement> elements;
	private AtomicBoolean visible;
	private AtomicBoolean enabled;

	public PanelGroup(Messages title, int columns, LayoutSpec layout, PanelElement... elements) {
		super(title);
		this.columns = columns;
		this.layout = layout;
		// Arrays.asList only wraps the array, so its contents go into a new ArrayList that belongs
		// to the group alone.
		this.elements = new ArrayList<>(Arrays.asList(elements));
	}

	public PanelGroup(Messages title, int columns, PanelElement... elements) {
		this(title, columns, null, elements);
	}

	public PanelGroup(Messages title, PanelElement... elements) {
		this(title, 0, null, elements);
	}

	public PanelGroup(Messages title, List<PanelElement> elements) {
		this(title, 0, null, elements.toArray(new PanelElement[0]));
	}

	/** Shows the group while the flag is set. */
	public PanelGroup withVisibility(AtomicBoolean visible) {
		this.visible = visible;
		return this;
	}

	/** Enables the group while the flag is set. */
	public PanelGroup withState(AtomicBoolean enabled) {
		this.enabled = enabled;
		return this;
	}

	@Override
	public JComponent createComponent() {
		// Without a layout spec and with columns set, cells flow along a row and the loop below
		// ends each row; with columns 0, "wrap 1" gives each element a row of its own.
		JPanel panel = new JPanel(layout != null ? layout.createLayout() : new MigLayout(columns > 0 ? "" : "wrap 1"));
		int count = 0;
		for (PanelElement element : elements) {
			if (element == null)
				continue;
			count++;
			// count counts only the elements that are shown, so nulls do not shift the rows: with
			// columns 3, the 3rd, 6th and later shown elements each end a row.
			panel.add(element.createComponent(), columns > 0 && count % columns == 0 ? "wrap" : "");
		}
		// An empty title falls back to the title of a MigLayoutSpec; when both are null or empty
		// there is no border.
		String border = titleText().isEmpty() && layout instanceof MigLayoutSpec ? ((MigLayoutSpec) layout).getTitle() : titleText();
		if (border != null && !border.isEmpty())
			panel.setBorder(BorderFactory.createTitledBorder(border));
		if (visible != null)
			panel.setVisible(visible.get());
		if (enabled != null)
			Binder.setEnabledTree(panel, enabled.get());
		return panel;
	}

	@Override
	public void appendTo(List<String> lines, int depth) {
		lines.add("\t".repeat(depth) + titleText());
		for (PanelElement element : elements) {
			if (element != null)
				element.appendTo(lines, depth + 1);
		}
	}
}
