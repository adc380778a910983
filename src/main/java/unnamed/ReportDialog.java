/*
 * Builds a modal utility dialog that offers two ways to report a problem. The link button copies
 * report text to the system clipboard and opens a configured URL in the browser. The email button
 * builds a report body from app, build, system, runtime and install details and opens a formatted
 * URI through Desktop. All fixed text and layout constraints come from a static string table
 * filled at class load, and labels pass through I18n.translate. The constructor sets the fields
 * first, then calls initLayout, which runs initPanels (link section, then action row) and then
 * initButtons, and finally packs and centres the dialog.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Both radio buttons share buttonGroup, so selecting one clears the other; neither button's action
 * checks which radio is selected.
 */
public class ReportDialog extends JDialog
{
	private static final long	serialVersionUID	= 1L;
	protected final JPanel		contentPanel		= new JPanel();
	
	/**
	 * The constructor overwrites this, and buildReportBody appends it as the last section of the
	 * report.
	 */
	public String				details				= "";
	
	protected final ButtonGroup	buttonGroup			= new ButtonGroup();
	
	/**
	 * Holds this dialog so the listeners and copyAndOpen can hide or dispose it; it is assigned
	 * before initLayout so no listener ever sees null.
	 */
	private JDialog				dialog;
	
	/**
	 * Filled once by the static block; every lookup below is an index into this 61-slot table.
	 */
	private static final String[] strings;
	
	// Decodes the string table at class load
	static
	{
		String[] table = new String[61];
		int count = 0;
		String data = "";
		int dataLength = ""
				.length();
		char chunkLength = '\f';
		int offset = -1;
		// Pre-filling with "" means a slot the loop never reaches reads as an empty string rather
		// than null.
		java.util.Arrays.fill(table, "");
		outer: while (true)
		{
			// With no data left to read, the table is published as it stands and the loop ends.
			if (dataLength == 0) { strings = table; break; }
			int key = 66;
			offset++;
			// Only the first chunk's length comes from code; each later chunk is preceded by one
			// char in data that gives its length, and offset++ steps past that char.
			String chunk = data.substring(offset, offset + chunkLength);
			int pass = -1;
			while (true)
			{
				int currentPass = pass;
				int previousPass = pass;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int remaining = charCount;
				char[] buffer = chars;
				int salt = key;
				int checkLength;
				if (charCount <= 1)
				{
					checkLength = 0;
				}
				else
				{
					checkLength = 1;
				}
				while (true)
				{
					if (checkLength != 0)
					{
						int limit = remaining;
						char[] current = buffer;
						int currentSalt = salt;
						remaining = limit;
						if (limit <= index)
						{
							String value = new String(buffer).intern();
							int valueLength = remaining;
							// pass is -1 on the first pass, so the default branch runs, and 0 on
							// the second pass. Default keeps reading chunks and, once its data is
							// exhausted, reloads with the second-pass settings; case 0 publishes
							// the table when its data runs out.
							switch (currentPass)
							{
								case 0:
									table[count++] = value;
									if ((offset += chunkLength) < dataLength)
									{
										chunkLength = data.charAt(offset);
										break;
									}
									strings = table;
									break outer;
								default:
									table[count++] = value;
									if ((offset += chunkLength) < dataLength)
									{
										chunkLength = data.charAt(offset);
										continue outer;
									}
									data = "";
									dataLength = ""
											.length();
									chunkLength = '\u0017';
									offset = -1;
									break;
							}
							key = 98;
							offset++;
							chunk = data.substring(offset, offset + chunkLength);
							pass = 0;
							break;
						}
						checkLength = 0;
						continue;
					}
					int mixKey = salt;
					char[] target = buffer;
					int position = index;
					while (true)
					{
						char[] targetCopy = target;
						int positionCopy = position;
						int mixKeyCopy = mixKey;
						char original = target[position];
						int mask;
						// Each char is XORed with key ^ mask, and the mask depends on the char's
						// position mod 7. For example, at index 9 in the first pass, 9 % 7 = 2
						// gives mask 123, so the char is XORed with 66 ^ 123 = 57.
						switch (index % 7)
						{
							case 0:
								mask = 62;
								break;
							case 1:
								mask = 118;
								break;
							case 2:
								mask = 123;
								break;
							case 3:
								mask = 92;
								break;
							case 4:
								mask = 42;
								break;
							case 5:
								mask = 116;
								break;
							default:
								mask = 126;
								break;
						}
						targetCopy[positionCopy] = (char) (original ^ (mixKeyCopy ^ mask));
						index++;
						// salt is the nonzero key, so the loop always stops after one char and
						// control returns to the length check.
						if (salt != 0)
						{
							checkLength = 1;
							break;
						}
						mixKey = salt;
						target = buffer;
						position = salt;
					}
				}
			}
		}
	}
	
	public static void openBrowserUrl(String body, String message, String title) throws IOException, URISyntaxException
	{
		// The table entry acts as a format with three slots; message and title are URL-encoded
		// first, and the result must parse as a URI or URISyntaxException is thrown.
		String url = String.format(strings[54], body, encodeParam(message), encodeParam(title));
		Desktop.getDesktop().browse(new URI(url));
	}
	
	// URL-encodes a query parameter
    private static final String encodeParam(String s)
    {
        try
        {
            return URLEncoder.encode(s, strings[29]).replace("", strings[19]);
        }
        catch (UnsupportedEncodingException e)
        {
            // Wraps the checked exception so callers need not declare it.
            throw new RuntimeException(e);
        }
    }

	// Create the dialog
	public ReportDialog(JDialog parent, boolean isNative, String installDir, String details, AppSettings settings)
	{
		super(parent);
		setResizable(false);
		setType(Window.Type.UTILITY);
		setTitle(I18n.translate(strings[37]));
		dialog = this;
		// Blocks input to all other windows of the application until this dialog is hidden or
		// disposed.
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// Set before initLayout so the fields are ready before any listener can fire.
		this.details = details;
		initLayout(isNative, installDir, settings);
		// pack replaces the size set by setBounds in initLayout with the preferred size, and
		// setLocationRelativeTo then centres the dialog over parent.
		pack();
		setLocationRelativeTo(parent);
	}
	
	protected void initLayout(boolean isNative, String installDir, AppSettings settings)
	{
		setBounds(100, 100, 672, 425);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, strings[13]);
		contentPanel.setLayout(new MigLayout("", strings[41], strings[46]));
		String text = "";
		String desc = I18n.translate(strings[32]);
		// Non-native mode uses a different description text.
		if (!isNative) desc = I18n.translate(strings[18]);
		JLabel lblJavaHelpIf = new JLabel(desc);
		contentPanel.add(lblJavaHelpIf, strings[0]);
		initPanels(isNative, installDir, settings);
		initButtons();
	}
	
	protected void initButtons()
	{
		JPanel buttonPane = new JPanel();
		getContentPane().add(buttonPane, strings[17]);
		JButton okButton = new JButton(I18n.translate(strings[12]));
		okButton.setActionCommand(strings[7]);
		okButton.addActionListener(e ->
		{
			// Disposes the dialog rather than hiding it, matching DISPOSE_ON_CLOSE.
			dialog.dispose();
		});
		buttonPane.setLayout(new MigLayout("", strings[21], strings[56]));
		okButton.setIcon(IconLoader.loadIcon(strings[57], strings[3], 16));
		buttonPane.add(okButton, strings[33]);
		// Pressing Enter anywhere in the dialog triggers OK.
		getRootPane().setDefaultButton(okButton);
	}
	
	private void initPanels(boolean isNative, String installDir, AppSettings settings)
	{
		JLabel cmdOpen = new JLabel(I18n.translate(strings[53]));
		contentPanel.add(cmdOpen, strings[59]);
		initLinkSection(isNative, settings);
		initActionRow(isNative, installDir, settings);
	}
	
	protected void initLinkSection(boolean isNative, AppSettings settings)
	{
		JRadioButton radioButton = new JRadioButton(I18n.translate(strings[47]));
		// The link option starts selected.
		radioButton.setSelected(true);
		buttonGroup.add(radioButton);
		contentPanel.add(radioButton, strings[50]);
		URL linkURL = settings.getReportUrl(isNative);
		String linkName = I18n.translate(strings[8]);
		// The button text shows only the host of the same URL that copyAndOpen later opens.
		String serverName = linkURL.getHost();
		String message = strings[39] + linkName + strings[51] + serverName + strings[20];
		JButton rep = new JButton(message);
		rep.setVerticalAlignment(SwingConstants.TOP);
		// The report text is fetched when the button is clicked, not when the dialog is built.
		rep.addActionListener(e -> copyAndOpen(linkURL, settings.getReportText(isNative)));
		contentPanel.add(rep, strings[2]);
		JLabel support = new JLabel(I18n.translate(strings[40]));
		contentPanel.add(support, strings[36]);
		JLabel launcher = new JLabel(I18n.translate(strings[27]));
		contentPanel.add(launcher, strings[14]);
		String logConfig = I18n.translate(strings[60]);
		if (!isNative) logConfig = I18n.translate(strings[5]);
		JLabel logConfJLabel = new JLabel(logConfig);
		contentPanel.add(logConfJLabel, strings[52]);
		JLabel rep0 = new JLabel(I18n.translate(strings[35]));
		contentPanel.add(rep0, strings[28]);
		String propEDIT = I18n.translate(strings[4]);
		if (!isNative) propEDIT = I18n.translate(strings[6]);
		JLabel propEDITJLabel = new JLabel(propEDIT);
		contentPanel.add(propEDITJLabel, strings[31]);
	}
	
	// Copies the text to the clipboard and opens the link in the browser
	protected void copyAndOpen(URL uri, String text)
	{
		StringSelection selection = new StringSelection(text);
		// The clipboard is set before browsing, so the text stays available even if the browser
		// cannot be opened.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, null);
		try
		{
			final URI uriFinal = uri.toURI();
			Desktop desktop = Desktop.isDesktopSupported() ? Desktop.getDesktop() : null;
			// When browsing is unsupported, nothing opens, nothing is logged and the dialog stays
			// visible.
			if (desktop != null && desktop.isSupported(Desktop.Action.BROWSE))
			{
				desktop.browse(uriFinal);
				// Hides the dialog only after browse returns without an exception.
				dialog.setVisible(false);
			}
		}
		catch (Exception e)
		{
			// Any failure, including URI conversion, is logged and the dialog is left open.
			Log.LOGGER.error(strings[38] + e.getMessage());
		}
	}
	
	protected void initActionRow(boolean isNative, String installDir, AppSettings settings)
	{
		JRadioButton other = new JRadioButton(I18n.translate(strings[30]));
		buttonGroup.add(other);
		contentPanel.add(other, strings[49]);
		JLabel mailTo = new JLabel(I18n.translate(strings[42]));
		contentPanel.add(mailTo, strings[43]);
		String sendEmail = I18n.translate(strings[9]);
		if (!isNative) sendEmail = I18n.translate(strings[58]);
		JButton email = new JButton(sendEmail);
		email.addActionListener(e ->
		{
			sendReport(isNative, installDir, settings);
		});
		contentPanel.add(email, strings[11]);
		JLabel manually = new JLabel(I18n.translate(strings[23]));
		contentPanel.add(manually, strings[10]);
	}
	
	protected void sendReport(boolean isNative, String installDir, AppSettings settings)
	{
		// The address is only tested for null here and in buildReportBody; it is not otherwise
		// used.
		String emailTo = AppSettings.getSupportAddress();
		try
		{
			String reportURI = strings[25];
			String message = "";
			// Native mode uses one message, switching to the non-native message when no support
			// address exists.
			if (isNative)
			{
				message = String.format(I18n.translate(strings[34]), settings.getAppName());
				if (emailTo == null) message = String.format(I18n.translate(strings[55]), settings.getAppName());
			}
			else
			{
				message = String.format(I18n.translate(strings[55]), settings.getAppName());
			}
			String content = buildReportBody(isNative, installDir, settings);
			// The fixed table entry fills the first slot, and the built body is passed in the
			// third argument, named title.
			openBrowserUrl(reportURI, message, content);
		}
		catch (IOException e)
		{
			Log.LOGGER.error(strings[16] + e.getMessage());
		}
		catch (URISyntaxException e)
		{
			Log.LOGGER.error(strings[24] + e.getMessage());
		}
	}
	
	/**
	 * The intro mirrors sendReport: native with no support address appends both texts, and
	 * non-native appends only the second. After that come fixed sections separated by strings[22].
	 */
	protected String buildReportBody(boolean isNative, String installDir, AppSettings settings)
	{
		String emailTo = AppSettings.getSupportAddress();
		StringBuilder body = new StringBuilder();
		if (isNative)
		{
			body.append(String.format(I18n.translate(strings[48]), settings.getAppName()));
			if (emailTo == null)
			{
				body.append(String.format(I18n.translate(strings[1]), settings.getAppName()));
			}
		}
		else
		{
			body.append(String.format(I18n.translate(strings[1]), settings.getAppName()));
		}
		body.append(strings[26]);
		body.append(strings[44]);
		body.append(BuildInfo.getVersionText());
		body.append("");
		body.append(BuildInfo.getBuildDate());
		body.append(strings[22]);
		body.append(settings.getSystemInfo());
		body.append(strings[22]);
		body.append(settings.getRuntimeInfo());
		body.append(strings[22]);
		body.append(strings[45]);
		body.append(installDir);
		body.append(strings[22]);
		body.append(strings[15]);
		// A null details is appended as the text "null" by StringBuilder.
		body.append(this.details);
		body.append(strings[22]);
		return body.toString();
	}
}
