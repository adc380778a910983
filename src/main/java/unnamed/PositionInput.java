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
		super(new GridLayout(1, showLabel ? 4 : 3, 5, 0));
		this.mode = mode;
		this.panel = panel;
		if (showLabel) {
			add(new JLabel(label.getText()));
		}
		for (JTextField field : fields) {
			field.setEditable(state == EditState.ENABLED);
			field.setVisible(state != EditState.HIDDEN);
			field.setEnabled(state != EditState.DISABLED);
			add(field);
		}
	}

	public BindingMode getMode() {
		return mode;
	}

	/** Shows the position. */
	public void setValue(Locatable position) {
		fields[0].setText(Double.toString(position.getX()));
		fields[1].setText(Double.toString(position.getY()));
		fields[2].setText(Double.toString(position.getZ()));
	}

	public void setPosition(Locatable position) {
		setValue(position);
	}

	/** The position shown; a field that is not a number counts as 0. */
	public Point32 getValue() {
		double[] p = new double[3];
		for (int i = 0; i < 3; i++) {
			try {
				p[i] = Double.parseDouble(fields[i].getText().trim());
			} catch (NumberFormatException e) {
				p[i] = 0;
			}
		}
		return new Point32(p);
	}
}
