/*
 * Implements each of the four Swing tree-model listener callbacks by passing the event unchanged
 * to the shared logger at debug level; the model itself is never read or altered.
 */
package unnamed;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/** Logs the changes of a table's tree model. */
public class TreeListener implements TreeModelListener {

	@Override
	public void treeNodesChanged(TreeModelEvent e) {
		Log.logger.debug(e);
	}

	@Override
	public void treeNodesInserted(TreeModelEvent e) {
		Log.logger.debug(e);
	}

	@Override
	public void treeNodesRemoved(TreeModelEvent e) {
		Log.logger.debug(e);
	}

	@Override
	public void treeStructureChanged(TreeModelEvent e) {
		Log.logger.debug(e);
	}
}
