package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Builds the panes of actions of a context: its standard, primary, export and hidden actions and its menu items. */
public abstract class ActionSource {

	/** The size of the panes' buttons. */
	protected int buttonSize = 32;

	/** The layout of a row of a button. */
	protected MigLayoutSpec controlHint = new MigLayoutSpec();

	/** The element that takes an empty place of a pane. */
	protected PanelElement defaultItem = new PanelEntry(Messages.EMPTY, Context2.DEFAULT, new EventHandler(null));

	public abstract List<Component2> buildPrimaryActions(Context2 context);

	public abstract List<Component2> buildHiddenActions(Context2 context);

	/** The item that locks the context against changes, or unlocks it. */
	public abstract PanelEntry createLockItem(Context2 context, EditState enable);

	/** The element for an empty place of the pane, by the states of the context and of its file. */
	public abstract Component2 getDefaultItem(EditState contextMode, EditState fileState, Context2 context);

	/** The export actions of the context, by the states of the actions; the base gives none. */
	public List<Component2> buildExportActions(Context2 context, EditState enabled, EditState def, EditState loaded,
			EditState preview) {
		// A new list on each call, so callers may add to it.
		return new ArrayList<>();
	}

	/** The menu items of the context; the base gives none. */
	public List<Component2> buildMenuItems(Context2 context) {
		// A new list on each call, so callers may add to it.
		return new ArrayList<>();
	}

	/** The standard actions: the lock item, in the last of the states, and the detail actions. */
	public List<Component2> buildStandardActions(Context2 context, EditState... states) {
		List<Component2> actions = new ArrayList<>();
		// states must not be empty, or the index -1 throws.
		actions.add(createLockItem(context, states[states.length - 1]));
		// Detail actions come after the lock item.
		addDetailActions(context, actions);
		return actions;
	}

	/** Adds the actions on the context's details; the base adds none. */
	protected void addDetailActions(Context2 context, List<Component2> paneGroups) {
	}
}
