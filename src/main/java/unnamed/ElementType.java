package unnamed;

/** Where a sub-entry of an item comes from: the item's structure, or the user. */
public enum ElementType {
	STRUCTURE, USER_DEFINED
}
