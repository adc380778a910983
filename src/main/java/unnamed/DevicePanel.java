/*
 * Builds a Swing panel that lets the user pick the active OpenCL device and open PatchDialog in
 * several modes. The constructor takes the ClQueue, ClContext and ViewOptions singletons. It then
 * calls populateDevices, which fills the devices field, before buildButtons, which reads it, so
 * those two calls must keep their order. Choosing a device in the combo asks ClContext to switch
 * and refreshes the scene view. Each button opens a modal PatchDialog owned by the window that
 * contains this panel, and both sub-panels are disabled when no device is found.
 */
package unnamed;

import com.jogamp.opencl.CLDevice;

import app.opencl.ClContext;
import core.ClQueue;
import core.PatchMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class DevicePanel extends JPanel {
	private static final long serialVersionUID = 1L;

	ClContext manager;
	ClQueue context;
	ViewOptions openClHelper;

	/**
	 * Transient, so it is left out of Java serialization. It keeps the devices in the same order
	 * as the combo entries, which lets a combo index be used directly as an index into this list.
	 */
	private transient List<CLDevice> devices;

	private static final String[] texts;

	static {
		// Builds the 31-entry text table from a packed string. Each segment is preceded by one
		// char giving its length, and each of its chars is XORed with a seed combined with a key
		// chosen by position. The result is interned and stored in the next slot; slots that are
		// not filled keep the value set by Arrays.fill.
		String[] list = new String[31];
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char partLength = '$';
		int pos = -1;
		java.util.Arrays.fill(list, "");
		outer: while (true) {
			if (packedLength == 0) {
				texts = list;
				break;
			}
			int seed = 117;
			pos++;
			String part = packed.substring(pos, pos + partLength);
			int state = -1;
			while (true) {
				char[] chars = part.toCharArray();
				int charCount = chars.length;
				int index = 0;
				boolean checkEnd = charCount > 1;
				while (true) {
					if (checkEnd) {
						if (charCount <= index) {
							String decoded = new String(chars).intern();
							switch (state) {
								case 0:
									list[count++] = decoded;
									if ((pos += partLength) < packedLength) {
										partLength = packed.charAt(pos);
										break;
									}
									texts = list;
									break outer;
								default:
									list[count++] = decoded;
									if ((pos += partLength) < packedLength) {
										partLength = packed.charAt(pos);
										continue outer;
									}
									packed = "";
									packedLength = ""
											.length();
									partLength = ' ';
									pos = -1;
									break;
							}
							seed = 35;
							pos++;
							part = packed.substring(pos, pos + partLength);
							state = 0;
							break;
						}
						checkEnd = false;
						continue;
					}
					// decode one character
					int key;
					switch (index % 7) {
						case 0:
							key = 49;
							break;
						case 1:
							key = 43;
							break;
						case 2:
							key = 32;
							break;
						case 3:
							key = 72;
							break;
						case 4:
							key = 73;
							break;
						case 5:
							key = 27;
							break;
						default:
							key = 14;
							break;
					}
					// The key depends only on index % 7, so it repeats every seven characters. The
					// seed differs between the first segment and the segments handled afterwards.
					chars[index] = (char) (chars[index] ^ (seed ^ key));
					index++;
					checkEnd = true;
				}
			}
		}
	}

	/**
	 * Create the panel and add all internal elements
	 */
	public DevicePanel() {

		setLayout(new MigLayout(
				texts[25], 
				texts[12], 
				texts[7]));

		// These lookups must happen before populateDevices, which reads manager.
		context = ClQueue.getDefault();
		manager = ClContext.getInstance();
		openClHelper = ViewOptions.getInstance();

		populateDevices();
		buildButtons();
	}

	private void populateDevices() {
		// Query the available OpenCL devices
		devices = manager.isAvailable() ? manager.getDevices() : new ArrayList<>();

		// Prepare device selection boxes
		int defaultDevice = -1;
		Vector<String> deviceList = new Vector<>();
		for(int i=0; i<devices.size(); i++) {
			deviceList.add(devices.get(i).getName());
			if(devices.get(i) == manager.getDevice()) {
				defaultDevice = i;
			}
		}

		JPanel selectPanel = new JPanel();
		selectPanel.setBorder(new TitledBorder(null, texts[28], TitledBorder.LEADING, TitledBorder.TOP, null, null));
		selectPanel.setLayout(new MigLayout("", texts[17], texts[18]));

		add(selectPanel, texts[26]);

		selectPanel.add(new JLabel(Messages.get(texts[15])+""), texts[20]);
		JComboBox<String> box = new JComboBox<>(deviceList);
		selectPanel.add(box, texts[10]);
		box.setSelectedIndex(defaultDevice);
		box.addActionListener(ae-> {
			// Read before any early return; when it is true, the warning below is shown even after
			// a successful switch.
			final boolean isFPS2 = OptionsDialog2.getStrings() != null;

			if(!manager.isAvailable()) {
				return;
			}

			int index = box.getSelectedIndex();
			// Guards against the -1 no-selection index and against a list shorter than the combo.
			if(index<0 || index>=devices.size()) {
				return; // ignore invalid selection
			}

			AppContext3 appContext = AppContext3.getInstance();

			// On success the view is refreshed, and the handler returns unless isFPS2 is set. When
			// select returns false, or isFPS2 is set, control falls through to the warning dialog.
			if(manager.select(devices.get(index))) {
				appContext.getScene().getView().refresh();
				if(!isFPS2) {
					return;
				}
			}
			JOptionPane.showMessageDialog(appContext.getFrame(), texts[3],
					texts[8], JOptionPane.WARNING_MESSAGE);
		});

		// Disable UI if no OpenCL device is available
		if(devices.isEmpty()) {
			// Runs after the listener is attached, so the combo keeps its handler but cannot be
			// used.
			Binder.setEnabledTree(selectPanel, false);
		}
	}

	private void buildButtons() {
		JPanel buttonsPanel = new JPanel();
		buttonsPanel.setBorder(new TitledBorder(null, Messages.get(texts[6]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		add(buttonsPanel, texts[5]);
		buttonsPanel.setLayout(new MigLayout(
				"", 
				texts[21], 
				texts[7]));

		buttonsPanel.add(new JLabel(Messages.get(texts[29])+""), texts[19]);
		JButton backupButton = new JButton(Messages.get(texts[22])+texts[9]);
		buttonsPanel.add(backupButton, texts[24]);
		// Each button passes the window ancestor of this panel as owner. The first two buttons
		// pass true as the last argument and the last two pass false.
		backupButton.addActionListener(ae-> PatchDialog.showModal(
				SwingUtilities.getWindowAncestor(DevicePanel.this),
				PatchMode.DEMO_PATCH, true));

		JButton patchButton = new JButton(Messages.get(texts[11])+texts[30]);
		buttonsPanel.add(patchButton, texts[14]);
		patchButton.addActionListener(ae-> PatchDialog.showModal(
				SwingUtilities.getWindowAncestor(DevicePanel.this),
				PatchMode.DEMO_HQ_FLATTEN, true));

		// The first three buttons are enabled only when the DEMOL_EDIT flag is on, and the flag is
		// read once while the panel is built.
		boolean editMode = FeatureFlag.DEMOL_EDIT.isEnabled();
		backupButton.setEnabled(editMode);
		patchButton.setEnabled(editMode);

		buttonsPanel.add(new JLabel(Messages.get(texts[0])+""), texts[4]);
		JButton virtualButton = new JButton(Messages.get(texts[13])+texts[30]);
		virtualButton.setEnabled(editMode);
		buttonsPanel.add(virtualButton, texts[1]);
		virtualButton.addActionListener(ae-> PatchDialog.showModal(
				SwingUtilities.getWindowAncestor(DevicePanel.this),
				PatchMode.VIRTUAL, false));

		JLabel label1 = new JLabel(Messages.get(texts[2])+"");
		buttonsPanel.add(label1, texts[16]);
		JButton augmentButton = new JButton(Messages.get(texts[27])+texts[30]);
		buttonsPanel.add(augmentButton, texts[23]);
		augmentButton.addActionListener(ae-> PatchDialog.showModal(
				SwingUtilities.getWindowAncestor(DevicePanel.this),
				PatchMode.AUGMENT, false));

		// The augment label and button start disabled regardless of the flag, and nothing in this
		// panel enables them.
		label1.setEnabled(false);
		augmentButton.setEnabled(false);

		// Disable UI if no OpenCL device is available
		if(devices.isEmpty()) {
			// Applied last, so it overrides the enabled states set above when no device exists.
			Binder.setEnabledTree(buttonsPanel, false);
		}
	}
}
