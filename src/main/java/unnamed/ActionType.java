package unnamed;

/** The actions a panel asks its controller to perform. */
public enum ActionType {
	SET_ITEM_CREATE_MODE_CLASS,
	APPLY_NODE_IN_SITE_LEVEL_COMPONENT,
	APPLY_NODE_IN_SITE_LEVEL_VIEW_PANEL,
	UPDATE_3DVIEW,
	SHOW_POV_WINDOW
}
