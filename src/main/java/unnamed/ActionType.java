package unnamed;

/** The actions a panel asks its controller to perform. */
public enum ActionType {
	SET_ITEM_CREATE_MODE_CLASS
}
