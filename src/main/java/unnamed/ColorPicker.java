/*
 * A label that shows its colour as an opaque background; a click while enabled runs choose, which
 * either hands off to a set action or opens Swing's colour chooser dialog. Listeners hear of it
 * only when the colour really changed.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JColorChooser;
import javax.swing.JLabel;

/** A label showing a colour; a click lets the user choose another one. */
public class ColorPicker extends JLabel {
	private static final long serialVersionUID = 1L;

	private static PaletteEntry[] entries;
	private static FlagEntry[] flags = new FlagEntry[0];
	private static ArrayUtils[] arrays = new ArrayUtils[0];

	private Color color = Color.WHITE;
	private Action imageAction;

	public ColorPicker() {
		setOpaque(true);
		setBackground(color);
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (isEnabled()) {
					choose();
				}
			}
		});
	}

	public static PaletteEntry[] getEntries() {
		return entries;
	}

	public static FlagEntry[] getFlags() {
		return flags;
	}

	public static void setFlags(FlagEntry[] values) {
		flags = values;
	}

	public static ArrayUtils[] getArrays() {
		return arrays;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
		setBackground(color);
	}

	/** The action run on a click, in place of the plain colour chooser. */
	public void setImageAction(Action action) {
		this.imageAction = action;
	}

	public void addActionListener(ActionListener listener) {
		// The listeners go into the component's own listener list, which choose reads back by
		// type.
		listenerList.add(ActionListener.class, listener);
	}

	/** Lets the user choose the colour, then tells the listeners. */
	public void choose() {
		// The colour before choosing is kept so that a cancelled dialog, which returns null, or an
		// action that leaves the colour alone fires no event.
		Color old = color;
		if (imageAction != null) {
			// The action must change the colour itself, through setColor, for the check below to
			// notice it.
			imageAction.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));
		} else {
			Color chosen = JColorChooser.showDialog(this, null, color);
			if (chosen != null) {
				setColor(chosen);
			}
		}
		if (!color.equals(old)) {
			ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null);
			for (ActionListener listener : listenerList.getListeners(ActionListener.class)) {
				listener.actionPerformed(event);
			}
		}
	}
}
