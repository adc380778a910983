package unnamed;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/** A labelled value of a context, bound by its key. */
public class PanelEntry extends PanelElement {

	protected final BindingKey key;
	protected final Context2 context;
	protected final LayoutSpec layout;

	public PanelEntry(Messages title, BindingKey key, Context2 context, LayoutSpec layout) {
		super(title);
		this.key = key;
		this.context = context;
		this.layout = layout;
	}

	public PanelEntry(Messages title, BindingKey key, Context2 context) {
		this(title, key, context, null);
	}

	/** The value shown, as text: "" when there is none. */
	public String getValueText() {
		// Without a context, or for a null value, the text is empty.
		Object value = context == null ? null : context.getValue(key);
		return value == null ? "" : value.toString();
	}

	@Override
	public JComponent createComponent() {
		// A default MigLayout is used when no spec is given.
		JPanel panel = new JPanel(layout != null ? layout.createLayout() : new MigLayout());
		panel.add(new JLabel(titleText()));
		// Subclasses change only the control; the label and the layout stay.
		panel.add(createControl());
		return panel;
	}

	/** The component that shows the value. */
	protected JComponent createControl() {
		return new JLabel(getValueText());
	}

	@Override
	public void appendTo(List<String> lines, int depth) {
		// Depth 2 with title "Size" and value 4 gives two tabs, then "Size: 4".
		lines.add("\t".repeat(depth) + titleText() + ": " + getValueText());
	}
}
