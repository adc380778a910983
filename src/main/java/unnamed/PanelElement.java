package unnamed;

import javax.swing.JComponent;

/** A part of a panel built from bound values. */
public interface PanelElement {

	/** The component that shows the part. */
	JComponent createComponent();
}
