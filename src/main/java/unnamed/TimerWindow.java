/*
 * Builds an always-on-top window for choosing a timer interval, and pushes each choice to the
 * `Dispatcher2` controller as soon as it is made. The window holds a toolbar of six toggle
 * buttons, a value slider, a unit slider, a status label, and OK and Cancel buttons. The two
 * slider listeners share the `valueSpinner`, `unitSelector` and `statusLabel` fields with
 * `describeInterval`, which builds the unit text shown in the status label. Every UI text and
 * layout constraint comes from the `strings` table, which the static initializer fills when the
 * class is initialized.
 */
package unnamed;

import annotations.NonNull;

import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class TimerWindow extends JFrame 
{
	final Dispatcher2 controller;
	private final Map<String, String> labels;
	private final Map<String, String> tooltips;
	private final JPanel mainPanel = new JPanel();
	private final JPanel toolBarPanel = new JPanel();
	JButton unitButton1 = null;
	JButton unitButton2 = null;
	private JButton unitButton3 = null;
	JButton unitButton4 = null;
	JButton unitButton5 = null;
	private JButton unitButton6 = null;
	final String unitPrefix = strings[26];
	final String defaultTitle = strings[42];
	private JLabel statusLabel;
	private ColorSlider unitSelector;
	private ColorSlider valueSpinner;
	
	public TimerWindow(@NonNull Dispatcher2 controller, String title, Map<String, String> labels, Map<String, String> tooltips) 
	{
		super();
		Project.getFlags();
		this.controller = controller;
		this.labels = labels;
		this.tooltips = tooltips;
		setAlwaysOnTop(true);
		setTitle(title);
		// This call is protected so a subclass can replace it, but it runs inside this
		// constructor, before any subclass fields are initialized.
		installWindowListener();
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 450, 300);
		mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		this.setContentPane(mainPanel);
		mainPanel.setLayout(new MigLayout("", strings[11], strings[24]));
		JPanel panel = new JPanel();
		mainPanel.add(panel, strings[8]);
		panel.setLayout(new MigLayout("", strings[25], strings[33]));
		JToolBar toolBar = createToolBar();
		toolBarPanel.add(toolBar);
		mainPanel.add(toolBarPanel, strings[27]);
		// Unit names come from `TimeUnit2.values()`, so slider index i maps to `units[i]`; both
		// listeners below rely on this mapping.
		final TimeUnit2[] units = TimeUnit2.values();
		String[] unitStrings = new String[units.length];
		{ // labels for selector
			for(int i=0; i<units.length; ++i) 
			{
				unitStrings[i] = "" + units[i].name();
			}
		}
		{ // spinner for values
			valueSpinner = new ColorSlider(strings[43], 1, 60, 1); 
			// The listener reads `unitSelector` and `statusLabel`, which are assigned later in
			// this constructor, so both must be set before any slider event is handled.
			valueSpinner.addActionListener((e)->
			{
				final int value = valueSpinner.getValue();
				controller.setInterval(value);
				// When the first unit is selected, the raw value is divided by 1000.0 for display,
				// so 250 shows as 0.25; any other unit shows the value unchanged.
				final double valueToDisplay = unitSelector.getValue() == 0 ? value / 1000.0 : value;
				final String intervalDescription = describeInterval();
				final String message = strings[36] + valueToDisplay + " " + intervalDescription + strings[18];
				statusLabel.setText(message);
			});
			mainPanel.add(valueSpinner, strings[10]);
		}
		{ // selector of unit
			// The unit slider starts at the `SECONDS` ordinal, and the next line sets the same
			// unit on the controller so the two agree before any event.
			unitSelector = new ColorSlider(strings[46], unitStrings, TimeUnit2.SECONDS.ordinal());
			controller.setUnit(TimeUnit2.SECONDS);
			unitSelector.addActionListener((e)->
			{
				final int selectedIndex = unitSelector.getValue();
				Project.getFlags();
				final TimeUnit2 newUnit = units[selectedIndex];
				// The value is reset to 1 before the maximum changes, so it stays within every new
				// range: 1000 for `MILLISECONDS`, 60 for `SECONDS` or `MINUTES`, 24 for `HOURS`
				// and 31 for `DAY`. Any other unit keeps the previous maximum.
				valueSpinner.setValue(1);
				if(newUnit == TimeUnit2.MILLISECONDS) 
				{
					valueSpinner.setMaximum(1000);
				}
				if(newUnit == TimeUnit2.SECONDS || newUnit == TimeUnit2.MINUTES) 
				{
					valueSpinner.setMaximum(60);
				}
				if(newUnit == TimeUnit2.HOURS) 
				{
					valueSpinner.setMaximum(24);
				}
				if(newUnit == TimeUnit2.DAY) 
				{
					valueSpinner.setMaximum(31);
				}
				controller.setUnit(newUnit);
				final double valueToDisplay = unitSelector.getValue() == 0 ? valueSpinner.getValue() / 1000.0 : valueSpinner.getValue();
				final String intervalDescription = describeInterval();
				final String message = unitPrefix + valueToDisplay + " " + intervalDescription + strings[49];
				statusLabel.setText(message);
			});
			mainPanel.add(unitSelector, strings[17]);
		}
		final String title3 = strings[39];
		statusLabel = new JLabel(title3);
		mainPanel.add(statusLabel, strings[9]);
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		this.getContentPane().add(buttonPane, strings[4]);
		JButton okButton = new JButton(strings[12]);
		okButton.setActionCommand(strings[29]);
		// OK and Cancel both only hide the window. Slider changes were already sent to the
		// controller, so Cancel does not revert them.
		okButton.addActionListener(e->this.setVisible(false));
		buttonPane.add(okButton);
		this.getRootPane().setDefaultButton(okButton);
		JButton cancelButton = new JButton(strings[7]);
		cancelButton.setActionCommand(strings[20]);
		cancelButton.addActionListener(e->this.setVisible(false));
		buttonPane.add(cancelButton);
	}	
	
	protected void installWindowListener()
	{
		addWindowListener(new WindowCloseAdapter(this));
	}
	
	/**
	 * Each of the six buttons takes its label and tooltip from the injected maps; `Map.get` yields
	 * null for a missing key. Each button receives its own toggle action bound to this window.
	 */
	private JToolBar createToolBar()
	{
		JToolBar t = new JToolBar(JToolBar.HORIZONTAL);
		t.setFloatable(false);
		final String label1 = labels.get(strings[44]);
		final String tooltip1 = tooltips.get(strings[45]);
		unitButton1 = ButtonFactory.createButton(null, label1, label1, label1, label1, tooltip1, (String)null, new ToggleAction1(this, ""), new SeparatorContainer(strings[21]), 32); 
		unitButton1.setSelected(false); // initially not selected
		t.add(unitButton1);
		final String label2 = labels.get(strings[47]);
		final String tooltip2 = tooltips.get(strings[31]);
		unitButton2 = ButtonFactory.createButton(null, label2, label2, label2, label2, tooltip2, (String)null, new ToggleAction2(this, ""), new SeparatorContainer(strings[14]), 32); 
		unitButton2.setSelected(false); // initially not selected
		t.add(unitButton2);
		final String label3 = labels.get(strings[30]);
		final String tooltip3 = tooltips.get(strings[16]);
		unitButton3 = ButtonFactory.createButton(null, label3, label3, label3, label3, tooltip3, (String)null, new ToggleAction3(this, ""), new SeparatorContainer(strings[38]), 32); 
		unitButton3.setSelected(false); // initially not selected
		t.add(unitButton3);
		final String label4 = labels.get(strings[3]);
		final String tooltip4 = tooltips.get(strings[0]);
		unitButton4 = ButtonFactory.createButton(null, label4, label4, label4, label4, tooltip4, (String)null, new ToggleAction4(this, ""), new SeparatorContainer(strings[37]), 32); 
		unitButton4.setSelected(false); // initially not selected
		t.add(unitButton4);
		final String label5 = labels.get(strings[22]);
		final String tooltip5 = tooltips.get(strings[40]);
		unitButton5 = ButtonFactory.createButton(null, label5, label5, label5, label5, tooltip5, (String)null, new ToggleAction5(this, ""), new SeparatorContainer(strings[28]), 32); 
		// Only the fifth button starts selected.
		unitButton5.setSelected(true); // initially selected
		t.add(unitButton5);
		final String label6 = labels.get(strings[5]);
		final String tooltip6 = tooltips.get(strings[48]);
		unitButton6 = ButtonFactory.createButton(null, label6, label6, label6, label6, tooltip6, (String)null, new ToggleAction6(this, ""), new SeparatorContainer(strings[1]), 32); 
		unitButton6.setSelected(false); // initially not selected
		t.add(unitButton6);
		return t;
	}

	/**
	 * Returns one of two strings for each selector index from 0 to 4: the first when the value is
	 * exactly 1, the second otherwise. Any other index returns "". For example, index 2 with value
	 * 5 returns `strings[6]`.
	 */
	public String describeInterval() 
	{
		Project.getFlags();
		String timeSuffix = "";
		if (unitSelector.getValue() == 0) 
		{
			timeSuffix = (valueSpinner.getValue() == 1) ? strings[32] : strings[15];
		}
		if (unitSelector.getValue() == 1) 
		{
			timeSuffix = (valueSpinner.getValue() == 1) ? strings[41] : strings[2];
		}
		if (unitSelector.getValue() == 2) 
		{
			timeSuffix = (valueSpinner.getValue() == 1) ? strings[23] : strings[6];
		}
		if (unitSelector.getValue() == 3) 
		{
			timeSuffix = (valueSpinner.getValue() == 1) ? strings[19] : strings[13];
		}
		if (unitSelector.getValue() == 4) 
		{
			timeSuffix = (valueSpinner.getValue() == 1) ? strings[35] : strings[34];
		}
		return timeSuffix;
	}
	
	/**
	 * Schedules `MainLauncher` on the Swing event thread instead of building UI on the main
	 * thread.
	 */
	public static void main(String[] args) 
	{
		EventQueue.invokeLater(new MainLauncher());
	}
	
	
	private static final String[] strings;
	static 
	{ // decodes the two packed string tables
		// Slots that no chunk fills keep the "" written by `Arrays.fill`.
		String[] decoded = new String[50];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\r';
		int position = -1;
		int key = 55;
		boolean lastTable = false;
		java.util.Arrays.fill(decoded, "");
		while (true) 
		{
			// The loop ends as soon as the current packed text has length zero, before any
			// substring is taken.
			if (packedLength == 0) { break; }
			position++;
			// Each chunk is `chunkLength` characters starting just after its length character.
			// Each character is XORed with `key ^ mask`, where `mask` cycles through seven values
			// by position within the chunk, so positions 0 and 7 share a mask.
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do 
			{
				int mask;
				switch (index % 7) 
				{
					case 0:
						mask = 102;
						break;
					case 1:
						mask = 17;
						break;
					case 2:
						mask = 55;
						break;
					case 3:
						mask = 107;
						break;
					case 4:
						mask = 109;
						break;
					case 5:
						mask = 62;
						break;
					default:
						mask = 118;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			// The character right after a chunk gives the next chunk's length. When the text is
			// used up, the first table gives way to the second with a new key and starting length,
			// and the loop stops after the second table.
			if ((position += chunkLength) < packedLength) 
			{
				chunkLength = packed.charAt(position);
				continue;
			}
			if (lastTable) 
			{
				break;
			}
			packed = "";
			packedLength = "".length();
			chunkLength = '\n';
			position = -1;
			key = 84;
			lastTable = true;
		}
		strings = decoded;
	}
	
}
