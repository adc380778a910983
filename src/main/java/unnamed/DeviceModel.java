package unnamed;

import javax.swing.DefaultComboBoxModel;

/** The input devices offered by the mouse settings. */
class DeviceModel extends DefaultComboBoxModel<InputDevice> {
	private static final long serialVersionUID = 1L;

	/**
	 * Devices are listed in the array's order, and the first starts selected.
	 */
	DeviceModel(InputDevice[] devices) {
		super(devices);
	}
}
