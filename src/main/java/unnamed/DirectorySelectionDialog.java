/*
 * A modal dialog that lists the subdirectories of the application root path as checkable rows,
 * plus a leading row labelled from the message bundle rather than from a directory name. Rows are
 * pre-checked from the names saved in AppConfig.state.checkedFolders. OK writes the checked names
 * back to that list, runs the registered callbacks in order and then disposes the dialog. Cancel
 * only disposes it. Labels, layout constraints and the font name all come from a string table that
 * the static initializer fills when the class loads.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class DirectorySelectionDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	private final JPanel contentPanel = new JPanel(); // main panel

    private JTable table;
    /**
     * The constructor replaces this list with the result of loadFolders, and the table model wraps
     * that same list.
     */
    private List<FolderEntry> folders = new ArrayList<FolderEntry>();
    private FolderTableModel tableModel;
    /**
     * These callbacks run only after OK, in the order they were registered, and before dispose;
     * Cancel never runs them.
     */
    private List<Runnable> onDisposeActions = new ArrayList<>();
    /**
     * An index table filled once by the static initializer; the constructor and loadFolders look
     * up bundle keys, layout constraints and the font name here by position.
     */
    private static final String[] strings;
    
    public DirectorySelectionDialog() {
        // A null owner with modal set to true makes setVisible(true) block the caller until the
        // dialog is disposed.
        super((Frame) null, Messages.getString(DirectorySelectionDialog.strings[12]), true);
        String[] strings = DirectorySelectionDialog.strings;
        folders = loadFolders(); // with checked flag
        tableModel = new FolderTableModel(folders);
        int flags = AppConfig.getFlags();
        setBounds(100, 100, 542, 300);
        getContentPane().setLayout(new BorderLayout());
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(contentPanel, strings[14]);
        contentPanel.setLayout(new MigLayout("", strings[19], strings[4]));

        JLabel lblTitle = new JLabel(Messages.getString(strings[17]));
        
        lblTitle.setFont(new Font(strings[16], Font.BOLD, 11));
    	contentPanel.add(lblTitle, strings[20]);

        table = new JTable(tableModel);
        contentPanel.add(table, strings[2]);

        {
            JPanel buttonPane = new JPanel();
            getContentPane().add(buttonPane, strings[8]);
        	buttonPane.setLayout(new MigLayout("", strings[1], strings[15]));
            {
                JButton okButton = new JButton(Messages.getString(strings[3]));
                okButton.setActionCommand(strings[5]);
                buttonPane.add(okButton, strings[13]);
                // Being the default button, OK also fires when Enter is pressed anywhere in the
                // dialog.
                getRootPane().setDefaultButton(okButton);

                okButton.addActionListener((e) -> {
                    int actionFlags = AppConfig.getFlags();
                    // Checked rows are collected in table order, and toList returns an
                    // unmodifiable list.
                    List<String> checkedFolders = tableModel.getFolders().stream()
                            .filter(FolderEntry::isChecked)
                            .map(folder -> {
                    			// A checked row whose name equals this localized message is saved
                    			// under a fixed key instead of its display text, so the saved
                    			// state does not depend on the current locale.
                    			if (Messages.getString(strings[9]).equals(folder.getName())) {
                    				return strings[0];
                    			}
                    			return folder.getName();
                            })
                            .toList();
                    // This overwrites the shared selection, and the next loadFolders pre-checks
                    // rows from it.
                    AppConfig.state.checkedFolders = checkedFolders;
                    Iterator<Runnable> iterator = onDisposeActions.iterator();
                    // a non-zero flag runs the first action without checking for one
                    boolean skipCheck = actionFlags != 0;
                    while (skipCheck || iterator.hasNext()) {
                        iterator.next().run();
                        skipCheck = false;
                    }
                    // An exception thrown by any callback propagates out of the listener before
                    // this line is reached.
                    dispose();
                });
                
            }
            {
                JButton cancelButton = new JButton(Messages.getString(strings[10]));
                cancelButton.setActionCommand(strings[7]);
                cancelButton.addActionListener((e) -> dispose());
                buttonPane.add(cancelButton, strings[11]);
            }
        }
        if (flags != 0) {
            ArrayUtils.reset(new ArrayUtils[4]);
        }
    }

    /**
     * Because the dialog is modal, callers must register actions before calling setVisible(true),
     * or the actions will miss the OK click.
     */
    public void addOnDisposeAction(Runnable action) {
        onDisposeActions.add(action);
    }

    /**
     * The result is empty when there is no root path or the root is missing or not a directory.
     * Otherwise it holds the bundle-labelled row followed by one row per subdirectory, each
     * checked if its name is in the saved state. For example, subfolders a and b with saved state
     * ["b"] give rows a unchecked and b checked after the first row.
     */
    private List<FolderEntry> loadFolders() {
        int flags = AppConfig.getFlags();
        List<FolderEntry> folders = new ArrayList<>();
        Path rootPath = AppContext.getInstance().getRootPath();
        if (rootPath != null) {
            File root = rootPath.toFile();
            if ((root != null) && root.exists()) {
                if (root.isDirectory()) {
                    String[] strings = DirectorySelectionDialog.strings;
                    folders.add(new FolderEntry(Messages.getString(strings[18]), AppConfig.state.checkedFolders.contains(strings[6])));
                    // File.listFiles guarantees no ordering, so the row order can vary between
                    // platforms.
                    File[] files = root.listFiles(File::isDirectory);
                    int position = 0;
                    // a non-zero flag reads the first entry without a bounds check
                    boolean skipCheck = flags != 0;
                    while (skipCheck || position < files.length) {
                        String folder = files[position].getName();
                        folders.add(new FolderEntry(files[position].getName(), AppConfig.state.checkedFolders.contains(folder)));
                        position++;
                        skipCheck = false;
                    }
                }
            }
        }
        return folders;
    }

    static {
    	// The loop walks the pattern segment by segment, XORs every char and stores each result in
    	// the next free slot. After the first segment, the char that follows each segment gives
    	// the length of the next one.
    	String[] decoded = new String[21];
    	int count = 0;
    	String pattern = "";
    	int size = pattern.length();
    	char delta = (char) 17;
    	int index = -1;
    	int key = 51;
    	boolean lastPart = false;
    	// Prefilling every slot keeps any index that no segment reaches non-null.
    	java.util.Arrays.fill(decoded, "");
    	for (;;) {
    		// A part of length zero ends the whole loop, and any later part is then never read.
    		if (size == 0) { break; }
    		index++;
    		char[] array = pattern.substring(index, index + delta).toCharArray();
    		// each segment is XOR-masked with the part key and a 7-step cycle
    		int position = 0;
    		do {
    			int mask;
    			switch (position % 7) {
    			case 0:
    				mask = 3;
    				break;
    			case 1:
    				mask = 9;
    				break;
    			case 2:
    				mask = 93;
    				break;
    			case 3:
    				mask = 127;
    				break;
    			case 4:
    				mask = 56;
    				break;
    			case 5:
    				mask = 36;
    				break;
    			default:
    				mask = 68;
    				break;
    			}
    			// The mask depends on the position modulo 7. For example, position 9 gives 9 % 7 =
    			// 2, so mask 93, and with key 51 each char is XORed with 51 ^ 93 = 110.
    			array[position] = (char) (array[position] ^ (key ^ mask));
    			position++;
    		} while (position < array.length);
    		decoded[count++] = new String(array).intern();
    		// The char just past the segment holds the next length, and the index++ at the top of
    		// the loop steps over it.
    		if ((index += delta) < size) {
    			delta = pattern.charAt(index);
    			continue;
    		}
    		if (lastPart) {
    			break;
    		}
    		// After the first part, the loop moves to the second part with its own key and first
    		// segment length. The break above stops the loop after the second part.
    		lastPart = true;
    		pattern = "";
    		size = pattern.length();
    		delta = (char) 6;
    		index = -1;
    		key = 32;
    	}
    	strings = decoded;
    }
}
