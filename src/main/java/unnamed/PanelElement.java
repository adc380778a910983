package unnamed;

import java.util.List;

import javax.swing.JComponent;

/** A part of a property pane: it makes its component and describes itself in lines of text. */
public abstract class PanelElement implements Component2 {

	protected final Messages title;

	/**
	 * The title may be null.
	 */
	protected PanelElement(Messages title) {
		this.title = title;
	}

	/** Makes the component that shows the element. */
	public abstract JComponent createComponent();

	/** Adds the lines that describe the element, indented by {@code depth} tabs. */
	public abstract void appendTo(List<String> lines, int depth);

	protected String titleText() {
		// A missing title reads as empty text.
		return title == null ? "" : title.getText();
	}
}
