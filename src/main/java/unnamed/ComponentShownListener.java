/*
 * Refills the owning dialog's source combo box each time the component is shown: the
 * name-to-source map is cleared, each capture source that is currently showing is added under its
 * name, and a new combo model is built from the map's keys.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Iterator;

import javax.swing.DefaultComboBoxModel;

class ComponentShownListener extends ComponentAdapter {
	ComponentShownListener(RecordingDialog recordingDialog) {
		owner = recordingDialog;
	}

	@Override
	public void componentShown(ComponentEvent e) {
		final String[] ar = RecordingDialog.getArgsCache();
		owner.sourceBox.removeItem(owner.sourceBox.getModel());
		owner.sourcesByName.clear();
		Iterator<?> iterator = AppContext3.getInstance().getCaptureSources().iterator();
		// When ar is set, the first source is taken without a hasNext() check.
		boolean checkNext = ar == null;
		while (true) {
			if (checkNext && !iterator.hasNext())
				break;
			CaptureSource source = (CaptureSource) iterator.next();
			if (source.isShowing()) {
				owner.sourcesByName.put(source.getName(), source);
			}
			checkNext = true;
		}
		// Items come from the map's key set, so two showing sources with the same name leave only
		// the later one in the box.
		owner.sourceBox.setModel(new DefaultComboBoxModel<String>(owner.sourcesByName.keySet().toArray(new String[0])));
	}

	final RecordingDialog owner;
}
