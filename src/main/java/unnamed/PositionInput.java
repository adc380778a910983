package unnamed;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import geometry.Locatable;
import geometry.Point32;

/** Three fields for the x, y and z of a position, with an optional label. */
public class PositionInput extends JPanel {
	private static final long serialVersionUID = 1L;

	private final JTextField[] fields = { new JTextField(8), new JTextField(8), new JTextField(8) };
	private final BindingMode mode;
	protected final JPanel panel;

	/** {@code panel} (may be null) is where tool buttons of subclasses go. */
	public PositionInput(Messages label, boolean showLabel, BindingMode mode, EditState state, JPanel panel) {
		// Four columns with the label, three without; 5 pixels between them.
		super(new GridLayout(1, showLabel ? 4 : 3, 5, 0));
		this.mode = mode;
		this.panel = panel;
		this.state = state;
		if (showLabel) {
			add(new JLabel(label.getText()));
		}
		for (JTextField field : fields) {
			// Only ENABLED fields are editable, only HIDDEN ones are invisible and only DISABLED
			// ones are greyed out.
			field.setEditable(state == EditState.ENABLED);
			field.setVisible(state != EditState.HIDDEN);
			field.setEnabled(state != EditState.DISABLED);
			add(field);
		}
		count = fields.length;
		// Overridable and called from the constructor: a subclass override runs before the
		// subclass's own field initialisers, so its fields still hold defaults there. Mode, panel,
		// state and count are set before this call so that overrides can read them.
		buildLayout();
		refreshButtons();
	}

	public BindingMode getMode() {
		return mode;
	}

	/** Shows the position. */
	public void setValue(Locatable position) {
		fields[0].setText(Double.toString(position.getX()));
		fields[1].setText(Double.toString(position.getY()));
		fields[2].setText(Double.toString(position.getZ()));
		// Replaces the held position with a new point, so later changes to the argument do not
		// move it.
		this.position = new Point32(position.getX(), position.getY(), position.getZ());
	}

	public void setPosition(Locatable position) {
		setValue(position);
	}

	/** The position shown; a field that is not a number counts as 0. */
	public Point32 getValue() {
		double[] p = new double[3];
		for (int i = 0; i < 3; i++) {
			try {
				// Trimmed first; "1e3" reads as 1000, and "NaN" and "Infinity" parse as well.
				// Empty text or text that is no number becomes 0, which cannot be told apart from
				// a typed 0.
				p[i] = Double.parseDouble(fields[i].getText().trim());
			} catch (NumberFormatException e) {
				p[i] = 0;
			}
		}
		// Read from the fields, not from the held position, so it reflects typing that no setValue
		// followed.
		return new Point32(p);
	}

	/** Which coordinates a move changes. */
	public enum Direction {
		/** All three. */
		DIR3
	}

	/** Told what the tools of a position input choose and do. */
	public interface Listener {

		void targetChosen(Target target);

		void pointChosen(Point32 point);

		void pointMoved(Point32 point);

		/** The tool ended. */
		void finished();
	}

	/** The number of the coordinate fields. */
	protected int count;
	protected EditState state;
	/** The position shown. */
	protected Point32 position = new Point32();
	protected MigLayoutSpec layoutSpec;

	/** Lays out the fields; the plain input keeps them in a row. */
	protected void buildLayout() {
	}

	/** Makes the tool buttons; the plain input has none. */
	protected void refreshButtons() {
	}

	/** Enables the fields as the edit state says. */
	public void updateEnabledState() {
		for (JTextField field : fields) {
			// Touches only the enabled flag; editable and visible stay as the constructor set
			// them.
			field.setEnabled(state != EditState.DISABLED);
		}
	}

	/** Starts picking a position in the scene: the fields wait until it ends. */
	public void startTool() {
		for (JTextField field : fields) {
			field.setEnabled(false);
		}
	}

	/** Whether a tool of the input picks in the scene now. */
	public boolean hasActiveTool() {
		return false;
	}

	/** A click on the element while a tool picks; false when it was not taken. */
	protected boolean handleClick(Element4 element) {
		return false;
	}

	/** A drag over the element while a tool picks; false when it was not taken. */
	protected boolean handleDrag(Element4 element) {
		return false;
	}

	/** Ends the picking; {@code active} gives the scene its own pointer handling back. */
	protected synchronized void deactivate(boolean active) {
		updateEnabledState();
	}

	/** Ends the tool that picks. */
	protected void stopTool(boolean active) {
		deactivate(active);
	}

	/** The tool did its work. */
	protected void finish() {
		deactivate(true);
	}

	/** Moves the position by {@code delta} and shows it; {@code notify} tells the listeners of property "position". */
	protected void applyMove(Direction direction, org.jogamp.vecmath.Tuple3d delta, boolean notify) {
		// Copied before the move so the event carries the old value next to a separate copy of the
		// new one.
		Point32 old = new Point32(position);
		position.add(delta);
		setValue(position);
		if (notify) {
			firePropertyChange("position", old, new Point32(position));
		}
	}
}
