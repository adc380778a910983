package unnamed;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Copies the path of a scanned file to the clipboard when its label is clicked. */
class PathCopyListener extends MouseAdapter {
	private final Main report;
	private final FileScan fileScan;

	PathCopyListener(Main report, FileScan fileScan) {
		this.report = report;
		this.fileScan = fileScan;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		StringSelection path = new StringSelection(fileScan.getPath().toString());
		// Any click copies the path, whatever its button or count. The selection is its own
		// clipboard owner and replaces what the clipboard held.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(path, path);
	}
}
