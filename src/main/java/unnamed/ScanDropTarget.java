/*
 * Loads the first file of a dropped file list through the scan import dialog, and reports to the
 * drag source whether that worked.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.io.IOException;
import java.util.List;

/** Loads an image file dropped on the scan import dialog's source field. */
final class ScanDropTarget extends DropTarget {

	private static final long serialVersionUID = 1L;

	private final transient ScanImportDialog dialog;

	ScanDropTarget(ScanImportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public synchronized void drop(DropTargetDropEvent event) {
		event.acceptDrop(DnDConstants.ACTION_COPY);
		try {
			List<?> files = (List<?>) event.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
			// The drop counts as complete only when the list is non-empty and the dialog reports a
			// successful load. An empty list skips loading.
			event.dropComplete(!files.isEmpty() && dialog.loadFromPath(((File) files.get(0)).toPath()));
		} catch (UnsupportedFlavorException | IOException e) {
			// Data that is not a file list, or cannot be read, is logged and the drop is reported
			// as failed.
			Log.logger.error(Log.stackTrace(e));
			event.dropComplete(false);
		}
	}
}
