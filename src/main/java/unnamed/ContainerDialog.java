/*
 * Builds a modeless dialog, titled with the container's display name, that stacks the container's
 * property groups and then its primary, hidden and menu actions in one scrollable panel, disposed
 * when closed.
 */
package unnamed;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

/** A modeless dialog with the panes of a container: its properties and its actions. */
public class ContainerDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	public ContainerDialog(Frame owner, Container2 container) {
		super(owner, container.getDisplayName(), false);
		ContextActions actions = new ContextActions();
		List<Component2> panes = new ArrayList<>();
		panes.addAll(java.util.Arrays.asList(new PropertyPanelBuilder() {
		}.buildGroups(container)));
		panes.addAll(actions.buildPrimaryActions(container));
		panes.addAll(actions.buildHiddenActions(container));
		// The order of the additions is the order the panes appear in the dialog.
		panes.addAll(actions.buildMenuItems(container));
		setContentPane(new JScrollPane(ComponentBuilder.build(panes.toArray(new PanelElement[0]))));
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// Packing first gives the dialog its final size, so the owner-relative placement centres
		// that size.
		pack();
		setLocationRelativeTo(owner);
	}
}
