package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

/** Locates the element of a property pane's button in the views and selects it. */
public class LocalizeHandler implements ActionListener {

	/** A handler of the owner's button with the command. */
	public LocalizeHandler(PropertyProvider owner, String command) {
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The context is the button's client property under Context2.class; only containers are
		// located.
		Object context = e.getSource() instanceof JComponent ? ((JComponent) e.getSource()).getClientProperty(Context2.class) : null;
		if (context instanceof Container2)
			Document2.getInstance().apply(context, null, true, RenderSettings.legacyInput);
	}
}
