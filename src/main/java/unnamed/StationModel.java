package unnamed;

import java.nio.file.Path;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

/** The stations the scan import dialog offers: their folders; a station can also be chosen by its name. */
final class StationModel extends DefaultComboBoxModel<Path> {

	private static final long serialVersionUID = 1L;

	StationModel(ScanImportDialog dialog, List<Path> stations) {
		super(stations.toArray(new Path[0]));
	}

	@Override
	public void setSelectedItem(Object item) {
		// A typed name selects the station whose folder name matches it exactly; an unknown name
		// leaves the selection unchanged.
		if (item instanceof String) {
			for (int i = 0; i < getSize(); i++) {
				if (getElementAt(i).getFileName().toString().equals(item)) {
					super.setSelectedItem(getElementAt(i));
					return;
				}
			}
			return;
		}
		super.setSelectedItem(item);
	}
}
