/*
 * Accepts file-list drops as a copy and hands each dropped file that the playlist's media filter
 * accepts to the dialog, which adds and selects it. It then reports the drop as complete or
 * failed.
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

/** Adds the media files dropped on the playlist dialog to its playlist. */
public class MediaDropListener extends DropTarget {
	private static final long serialVersionUID = 1L;

	private final PlaylistDialog dialog;

	public MediaDropListener(PlaylistDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public synchronized void drop(DropTargetDropEvent event) {
		// A drop of anything other than a file list is refused outright.
		if (!event.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
			event.rejectDrop();
			return;
		}
		// The drop has to be accepted before its transfer data is read.
		event.acceptDrop(DnDConstants.ACTION_COPY);
		try {
			for (Object file : (List<?>) event.getTransferable().getTransferData(DataFlavor.javaFileListFlavor)) {
				if (PlaylistDialog.mediaFileFilter.accept((File) file)) {
					dialog.addAndSelectFile((File) file);
				}
			}
			event.dropComplete(true);
		} catch (UnsupportedFlavorException | IOException e) {
			Log.logger.error(e.getMessage());
			event.dropComplete(false);
		}
	}
}
