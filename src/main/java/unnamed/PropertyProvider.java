package unnamed;

import java.util.List;

import javax.swing.JComponent;

/** Makes the property pane of a context. */
public interface PropertyProvider {

	/** The pane's component. */
	JComponent createComponent(Context2 context);

	/** The pane's groups: the main group, the groups of the registered nodes and the creator row. */
	PanelElement[] buildGroups(Context2 context);

	/** The pane as text. */
	String describe(Context2 context);

	PanelGroup buildMainGroup(Context2 context);

	List<PanelElement> createGroups(Context2 context);

	PanelElement buildCreatorRow(Context2 context);
}
