/*
 * Checks that the device panel's combo box lists every OpenCL device and that choosing one makes
 * it the selected device. The test is skipped when OpenCL is not available.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComboBox;

import app.opencl.ClContext;
import org.junit.jupiter.api.Test;

class DevicePanelTest {

	/**
	 * Depth-first search over the component tree; it returns the first combo box in component
	 * order, or null if there is none.
	 */
	private static JComboBox<?> findCombo(Container container) {
		for (Component component : container.getComponents()) {
			if (component instanceof JComboBox)
				return (JComboBox<?>) component;
			JComboBox<?> inner = component instanceof Container ? findCombo((Container) component) : null;
			if (inner != null)
				return inner;
		}
		return null;
	}

	@Test
	void choosingADeviceSelectsItForOpenCl() {
		ClContext cl = ClContext.getInstance();
		assumeTrue(cl.isAvailable());
		AppContext3 app = new AppContext3();
		// The scene is constructed only for its side effects before the panel is built; the
		// instance is not kept.
		new Scene2(app, ScanMode.AUTOMATIC, "");
		JComboBox<?> devices = findCombo(new DevicePanel());
		int last = cl.getDevices().size() - 1;
		assertEquals(last + 1, devices.getItemCount());
		devices.setSelectedIndex(last);
		assertEquals(cl.getDevices().get(last), cl.getDevice());
	}
}
