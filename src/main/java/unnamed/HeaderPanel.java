package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/** The band at the top of a window. */
public class HeaderPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public HeaderPanel() {
		// By default the band is separated from the window below.
		this(true);
	}

	/** {@code separated}: whether a line parts the band from the window below. */
	public HeaderPanel(boolean separated) {
		super(new BorderLayout());
		// The line is one pixel on the bottom edge only; the other sides get none.
		if (separated)
			setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.GRAY));
	}
}
