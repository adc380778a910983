package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import app.shortcut.KeyCombo;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Objects;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

import net.miginfocom.swing.MigLayout;

/**
 * A panel for mouse settings, such as rotation and zoom speeds.
 */
public class MouseSettingsPanel extends JPanel
{
	private static final long serialVersionUID = 4624285160587398383L;

	private static final int MAX_SPEED = 40;
	private static final int MIN_SPEED = 1;

	/** Callback run when anything changed */
	@Nullable
	protected Runnable changeCallback;

	/** Binding panels in the window */
	@NonNull
	private List<GroupListPanel> sections = new ArrayList<>();

	/** Binding classes corresponding to these */
	@NonNull
	List<SettingsBinding> bindings = new ArrayList<>();

	/** Settings we're editing */
	@NonNull
	private AppContext7 settings;

	/** Number of errors found */
	private int errorCount;

	/** Drop-down combo for input device */
	JComboBox<InputDevice> deviceCombo;

	/** Map of control to the component for editing it */
	private EnumMap<ControlKey, JComponent> controls = new EnumMap<>(ControlKey.class);

	/** Encoded string table, decoded once when the class loads */
	private static final String[] STRINGS;

	static
	{
		String[] decoded = new String[58];
		int count = 0;
		String data = "";
		int length = "".length();
		char chunkLength = '\b';
		int position = -1;
		int key = 77;
		boolean secondPart = false;
		int[] mask = { 78, 46, 116, 114, 67, 41, 93 };
		java.util.Arrays.fill(decoded, "");
		while (true)
		{
			if (length == 0) { break; }
			// Each chunk is preceded by its length, except the first one
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do
			{
				chars[index] = (char)(chars[index] ^ (key ^ mask[index % 7]));
				index++;
			}
			while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < length)
			{
				chunkLength = data.charAt(position);
				continue;
			}
			if (secondPart)
			{
				break;
			}
			// Continue with the second block of data, which uses another key
			secondPart = true;
			data = "";
			length = "".length();
			chunkLength = '\b';
			position = -1;
			key = 117;
		}
		STRINGS = decoded;
	}

	/**
	 * Get associated editable settings
	 */
	@NonNull
	AppContext7 getSettings()
	{
		return settings;
	}

	/**
	 * Get the controller of the associated settings
	 */
	@NonNull
	AppContext3 getController()
	{
		return settings.getController();
	}

	/**
	 * Setup panel to be displayed
	 *
	 * @param settings3 settings being edited
	 * @param pChangeCallback callback when anything changed
	 */
	MouseSettingsPanel(AppContext7 settings3, @Nullable Runnable pChangeCallback)
	{
		settings = Objects.requireNonNull(settings3);
		changeCallback = pChangeCallback;

		setLayout(new MigLayout(
			/*LC*/"",
			/*Column constraints*/STRINGS[15],
			/*Row constraints*/STRINGS[21]));

		// Uses a single panel!
		JScrollPane scrollPane = new JScrollPane();
		add(scrollPane, STRINGS[20]);
		JPanel outer = new JPanel();
		scrollPane.setViewportView(outer);
		outer.setLayout(new MigLayout(
			/*LC*/
			STRINGS[27],
			/*Column constraints*/STRINGS[21],
			/*Row constraints*/STRINGS[10]));

		// Add panels for all controls
		bindings.clear();

		// Add device drop-down at the top
		outer.add(createDevicePanel());

		// Add groups from the mouse settings
		addSections(outer);

		// Add other controls
		outer.add(createRotationPanel());
		outer.add(createZoomPanel());

		// Force right values to be shown
		applyPending();
	}

	/**
	 * Add a group of settings for mouse
	 *
	 * @param pane3D panel to be setup
	 */
	private void addSections(JPanel pane3D)
	{
		// Add panels for all controls
		sections.clear();

		// Add one section per settings group
		pane3D.add(addSection(ThreeDSettings.getKeys(), ThreeDSettings.getTitle().toString()));
		pane3D.add(addSection(CameraSettings.getKeys(), CameraSettings.getTitle().toString()));
		pane3D.add(addSection(SpeedSettings.getKeys(), SpeedSettings.getTitle().toString()));
	}

	/**
	 * Run the change callback and recount the errors
	 */
	private void notifyChanged()
	{
		if (changeCallback != null)
		{
			changeCallback.run();
		}
		countErrors();
	}

	/**
	 * Recount number of errors
	 *
	 * @return Number of errors
	 */
	protected int countErrors()
	{
		// Count number of mappings
		errorCount = 0;
		for (GroupListPanel application : sections)
		{
			errorCount += application.countMatches();
		}
		return errorCount;
	}

	/**
	 * Create a panel for setting the mouse/keyboard device
	 *
	 * @return the created panel
	 */
	private JPanel createDevicePanel()
	{
		JPanel bindingPane = new JPanel();
		bindingPane.setLayout(new MigLayout(
			/*LC*/STRINGS[3],
			/*Column constraints*/STRINGS[46],
			/*Row constraints*/STRINGS[48]));
		bindingPane.add(new JLabel(Messages.get(STRINGS[54], new Object[0])), STRINGS[14]);
		bindingPane.setToolTipText(Messages.get(STRINGS[12], new Object[0]));

		// Get a list of devices
		List<InputDevice> devices = new ArrayList<>();
		devices.addAll(AppContext2.getInstance().getInputDevices());

		// Create combo item from it
		InputDevice[] array = devices.toArray(new InputDevice[devices.size()]);
		DeviceModel model = new DeviceModel(array);
		deviceCombo = new JComboBox<>(model);
		bindingPane.add(deviceCombo);

		return bindingPane;
	}

	/**
	 * Set a control from its value as text
	 *
	 * @param pControl control to change
	 * @param pValue value to apply
	 */
	public void setControlValue(ControlKey pControl, String pValue)
	{
		JComponent component = controls.get(pControl);
		if (pControl.getBindingMode() == BindingMode.MOUSE_BUTTON || component != null)
		{
			switch (pControl.getBindingMode())
			{
				case INTEGER:
					if (RangeParser.isNumber(pValue))
					{
						((JSpinner)component).setValue(RangeParser.parseInteger(pValue));
					}
					break;
				case SCALE:
					if (RangeParser.isNumber(pValue))
					{
						((JSpinner)component).setValue(RangeParser.parseScale(pValue));
					}
					break;
				case ENUMERATION:
					applySmoothMode(pControl, pValue);
					break;
				case BOOLEAN:
					Boolean b = RangeParser.parseBoolean((Object) pValue);
					if (b == null)
					{
						Log.error(STRINGS[41], pValue);
						return;
					}
					((JCheckBox)component).setSelected(b);
					break;
				case MOUSE_BUTTON:
					forwardToSection(pControl, pValue);
					break;
				default:
					Log.error(STRINGS[34], pControl.getBindingMode());
			}
		}
		else
		{
			Log.warn(STRINGS[19], pControl);
		}
	}

	/**
	 * @param pControl button to change
	 * @param pValue value to apply
	 */
	private void applySmoothMode(ControlKey pControl, String pValue)
	{
		if (pControl == ControlKey.MOUSE_ROTATION_IN_PANEL_MODE)
		{
			((JCheckBox)controls.get(pControl)).setSelected(RotationMode.valueOf(pValue) == RotationMode.SMOOTH);
		}
	}

	/**
	 * Configure value to the section in range
	 *
	 * @param pControl mouse button control to change
	 * @param pValue value to apply
	 */
	private void forwardToSection(ControlKey pControl, String pValue)
	{
		if (pControl == null)
		{
			return;
		}
		if (pControl.getBindingMode() == BindingMode.MOUSE_BUTTON)
		{
			// Find section to apply it to
			for (GroupListPanel section : sections)
			{
				if (section.applyValue(pControl, pValue))
				{
					return;
				}
			}
		}
	}

	/**
	 * Add a panel of all bindings matching specified list
	 *
	 * @param pKeys binding the list
	 * @param pName name of the section
	 *
	 * @return panel created
	 */
	private GroupListPanel addSection(@NonNull List<KeyCombo> pKeys, @NonNull String pName)
	{
		GroupListPanel section = new GroupListPanel(pKeys, pName, changeCallback);
		sections.add(section);
		return section;
	}

	/**
	 * Load all settings into the window
	 *
	 * @return true if all sections were valid
	 */
	public boolean applyAll()
	{
		// Check all of our groups
		for (GroupListPanel section : sections)
		{
			if (!section.allItemsValid())
			{
				return false;
			}
		}

		// Apply all our bindings
		for (SettingsBinding binding : bindings)
		{
			binding.load();
		}
		return true;

	}

	/**
	 * If all sections are complete, then we commit the values to settings
	 *
	 * @return true, if data was committed to the underlying data store
	 */
	public boolean commitAll()
	{
		for (GroupListPanel section : sections)
		{
			if (!section.allItemsComplete())
			{
				return false;
			}
		}
		// Apply all our bindings
		for (SettingsBinding binding : bindings)
		{
			binding.save();
		}
		return true;
	}

	/**
	 * Commit any changes into settings. This will issue a warning if any
	 * changes are invalid
	 *
	 * @return true on success
	 */
	public final boolean validateAndCommit()
	{
		// Check that everything is valid
		if (hasErrors())
		{
			ToolWindow owner = getSettings().getToolWindow();

			JOptionPane.showMessageDialog(owner, Messages.get(STRINGS[6], new Object[0]),
													Messages.get(STRINGS[50], new Object[0]),
													JOptionPane.WARNING_MESSAGE);
			return false;
		}

		// Apply into underlying data arrays
		return commitAll();
	}

	/**
	 * @return true if errors need to be fixed up before committing
	 */
	private boolean hasErrors()
	{
		int errors = countErrors();
		if (errors > 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * Load the current settings for display
	 *
	 * @return always true
	 */
	public final boolean applyPending()
	{
		applyAll();
		return true;
	}

	/**
	 * Create a panel with the rotation and zoom direct manipulation modes
	 *
	 * @return created panel
	 */
    public final JPanel createRotationPanel()
	{
		JPanel panel = new JPanel();
		panel.setBorder(new TitledBorder(UIManager.getBorder(STRINGS[1]),
										 Messages.get(STRINGS[33], new Object[0]), TitledBorder.LEADING, TitledBorder.TOP,
										 null));

		// Setup the panel itself
		panel.setLayout(new MigLayout(
			/*LC*/"",
			/*Column constraints*/STRINGS[7],
			/*Row constraints*/STRINGS[32]));

		// Create a check box to select the manipulation mode
		JCheckBox dragMode = new JCheckBox(Messages.get(STRINGS[57], new Object[0]));
		dragMode.addActionListener((ActionEvent evt) ->
		{
			notifyChanged();
		});
		panel.add(dragMode, STRINGS[28]);
		controls.put(ControlKey.MOUSE_ROTATION_IN_PANEL_MODE, dragMode);

		panel.add(new JLabel(Messages.get(STRINGS[55], new Object[0])), STRINGS[2]);

		// Create direction and speed settings
		JSpinner speed = new JSpinner();
		speed.setToolTipText(Messages.get(STRINGS[9], MIN_SPEED, MAX_SPEED));
        speed.addChangeListener((ChangeEvent evt) -> {
            notifyChanged();
		});
		speed.setModel(new SpinnerNumberModel(5, MIN_SPEED, MAX_SPEED, 1));

		panel.add(speed, STRINGS[49]);
		controls.put(ControlKey.MOUSE_ROTATION_DIRECTION_SPEED, speed);

		// Invert checkbox
		JCheckBox invert = new JCheckBox(Messages.get(STRINGS[39], new Object[0]));
		invert.addActionListener((ActionEvent evt) ->
		{
			notifyChanged();
		});
		panel.add(invert, STRINGS[40]);

		JCheckBox zoomInvert = new JCheckBox(Messages.get(STRINGS[29], new Object[0]));
		zoomInvert.setEnabled(true);
		zoomInvert.addActionListener((ActionEvent evt) ->
		{
			notifyChanged();
		});
		controls.put(ControlKey.MOUSE_ZOOM_CONTROL_INVERT, zoomInvert);

		panel.add(zoomInvert, STRINGS[44]);

		panel.add(new JLabel(Messages.get(STRINGS[35], new Object[0])), STRINGS[42]);

		JSpinner zoomSpeed = new JSpinner();
		zoomSpeed.setEnabled(true);
		zoomSpeed.setToolTipText(Messages.get(STRINGS[13], MIN_SPEED, MAX_SPEED));
        zoomSpeed.addChangeListener((ChangeEvent evt) -> {
            notifyChanged();
		});
		zoomSpeed.setModel(new SpinnerNumberModel(5, MIN_SPEED, MAX_SPEED, 1));
		controls.put(ControlKey.MOUSE_ZOOM_SPEED, zoomSpeed);

		// Add a binding to manage swapping these out
		bindings.add(new SettingsBinding(() ->
		{
			dragMode.setSelected(CameraSettings.getRotationMode() == RotationMode.SMOOTH);

			int spinnerSpeed = CameraSettings.getRotationSpeed();
			invert.setSelected(spinnerSpeed < 0);
			speed.setValue(Math.abs(spinnerSpeed));

			zoomSpeed.setValue(Math.abs(CameraSettings.getZoomSpeed()));
			zoomInvert.setSelected(CameraSettings.isZoomInverted());
		}, () ->
		{
			RotationMode newValue = dragMode.isSelected() ? RotationMode.SMOOTH : RotationMode.MANUAL;
			CameraSettings.setRotationMode(newValue);

			int mul = (Integer)speed.getValue();
			if (invert.isSelected())
			{
				mul = -mul;
			}
			CameraSettings.setRotationSpeed(mul);
			int speedValue = (Integer)zoomSpeed.getValue();
			CameraSettings.setZoomSpeed(speedValue);
			getController().setZoomSpeed(speedValue);
			CameraSettings.setZoomInverted(zoomInvert.isSelected());
			getController().setZoomInverted(zoomInvert.isSelected());
		}));
		panel.add(zoomSpeed, STRINGS[37]);

		return panel;
	}

	/**
	 * Create a panel with the 3D rotation, zoom and movement speeds
	 *
	 * @return created panel
	 */
	public final JPanel createZoomPanel()
	{
		JPanel panel = new JPanel();
		panel.setBorder(new TitledBorder(UIManager.getBorder(STRINGS[45]),
										 Messages.get(STRINGS[17], new Object[0]), TitledBorder.LEADING, TitledBorder.TOP,
										 null));

		// Setup the panel itself
		panel.setLayout(new MigLayout(
			/*LC*/"",
			/*Column constraints*/STRINGS[4],
			/*Row constraints*/STRINGS[36]));

		JCheckBox invert = new JCheckBox(Messages.get(STRINGS[25], new Object[0]));
		invert.addActionListener((ActionEvent evt) ->
		{
			notifyChanged();
		});
		panel.add(invert, STRINGS[56]);
		controls.put(ControlKey.MOUSE_ZOOM_CONTROL_INVERT_IN_3D, invert);

		// Label and speed for rotation
		panel.add(new JLabel(Messages.get(STRINGS[22], new Object[0])), STRINGS[18]);

		// Create direction and speed settings
		JSpinner rotationSpeed = new JSpinner();
		rotationSpeed.setToolTipText(Messages.get(STRINGS[30], MIN_SPEED, MAX_SPEED));
        rotationSpeed.addChangeListener((ChangeEvent evt) -> {
            notifyChanged();
		});
		rotationSpeed.setModel(new SpinnerNumberModel(5, MIN_SPEED, MAX_SPEED, 1));
		panel.add(rotationSpeed, STRINGS[53]);
		controls.put(ControlKey.MOUSE_ROTATION_DIRECTION_SPEED_IN_3D, rotationSpeed);

		JCheckBox zoomInvert = new JCheckBox(Messages.get(STRINGS[31], new Object[0]));
		zoomInvert.setEnabled(true);
		zoomInvert.addActionListener((ActionEvent evt) ->
		{
			notifyChanged();
		});
		controls.put(ControlKey.MOUSE_ZOOM_CONTROL_INVERT_IN_3D, zoomInvert);
		panel.add(zoomInvert, STRINGS[8]);

		panel.add(new JLabel(Messages.get(STRINGS[23], new Object[0])), STRINGS[0]);

		JSpinner zoomSpeed3D = new JSpinner();
		zoomSpeed3D.setToolTipText(Messages.get(STRINGS[5], MIN_SPEED, MAX_SPEED));
		zoomSpeed3D.setEnabled(true);
        zoomSpeed3D.addChangeListener((ChangeEvent evt) -> {
            notifyChanged();
		});
		zoomSpeed3D.setModel(new SpinnerNumberModel(5, MIN_SPEED, MAX_SPEED, 1));
		panel.add(zoomSpeed3D, STRINGS[38]);
		controls.put(ControlKey.MOUSE_ZOOM_SPEED_IN_3D, zoomSpeed3D);

		panel.add(new JLabel(Messages.get(STRINGS[51], new Object[0])), STRINGS[43]);

		// Create direction and speed settings
		JSpinner linearSpeed = new JSpinner();
		linearSpeed.setToolTipText(Messages.get(STRINGS[26], MIN_SPEED, MAX_SPEED));
		linearSpeed.setEnabled(true);
        linearSpeed.addChangeListener((ChangeEvent evt) -> {
            notifyChanged();
		});
		linearSpeed.setModel(new SpinnerNumberModel(ThreeDSettings.getLinearSpeed(), 0.001, 40.0, 1.0));
		panel.add(linearSpeed, STRINGS[52]);
		controls.put(ControlKey.LINEAR_SPEED_3D, linearSpeed);

		// Height of a human in meters
		JSpinner height = new JSpinner();
		height.setModel(new SpinnerNumberModel(ThreeDSettings.getHumanHeight(), 0.1, 10.0, 0.2));
		panel.add(new JLabel(Messages.get(STRINGS[47], new Object[0])), STRINGS[11]);
		panel.add(height, STRINGS[16]);
		height.setToolTipText(Messages.get(STRINGS[24], new Object[0]));
		height.addChangeListener((ChangeEvent evt) -> {
			notifyChanged();
		});
		controls.put(ControlKey.HEIGHT_HUMAN_METERS, height);

		// Add a binding to manage swapping these out
		bindings.add(new SettingsBinding(() ->
		{
			int spinnerSpeed = ThreeDSettings.getRotationSpeed();
			rotationSpeed.setValue(Math.abs(spinnerSpeed));
			invert.setSelected(spinnerSpeed > 0);

			zoomSpeed3D.setValue(Math.abs(ThreeDSettings.getZoomSpeed()));
			zoomInvert.setSelected(ThreeDSettings.isZoomInverted());
		}, () ->
		{
			// Rotation speed, negative unless the invert box is selected
			int speedValue = (Integer)rotationSpeed.getValue();
			if (invert.isSelected())
			{
				ThreeDSettings.setRotationSpeed(speedValue);
			}
			else
			{
				ThreeDSettings.setRotationSpeed(-speedValue);
			}

			ThreeDSettings.setZoomSpeed((Integer)zoomSpeed3D.getValue());
			getController().setZoomSpeed3D((Integer)zoomSpeed3D.getValue());
			ThreeDSettings.setZoomInverted(zoomInvert.isSelected());
			getController().setZoomInverted3D(zoomInvert.isSelected());

			ThreeDSettings.setLinearSpeed((Double)linearSpeed.getValue());
			ThreeDSettings.setHumanHeight(((Double)height.getValue()).floatValue());
		}));
		return panel;
	}
}
