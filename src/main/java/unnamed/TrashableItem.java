package unnamed;

/** An item that can be put in the trash and taken back. */
public interface TrashableItem {

	/**
	 * True while the item is in the trash, false once taken back.
	 */
	boolean isInTrash();
}
