/*
 * A Swing panel for choosing a file path, made of a text field, a browse button that opens a file
 * chooser, a status label and a right-click menu. Every path change, whether from setPath or from
 * the browse button, goes through updatePath. updatePath calls validatePath, which colours the
 * field and sets the status icon and tooltip, then stores the resulting path and notifies
 * PathChangeListeners. The ready and updating flags control when that work may run. Layout
 * constraints, labels and icon names come from a static string table built once when the class
 * loads.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.EventListenerList;

import net.miginfocom.swing.MigLayout;

public class FilePathPanel extends JPanel {

  private static final long serialVersionUID = 1L;

  private JPanel inputPanel;

  private AppContext2 controller;
  private AppConfig2 dataSource;

  /**
   * updatePath does nothing while this is false; the constructor sets it only after pathField and
   * statusLabel exist, so no update can run against half-built components.
   */
  private boolean ready = false;
  /**
   * Guards against re-entry: a listener that calls setPath while being notified reaches updatePath
   * again, and that nested call returns at once.
   */
  private boolean updating = false;

  private JTextField pathField;
  private JButton browseButton;
  /**
   * Snapshot of the field text taken at the start of the last update.
   */
  private String pathText;

  private JLabel statusLabel;

  /**
   * Chooses the validation mode in validatePath: the file must exist, or else only its location
   * must be writable.
   */
  private boolean requireExisting;

  /**
   * The published result, rewritten by updatePath on every accepted update.
   */
  private String path = "";
  public String getPath() { return path; }
  /**
   * The stored value does not stay as given once updatePath runs, because updatePath rebuilds it
   * from the field text plus suffix. For example, setPath("/a/b") with suffix ".x" and a passing
   * check leaves getPath() returning "/a/b.x". If updatePath is skipped because dataSource is
   * null, the argument stays as given.
   */
  public void setPath (String _path) {
    path = _path;
    pathField.setText(path);
    updatePath();
  }

  /**
   * Appended to the field text to form path; validatePath also uses a suffix to recognise a
   * not-yet-created file name.
   */
  private String suffix = "";
  private String title = "";
  private String tooltip = "";


    /* Path Changed event code */
  private final EventListenerList listeners = new EventListenerList();
  /**
   * Listeners are kept in an EventListenerList keyed by PathChangeListener.class, and the same
   * listener may be added more than once.
   */
  public void addPathListener(PathChangeListener listener) {
      listeners.add(PathChangeListener.class, listener);
  }
  public void removePathListener(PathChangeListener listener) {
      listeners.remove(PathChangeListener.class, listener);
  }
  /**
   * EventListenerList returns a fresh array, so updatePath can loop over it even if a listener
   * removes itself during notification.
   */
  public PathChangeListener[] getPathListeners() {
      return listeners.getListeners(PathChangeListener.class);
  }
  /* End path changed event code */


  private JLabel headerLabel;

  private JPopupMenu popupMenu;
  private JMenuItem clearItem;
  private JMenuItem copyItem;
  private JMenuItem pasteItem;


  /**
   * _dialog is the owner of the file chooser and gets the focus back afterwards. Any exception
   * during setup is only logged, so the panel can be left partly built.
   */
  public FilePathPanel(final JDialog _dialog, AppContext2 _controller, AppConfig2 _dataSource, String _title, String _suffix, String _tooltip, boolean _requireExisting) {
    try {
      inputPanel = new JPanel();
      dataSource = _dataSource;
      controller = _controller;

      suffix = _suffix;
      title = _title;
      tooltip = _tooltip;
      requireExisting = _requireExisting;

      setLayout(new MigLayout(
              /*            Layout Constraints            */ strings[1],
              /*            Column Constraints            */ strings[19],
              /*               Row Constraints            */ strings[13]));
      setPreferredSize(new Dimension(425, 57));


      // A titled border is added only when a title is given; otherwise inputPanel has no border.
      if (!title.equals("")) { inputPanel.setBorder(new TitledBorder(null, title, TitledBorder.LEADING, TitledBorder.TOP, null, null)); }


      // Create context menu
      popupMenu = new JPopupMenu();
      // The menu is attached before its items are added; this is harmless because items are only
      // read when the menu is shown.
      attachPopupMenu(inputPanel, popupMenu);

      pasteItem = new JMenuItem(strings[3]); popupMenu.add(pasteItem); 
      clearItem = new JMenuItem(strings[22]); popupMenu.add(clearItem);
      copyItem  = new JMenuItem(strings[6]); popupMenu.add(copyItem); 




      inputPanel.setLayout(new MigLayout(
              /*            Layout Constraints            */ "",
              /*            Column Constraints            */ strings[18],
              /*               Row Constraints            */ strings[12]));
      add(inputPanel, strings[4]);

      headerLabel = new JLabel(strings[10]);
      inputPanel.add(headerLabel, strings[28]);

      statusLabel = new JLabel(strings[24]);
      inputPanel.add(statusLabel, strings[16]);

      pathField = new JTextField();
      inputPanel.add(pathField, strings[0]);
      pathField.setColumns(10);

      pathField.addKeyListener(new PathKeyListener(this));
      pathField.setToolTipText(tooltip);
      pathField.setFont(new Font(strings[2], Font.PLAIN, 11));
      pathField.setColumns(10);

      browseButton = new JButton();
      browseButton.setIcon(IconLoader.load(strings[8], strings[14], 16));
      browseButton.setMaximumSize(new Dimension(30, 30));
      browseButton.setFocusPainted(false);


      inputPanel.add(browseButton, strings[11]);

      // browse button listener
      browseButton.addActionListener((e) -> {
		// The controller is told before the modal chooser opens.
		controller.prepareForDialog();

		// The chooser opens at the location named by the current field text, resolved to an
		// absolute path.
		File _path = new File(pathField.getText());

		// Create FileChooser
		FileChooserDialog fileChooser = new FileChooserDialog();
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setCurrentDirectory(_path.getAbsoluteFile());
		fileChooser.setSelectedFile(_path.getAbsoluteFile());
		fileChooser.setDialogTitle(Localization.translate(strings[20]));
		fileChooser.setApproveButtonText(Localization.translate(strings[7]));

		int choice = fileChooser.showOpenDialog(_dialog);
		_dialog.requestFocus();

		switch (choice) {
		  case JFileChooser.APPROVE_OPTION:
		    // If the chosen file does not exist, its parent directory is used instead. For
		    // example, choosing a missing "/tmp/new.txt" puts "/tmp" in the field.
		    if (fileChooser.getSelectedFile() != null) {
		      File result;
		      if (fileChooser.getSelectedFile().exists()) {
			result = fileChooser.getSelectedFile();
		      } else {
			result = new File(fileChooser.getSelectedFile().getParent());
		      }

		      pathField.setText(result.getAbsolutePath());

		    }
		    break;
		  case JFileChooser.CANCEL_OPTION:
		    break;
		}

		fileChooser.removeAll();
		// Runs after both approve and cancel, so the status icon is refreshed whatever the
		// outcome.
		updatePath();
	      });

      // Set just before the final updatePath so that the first validation runs once all components
      // exist.
      ready = true;

      DocumentBinder.bind(inputPanel, popupMenu);

      updatePath();
    } catch (Exception e) { Log.logger.error(e); }

  }


  /**
   * Returns true or false once a check has decided, and null when the location is not writable or
   * an exception is caught. The exception is logged and whatever result was already set is
   * returned. In "must exist" mode, the field text is tested: if it exists the field turns black
   * and the result is true, otherwise red and false. In the other mode, the location _path must be
   * writable; the result is then true if the field text exists and false with the warning colour
   * if it does not, while a location that is not writable turns red.
   */
  public static Boolean validatePath(JTextField _pathField, JLabel _statusLabel, String _path, String _suffix, boolean _requireExisting) {
    String[] flags = PathChooserPanel.getStrings();
    Boolean result = null;

    try {
      boolean checkSuffix = true;
      // Only an empty _path falls back to the field text. A trailing separator is dropped, so
      // "/data/out/" becomes "/data/out".
      if (_path.equals("")) {
	_path = _pathField.getText();
	if (_path.endsWith(File.separator)) { 
	  _path = _path.substring(0, _path.lastIndexOf(File.separator)); 
	  checkSuffix = flags != null;
	} else {
	  checkSuffix = false;
	}
      }

      if (checkSuffix) {
	File file = new File(_path);

	// A missing file that ends with the suffix is replaced by its parent directory, so the
	// writability test applies to the folder. For example, a missing "/data/out.x" with suffix
	// ".x" is tested as "/data".
	if (!file.exists() && _path.endsWith(_suffix)) {
	  _path = file.getAbsoluteFile().getParent();

	}
      }

      String iconPath = "";
      String tooltipText = "";

      File file = new File(_path);

      _statusLabel.setText("");

      // Check the file exists (if we require an existing file)
      if (_requireExisting) {
	// Existence is tested on the raw field text, not on the adjusted _path.
	File fileTest = new File(_pathField.getText());
	if (fileTest.exists()) {
	  iconPath = strings[23];
	  tooltipText = Localization.translate(strings[29]);
	  _pathField.setForeground(Color.BLACK);

	  result = true;

	} else {
	  iconPath = strings[5];
	  tooltipText = Localization.translate(strings[17]);
	  _pathField.setForeground(Color.RED);

	  result = false;

	}

	// If we don't require an existing file, we want to know if the directory is writable.
      } else {
	// Writability is checked on the possibly reduced _path, while existence below is checked on
	// the field text.
	if (file.canWrite()) {
	  File fileTest = new File(_pathField.getText());
	  if (fileTest.exists()) {
	    iconPath = strings[15];
	    tooltipText = Localization.translate(strings[26]);
	    _pathField.setForeground(Color.BLACK);
	    result = true;

	  } else {
	    iconPath = strings[21];
	    tooltipText = Localization.translate(strings[27]);
	    _pathField.setForeground(Palette.WARNING);
	    result = false;
	  }

	} else {
	  iconPath = strings[25];
	  tooltipText = Localization.translate(strings[30]);

	  _pathField.setForeground(Color.RED);

	}
      }

      // The icon and tooltip chosen by whichever branch ran are applied together here.
      _statusLabel.setIcon(IconLoader.load("", iconPath, 16));
      _statusLabel.setToolTipText(tooltipText);


    } catch (Exception e) {
      Log.logger.error(Log.describe(e));
    }
    return result;

  }



  /**
   * Each update runs only when dataSource is set, construction has finished and no update is
   * already in progress.
   */
  final void updatePath() {

    String[] flags = PathChooserPanel.getStrings();

    try {
      if ((dataSource != null) && ready && (!updating)) {
	updating = true;
	Boolean result = false;
	pathText = pathField.getText();

	// validatePath updates the status label's icon and tooltip.
	Boolean pathValid = validatePath(pathField, statusLabel, pathText, "", requireExisting);

	// A null result, meaning not writable or an error, is treated the same as false.
	if ((pathValid != null) && pathValid) {
	  path = pathText + suffix;
	
	} else {
	  path = "";
	  if (flags != null) {
	    path = pathText + suffix;
	  }
	}

	// The field's tooltip shows its full text, so a long path can be read even when the field is
	// narrow.
	pathField.setToolTipText(pathField.getText());

	// Fire path changed event.
	PathChangeEvent evt = null;
	// One event is created lazily, only if at least one listener exists, and all listeners share
	// it. If Paths.get throws, the exception is caught below and later listeners are not called.
	for (PathChangeListener listener : this.getPathListeners()) {
	  if (evt == null)
	    evt = new PathChangeEvent(this, java.nio.file.Paths.get(path)); 
	  listener.onChange(evt);
	}

	updating = false;

      }
    } catch (Exception e) {
      Log.logger.error(strings[9] + e.getMessage());
    }
    // Cleared here as well, so an exception thrown after updating was set cannot leave the panel
    // ignoring every later update.
    updating = false;

  }


  private static void attachPopupMenu(Component c, final JPopupMenu menu) {
     c.addMouseListener(new PopupMouseListener(menu));
  }

	/**
	 * Filled once by the static initializer below; the indices used throughout the class refer to
	 * its slots.
	 */
	private static final String[] strings;

	// Decodes the constant string table
	static {
		// The 31 slots are pre-filled, then the data is read in segments. Each segment's
		// characters are XORed with key ^ mask, the character after a segment gives the next
		// segment's length, and a second pass with a new key and starting length follows. The loop
		// stops as soon as the current data length is zero.
		String[] decoded = new String[31];
		int count = 0;
		String data = "";
		int dataLength = ""
				.length();
		int segmentLength = 13;
		int position = -1;
		int key = 91;
		boolean lastPart = false;
		java.util.Arrays.fill(decoded, "");
		while (true) {
			if (dataLength == 0) { break; }
			position++;
			char[] chars = data.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 5;
						break;
					case 1:
						mask = 8;
						break;
					case 2:
						mask = 101;
						break;
					case 3:
						mask = 2;
						break;
					case 4:
						mask = 89;
						break;
					case 5:
						mask = 72;
						break;
					default:
						mask = 61;
						break;
				}
				// The mask cycles through seven values by index mod 7. For example, at index 0
				// with key 91 the XOR value is 91 ^ 5 = 94.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += segmentLength;
			if (position < dataLength) {
				// The next segment's length is the numeric char code of the separator character.
				segmentLength = data.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			data = "";
			dataLength = ""
					.length();
			// Sets up the second and last pass, with its own key and starting length; lastPart
			// makes the loop end after it.
			segmentLength = 23;
			position = -1;
			key = 18;
			lastPart = true;
		}
		strings = decoded;
	}
  
  
}
