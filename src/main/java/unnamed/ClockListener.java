/*
 * Declares the callbacks raised for the project, its documents, views and items. Each takes a
 * ChangeEvent2 carrying its source, named values read with getProperty, and a config that may be
 * null. Because every method has a default body, an implementer overrides only the callbacks it
 * handles and still compiles.
 */
package unnamed;

/**
 * Listens to the changes of the project, its documents, views and items. Every method does nothing
 * unless a listener overrides it.
 */
public interface ClockListener extends java.util.EventListener {

	/**
	 * All callbacks share one event type, so only the method name tells them apart. A handler that
	 * needs details reads them from the event's properties, where a name that was never set gives
	 * null.
	 */
	default void dispatchRefresh(ChangeEvent2 evt) {
	}

	default void dispatchSave(ChangeEvent2 evt) {
	}

	default void dispatchStart(ChangeEvent2 evt) {
	}

	default void dispatchUnload(ChangeEvent2 evt) {
	}

	/**
	 * Node callbacks sit beside item callbacks with similar names, such as notifyNodeRemoved and
	 * onItemRemoved. Overriding one does not catch calls made to the other.
	 */
	default void notifyNodeAdded(ChangeEvent2 evt) {
	}

	default void notifyNodeChanged(ChangeEvent2 evt) {
	}

	default void notifyNodeDeleted(ChangeEvent2 evt) {
	}

	default void notifyNodeMoved(ChangeEvent2 evt) {
	}

	default void notifyNodeRemoved(ChangeEvent2 evt) {
	}

	default void notifyNodeRenamed(ChangeEvent2 evt) {
	}

	default void notifyNodeUpdated(ChangeEvent2 evt) {
	}

	default void notifyNodesLoaded(ChangeEvent2 evt) {
	}

	default void notifyStateChanged(ChangeEvent2 evt) {
	}

	default void notifyStructureChanged(ChangeEvent2 evt) {
	}

	default void onBlur(ChangeEvent2 evt) {
	}

	default void onChange(ChangeEvent2 evt) {
	}

	default void onClose(ChangeEvent2 evt) {
	}

	default void onCommit(ChangeEvent2 evt) {
	}

	default void onCopy(ChangeEvent2 evt) {
	}

	default void onDelete(ChangeEvent2 evt) {
	}

	default void onDocumentClose(ChangeEvent2 evt) {
	}

	default void onDocumentLoad(ChangeEvent2 evt) {
	}

	default void onDocumentLoadClose(ChangeEvent2 evt) {
	}

	default void onDocumentSave(ChangeEvent2 evt) {
	}

	default void onError(ChangeEvent2 evt) {
	}

	default void onExport(ChangeEvent2 evt) {
	}

	default void onFilter(ChangeEvent2 evt) {
	}

	default void onFocus(ChangeEvent2 evt) {
	}

	default void onHide(ChangeEvent2 evt) {
	}

	default void onImport(ChangeEvent2 evt) {
	}

	/**
	 * Paired item callbacks such as onItemLocked and onItemUnlocked are separate methods, so a
	 * listener that tracks a flag must override both halves to keep its state in step.
	 */
	default void onItemAdded(ChangeEvent2 evt) {
	}

	default void onItemCleared(ChangeEvent2 evt) {
	}

	default void onItemDragged(ChangeEvent2 evt) {
	}

	default void onItemFlagged(ChangeEvent2 evt) {
	}

	default void onItemGrouped(ChangeEvent2 evt) {
	}

	default void onItemHovered(ChangeEvent2 evt) {
	}

	default void onItemLinked(ChangeEvent2 evt) {
	}

	default void onItemLocked(ChangeEvent2 evt) {
	}

	default void onItemMarked(ChangeEvent2 evt) {
	}

	default void onItemMoved(ChangeEvent2 evt) {
	}

	default void onItemNoted(ChangeEvent2 evt) {
	}

	default void onItemRemoved(ChangeEvent2 evt) {
	}

	default void onItemRenamed(ChangeEvent2 evt) {
	}

	default void onItemReset(ChangeEvent2 evt) {
	}

	default void onItemResized(ChangeEvent2 evt) {
	}

	default void onItemSelected(ChangeEvent2 evt) {
	}

	default void onItemTagged(ChangeEvent2 evt) {
	}

	default void onItemUnlinked(ChangeEvent2 evt) {
	}

	default void onItemUnlocked(ChangeEvent2 evt) {
	}

	default void onItemUnmarked(ChangeEvent2 evt) {
	}

	default void onItemUnnoted(ChangeEvent2 evt) {
	}

	default void onItemUntagged(ChangeEvent2 evt) {
	}

	default void onItemUpdated(ChangeEvent2 evt) {
	}

	default void onLoad(ChangeEvent2 evt) {
	}

	default void onLock(ChangeEvent2 evt) {
	}

	default void onMove(ChangeEvent2 evt) {
	}

	default void onOpen(ChangeEvent2 evt) {
	}

	default void onPaste(ChangeEvent2 evt) {
	}

	default void onPause(ChangeEvent2 evt) {
	}

	default void onPrint(ChangeEvent2 evt) {
	}

	default void onRedo(ChangeEvent2 evt) {
	}

	default void onRefresh(ChangeEvent2 evt) {
	}

	default void onRename(ChangeEvent2 evt) {
	}

	default void onReset(ChangeEvent2 evt) {
	}

	default void onResize(ChangeEvent2 evt) {
	}

	default void onResume(ChangeEvent2 evt) {
	}

	default void onRevert(ChangeEvent2 evt) {
	}

	default void onSave(ChangeEvent2 evt) {
	}

	default void onSearch(ChangeEvent2 evt) {
	}

	default void onSelect(ChangeEvent2 evt) {
	}

	default void onSelectionChange(ChangeEvent2 evt) {
	}

	/**
	 * Session callbacks are apart from the document ones above, so handling onDocumentSave does
	 * not also handle onSessionSave.
	 */
	default void onSessionClose(ChangeEvent2 evt) {
	}

	default void onSessionOpen(ChangeEvent2 evt) {
	}

	default void onSessionSave(ChangeEvent2 evt) {
	}

	default void onShare(ChangeEvent2 evt) {
	}

	default void onShow(ChangeEvent2 evt) {
	}

	default void onSort(ChangeEvent2 evt) {
	}

	default void onStop(ChangeEvent2 evt) {
	}

	/**
	 * onTimeReset and onTimeUpdate are distinct, so a listener showing a time must override both
	 * to stay current.
	 */
	default void onTimeReset(ChangeEvent2 evt) {
	}

	default void onTimeUpdate(ChangeEvent2 evt) {
	}

	default void onUndo(ChangeEvent2 evt) {
	}

	default void onUnlock(ChangeEvent2 evt) {
	}

	/**
	 * View callbacks are apart from onFocus, onBlur, onClose and onResize above, so each override
	 * covers only its own name.
	 */
	default void onViewBlur(ChangeEvent2 evt) {
	}

	default void onViewClose(ChangeEvent2 evt) {
	}

	default void onViewFocus(ChangeEvent2 evt) {
	}

	default void onViewOpen(ChangeEvent2 evt) {
	}

	default void onViewResize(ChangeEvent2 evt) {
	}

	default void onViewScroll(ChangeEvent2 evt) {
	}

	default void onWarn(ChangeEvent2 evt) {
	}
}
