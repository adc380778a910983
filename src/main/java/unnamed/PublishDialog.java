/*
 * Modal dialog that edits a ProjectDocument's title, notes, date, output type and patch mode, and
 * drives it from design to compiled to published. syncWithDocument moves values between the
 * controls and the document in either direction. Edits call markDirty, the save button writes them
 * back, and the stage button runs handleAction, which by document state starts a compile through
 * the ClQueue singleton, copies its output to a chosen folder, or marks the document compiled. The
 * fields phase, dirty and pending are shared by every step, and updateButtons and updateEnabled
 * turn them into button labels and enablement; showModal blocks until the dialog is hidden and
 * returns accepted.
 */
package unnamed;

import core.ClQueue;
import core.OutputType;
import core.PatchMode;
import core.ProjectDocument;
import core.ProjectState;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CompletableFuture;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FileUtils;
import org.jdesktop.swingx.JXDatePicker;

public class PublishDialog
extends
	JDialog
implements
	KeyHandler
{

	public ProjectDocument getDocument() {
		return document;
	}
	/**
	 * Any edit enables saving and disables the stage button, so a stage action never runs on
	 * values not yet written to the document.
	 */
	private void markDirty() {
		dirty = true;
		pending = true;
		saveButton.setEnabled(true);
		stageButton.setEnabled(false);
		patchButton.setEnabled(patchMode != PatchMode.DISABLED);
	}	

	/**
	 * Transient, so the document is not part of the dialog's serialized form.
	 */
	private transient ProjectDocument document;
	private static final long serialVersionUID = 1L;
	private JTextField titleField;
	private JTextArea notesArea;
	private JXDatePicker datePicker;
	private JComboBox<String> typeCombo;
	private JButton closeButton;
	private JButton saveButton;
	private JButton stageButton;
	/**
	 * Returned by showModal; saveDocument sets it when there were unsaved edits, and a successful
	 * compile clears it.
	 */
	private boolean accepted;
	/**
	 * One of
	 * <ul><li>{@link ProjectState#DESIGN}</li>
	 * <li>{@link ProjectState#COMPILED}</li>
	 * <li>{@link ProjectState#PUBLISHED}</li></ul> 
	 */
	private ProjectState state;
	private JComboBox<String> modeCombo;
	private PatchMode patchMode;
	/**
	 * 0 when idle, 1 while a compile started by startPublish runs (controls disabled), 2 after a
	 * compile or a publish.
	 */
	private int phase;
	private JLabel statusLabel;
	/**
	 * Set on edits, cleared in syncWithDocument by copying pending, so after a save both are
	 * false; save is enabled only while it is true.
	 */
	private boolean dirty;
	/**
	 * Set by edits and by a confirmed patch; while it is true the close button stays disabled
	 * outside phase 1.
	 */
	private boolean pending;
	private JButton patchButton;
	/**
	 * Holds cq.isPublishEnabled() from before a compile; restoreWorkspace passes it back to
	 * setLocked.
	 */
	private boolean changesAllowed_before;
	/**
	 * Subfolder appended by resolveOutputPath when the chosen destination equals the source
	 * directory.
	 */
	private static final String fallbackSubdir;
	private static final String[] strings;

	
	// decodes the string table
	static {
		// All 69 slots start as empty strings, so an index that gets no entry still yields a
		// non-null value.
		String[] decoded = new String[69];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char partLength = 12;
		int pos = -1;
		int seed = 72;
		boolean secondPart = false;
		java.util.Arrays.fill(decoded, "");
		while (true) {
			if (dataLength == 0) break;
			pos++;
			char[] chars = data.substring(pos, pos + partLength).toCharArray();
			int idx = 0;
			do {
				int key;
				switch (idx % 7) {
				case 0:
					key = 120;
					break;
				case 1:
					key = 65;
					break;
				case 2:
					key = 73;
					break;
				case 3:
					key = 50;
					break;
				case 4:
					key = 29;
					break;
				case 5:
					key = 25;
					break;
				default:
					key = 24;
					break;
				}
				chars[idx] = (char) (chars[idx] ^ (seed ^ key));
				idx++;
			} while (idx < chars.length);
			// Pieces are interned and stored in consecutive slots in the order they are read.
			decoded[count++] = new String(chars).intern();
			pos += partLength;
			// The character after each piece gives the length of the next piece.
			if (pos < dataLength) {
				partLength = data.charAt(pos);
				continue;
			}
			// Once the first data runs out, the loop starts over on a second data string with its
			// own seed and first length, then stops after that one.
			if (secondPart)
				break;
			data = "";
			dataLength = data.length();
			partLength = 14;
			pos = -1;
			seed = 108;
			secondPart = true;
		}
		strings = decoded;
		fallbackSubdir = strings[52];
	}

	/**
	 * Rows are added as label and control pairs with MigLayout constraints from the table. The
	 * document is loaded by syncWithDocument(false) before addListeners runs, so filling the
	 * controls does not trigger markDirty.
	 */
	public PublishDialog(Window owner, ProjectDocument doc) {
		super(owner, Messages.get(strings[60]), Dialog.ModalityType.APPLICATION_MODAL);
		accepted = false;
		phase = 0;
		dirty = false;
		pending = false;
		document = doc;
		getContentPane().setLayout(new MigLayout("", strings[39], strings[6]));

		JLabel titleLabel = new JLabel(Messages.get(strings[50]));
		getContentPane().add(titleLabel, strings[53]);
		titleField = new JTextField();
		getContentPane().add(titleField, strings[67]);

		JLabel notesLabel = new JLabel(Messages.get(strings[7]));
		getContentPane().add(notesLabel, strings[36]);
		notesArea = new JTextArea();
		notesArea.setFont(notesLabel.getFont());
		notesArea.setLineWrap(true);
		notesArea.setWrapStyleWord(true);
		JScrollPane notesScroll = new JScrollPane(notesArea);
		getContentPane().add(notesScroll, strings[65]);

		JLabel dateLabel = new JLabel(Messages.get(strings[34]));
		getContentPane().add(dateLabel, strings[1]);
		datePicker = new JXDatePicker();
		getContentPane().add(datePicker, strings[63]);

		JLabel typeLabel = new JLabel(Messages.get(strings[28]));
		getContentPane().add(typeLabel, strings[44]);
		// NONE is left out, so getSelectedType adds one to the combo index and setType subtracts
		// one from the ordinal; this maps correctly while NONE is the first constant.
		Vector<String> types = new Vector<String>(OutputType.values().length);
		for (OutputType t : OutputType.values())
			if (t != OutputType.NONE) types.add(t.getLabel());
		typeCombo = new JComboBox<>(types);
		getContentPane().add(typeCombo, strings[57]);

		JLabel modeLabel = new JLabel(Messages.get(strings[31]));
		getContentPane().add(modeLabel, strings[23]);
		// Indexes 0, 1 and 2 map to DISABLED, DEMO_PATCH and DEMO_HQ_FLATTEN in
		// getSelectedPatchMode and setPatchMode.
		Vector<String> modes = new Vector<String>();
		modes.add(Messages.get(strings[51]));
		modes.add(Messages.get(strings[61]));
		modes.add(Messages.get(strings[42]));
		modeCombo = new JComboBox<>(modes);
		getContentPane().add(modeCombo, strings[18]);
		
		JLabel statusHeaderLabel = new JLabel(Messages.get(strings[25]));
		getContentPane().add(statusHeaderLabel, strings[66]);
		statusLabel = new JLabel(strings[40]);
		getContentPane().add(statusLabel, strings[26]);

		patchButton = new JButton(Messages.get(strings[45]));
		getContentPane().add(patchButton, strings[9]);
		patchButton.addActionListener(e -> confirmSave());
		saveButton = new JButton();
		saveButton.setIcon(IconLoader.load(strings[2], strings[54], 12));
		getContentPane().add(saveButton, strings[37]);
		stageButton = new JButton(Messages.get(strings[24]));
		getContentPane().add(stageButton, strings[68]);

		closeButton = new JButton();
		closeButton.setIcon(IconLoader.load(strings[2], strings[56], 12));
		getContentPane().add(closeButton, strings[43]);
		pack();
		setLocationRelativeTo(owner);
		syncWithDocument(false);

		addListeners();
		// When there is no current session, OptionsDialog2 is given a four-slot array.
		if (SessionState.current() == null)
			OptionsDialog2.setStrings(new String[4]);
	}

	/**
	 * Asks PatchDialog to confirm the selected mode. On yes, it drops the document from the queue,
	 * marks it pending, blocks window closing until restoreWorkspace sets HIDE_ON_CLOSE, and
	 * resets to DESIGN in phase 0. startPublish stops when this returns false.
	 */
	private boolean confirmSave() {
		boolean result = PatchDialog.showModal(SwingUtilities.getWindowAncestor(this), getSelectedPatchMode(), false);
		if (result) {
			discardCurrent();
			pending = true;
			setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
			enterDesignMode();
			updateButtons();
			updateEnabled();
		}
		return result;
	}
	public static void discardDocument(ProjectDocument doc) {
		ClQueue.getInstance().remove(Arrays.asList(doc), false);		
	}
	private void discardCurrent() {
		discardDocument(document);
	}
	private void enterDesignMode() {
		dirty = true;
		document.lock();
		setState(ProjectState.DESIGN, 0);		
	}
	private void addListeners() {
		Binder.addChangeListener(titleField, e -> markDirty());
		Binder.addChangeListener(notesArea, e -> markDirty());
		datePicker.addActionListener(e -> markDirty());
		typeCombo.addActionListener(e -> markDirty());
		modeCombo.addActionListener(e -> {
			// Called for its side effect of updating patchMode before markDirty reads it to enable
			// the patch button.
			getSelectedPatchMode();
			markDirty();			
		});
		saveButton.addActionListener(e -> saveDocument());
		stageButton.addActionListener(e -> handleAction());
		closeButton.addActionListener(e -> closeDialog());
	}
	/**
	 * accepted is computed before pending is cleared. syncWithDocument(true) then writes the
	 * fields and, with pending now false, clears dirty; the write happens while the document is
	 * locked.
	 */
	private void saveDocument() {
		accepted = dirty || pending;
		document.lock();
		pending = false;
		syncWithDocument(true);
		discardCurrent();
		document.unlock();		
	}
	
	/**
	 * Dispatches on the document's state. When OptionsDialog2 has no strings, only the current
	 * state's step runs; otherwise the switch falls through to the later steps.
	 */
	private void handleAction() {
	String[] lbls = OptionsDialog2.getStrings();
		switch(document.getState()) {
			case DESIGN:
				startPublish();
				if (lbls == null)
					break;
			case COMPILED:
				publishFiles();
				if (lbls == null)
					break;
			case PUBLISHED:
				markCompiled();
			default:
		}
		updateEnabled();
	}
	/**
	 * Outside phase 1 this hides the dialog, which ends showModal. In phase 1, where updateEnabled
	 * enables close only once the queue stops running, it resets the queue and returns to phase 0.
	 */
	private void closeDialog() {
String[] m = OptionsDialog2.getStrings();
			if (phase != 1) {
				setVisible(false);
				if (m == null)
					return;
		}
		ClQueue.getInstance().reset();
		phase = 0;
	}

	private void updateButtons() {
String[] m = OptionsDialog2.getStrings();
		String action, rec, reset;
		ProjectState state = getState();
		// The close button label depends on whether a compile is running.
		reset = Messages.get(phase != 1 ? strings[13] : strings[8]);
		ImageIcon icon;
		int size = 16;
		buttons: {
		// During a compile the stage button gets the running label and icon whatever the state.
		if (phase == 1) {
			action = Messages.get(strings[16]);
			icon = IconLoader.load(strings[10], strings[41], size);
			if (m == null)
				break buttons;
		}
			switch (state) {
			case DESIGN:
					action = Messages.get(strings[46]);
					icon = IconLoader.load(strings[35], strings[29], size);
	if (m == null)
		break buttons;
			case COMPILED:
					action = Messages.get(strings[55]);
					icon = IconLoader.load(strings[3], strings[49], size);
	if (m == null)
		break buttons;
			case PUBLISHED:
					action = Messages.get(strings[4]);
					icon = IconLoader.load(strings[14], strings[58], size);
	if (m == null)
		break buttons;
		default:
		action = "";
		icon = IconLoader.load(strings[5], "", size);
		}
		}
		stageButton.setText(action);
		stageButton.setIcon(icon);
		rec = Messages.get(strings[32]);
		saveButton.setText(rec);
		closeButton.setText(reset);
		ImageIcon pi = IconLoader.load(strings[19], strings[11], size);
		patchButton.setIcon(pi);
	}

	/**
	 * Example: combo index 0 selects OutputType.values()[1].
	 */
	private OutputType getSelectedType() {
		return OutputType.values()[1 + typeCombo.getSelectedIndex()];
	}

	/**
	 * @return One of
	 * <ul><li>{@link ProjectState#DESIGN}</li>
	 * <li>{@link ProjectState#COMPILED}</li>
	 * <li>{@link ProjectState#PUBLISHED}</li></ul> 
	 */
	private ProjectState getState() {
		return state;
	}

	/**
	 * Also stores the result in patchMode, which updateEnabled and markDirty read.
	 */
	private PatchMode getSelectedPatchMode() {
String[] m = OptionsDialog2.getStrings();
		switch (modeCombo.getSelectedIndex()) {
		case 1:
			patchMode = PatchMode.DEMO_PATCH;
			if (m == null)
		break;
		case 2:
			patchMode = PatchMode.DEMO_HQ_FLATTEN;
			if (m == null)
		break;
		default:
			patchMode = PatchMode.DISABLED;
		}
		return patchMode;
	}

	private void setPatchMode(PatchMode m) {
String[] Q = OptionsDialog2.getStrings();
		// The queue is invalidated only when the mode actually changes.
		if (patchMode != m) ClQueue.getInstance().invalidate();
		patchMode = m;
		int index;
		switch (patchMode) {
		case DEMO_PATCH:
			index = 1;
			if (Q == null)
		break;
		case DEMO_HQ_FLATTEN:
			index = 2;
			if (Q == null)
		break;
		default:
			index = 0;
		}
		modeCombo.setSelectedIndex(index);
	}
	
	@Override
	public boolean handleKeyEvent(KeyEvent e) {
		return true;
	}
	/**
	 * setVisible blocks here because the dialog is application modal, so the window manager
	 * unregisters it only after the dialog is hidden.
	 */
	public boolean showModal() {
		Document2.getWindowManager().register(this);
		setVisible(true);
		Document2.getWindowManager().unregister(this);
		return accepted;
	}

	private void syncWithDocument(boolean write) {
String[] m = OptionsDialog2.getStrings();
		if (write) {
			document.setTitle(titleField.getText());
			document.setNotes(notesArea.getText());
			document.setDate(datePicker.getDate());
			document.setType(getSelectedType());
			// If the written values leave the document with changes, it goes back to DESIGN in
			// phase 0.
			if (document.hasChanges())
				setState(ProjectState.DESIGN, 0);
			document.setPatchMode(getSelectedPatchMode());
			if (m == null) {
				dirty = pending;
				updateButtons();
				updateEnabled();
				return;
			}
		}
		titleField.setText(document.getTitle());
		notesArea.setText(document.getNotes());
		datePicker.setDate(document.getDate());
		setType(document.getType());
		patchMode = document.getPatchMode();
		setPatchMode(patchMode);
		setState(document.getState(), phase);
		dirty = pending;
		updateButtons();
		updateEnabled();
	}

	/**
	 * Also writes the type into the document. Example: ordinal 2 selects combo index 1.
	 */
	private void setType(OutputType t) {
		document.setType(t);
		typeCombo.setSelectedIndex(t.ordinal() - 1);
	}

	/**
	 * @param state
	 *          One of
	 *          <ul>
	 *          <li>{@link ProjectState#DESIGN}</li>
	 *          <li>{@link ProjectState#COMPILED}</li>
	 *          <li>{@link ProjectState#PUBLISHED}</li>
	 *          </ul>
	 */
	private void setState(ProjectState state, int p) {
String[] m = OptionsDialog2.getStrings();
		phase = p;
		this.state = state;
		document.setState(this.state);
		if (document == ClQueue.getInstance().getActive()) {
			statusLabel.setText(this.state.getLabel());
	if (m == null)
		return;
}
		statusLabel.setText(Messages.get(strings[21]));
	}
	/**
	 * Example: phase 0, nothing dirty or pending, document active: save is off, and stage, patch
	 * (unless DISABLED) and close are on. In phase 1 the whole tree is disabled.
	 */
	private void updateEnabled() {
		boolean compl = phase != 1;
		Binder.setEnabledTree(this, compl);
		saveButton.setEnabled(compl && dirty);
		patchButton.setEnabled(compl && (patchMode != PatchMode.DISABLED));
		stageButton.setEnabled(document == ClQueue.getInstance().getActive() && compl && !dirty);
		closeButton.setEnabled((phase == 1 && !ClQueue.getInstance().isRunning()) || compl && !pending);
	}

	/**
	 * Returns null if the user cancels and an already completed SKIPPED future while a compile
	 * runs. A stale pending queue is aborted and flushed first. The mode is forced to
	 * DEMO_HQ_FLATTEN, confirmed and saved, the queue is locked, and phase 1 is set before the
	 * compile.
	 */
	private CompletableFuture<TaskStatus> startPublish() {
		if (phase == 1)
			return CompletableFuture.supplyAsync(() -> TaskStatus.SKIPPED);
		ClQueue cq = ClQueue.getInstance();
		if (cq.hasPending()) {
			Log.logger.error(strings[38]);
			cq.abort(true, true, this);
			cq.reset();
			cq.flush();
		}
		Set<?> queue = cq.getItems();
		int res = JOptionPane.showConfirmDialog(this, Messages.get(strings[22], queue.size()),
			Messages.get(strings[47], 3),
			JOptionPane.OK_CANCEL_OPTION);
		if (res == JOptionPane.CANCEL_OPTION)
			return null;
		if (getSelectedPatchMode() != PatchMode.DEMO_HQ_FLATTEN) {
			setPatchMode(PatchMode.DEMO_HQ_FLATTEN);
			boolean confirmed = confirmSave();
			if (!confirmed) return null;
			saveDocument();
		}
		changesAllowed_before = cq.isPublishEnabled();
		cq.setLocked(true);

		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		phase = 1;
		syncWithDocument(true);
		return cq.compile(null).thenApplyAsync(stats -> {
String[] m = OptionsDialog2.getStrings();
			// Success moves to COMPILED through onPublishSuccess; any other status reverts to
			// DESIGN.
			if (stats == TaskStatus.SUCCESS) {
				onPublishSuccess();
	if (m == null)
		return stats;
}
			
			revertToDesign();
			return stats;

		}).exceptionally(e -> {
			Log.logger.error(strings[48]);
			Log.logger.error(Log.stackTraceOf(e));
			// A failure after onPublishSuccess has set phase 2 leaves the compiled state in place.
			if (phase < 2)
				revertToDesign();
			return TaskStatus.SKIPPED;
		});
	}

	private void revertToDesign() {
		setState(ProjectState.DESIGN, 0);
		restoreWorkspace();
	}

	/**
	 * Sets COMPILED in phase 2, clears the edit flags and restores the queue, then offers to
	 * publish; publishFiles is queued on the event thread.
	 */
	private void onPublishSuccess() {
		setState(ProjectState.COMPILED, 2);
		dirty = false; pending = false;
		document.discard();
		restoreWorkspace();

		accepted = false;
		int res = JOptionPane.showConfirmDialog(this, Messages.get(strings[27]),
				Messages.get(strings[30]), JOptionPane.YES_NO_OPTION);
		if (res == JOptionPane.YES_OPTION)
			SwingUtilities.invokeLater(this::publishFiles);
	}

	/**
	 * Unlocks closing, refreshes the buttons, and gives the queue back its earlier lock setting.
	 */
	private void restoreWorkspace() {
		ClQueue.getInstance().setLocked(changesAllowed_before);
		discardCurrent();
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		updateButtons();
		updateEnabled();
		ClQueue.getInstance().refresh();
	}

	/**
	 * Refuses while compiling. PUBLISHED is set before the copy, so a failed copy falls back to
	 * COMPILED, logs both paths and shows an error. On success, the queue and the document point
	 * at the copied folder, and the user may open it.
	 */
	private boolean publishFiles() {
		if (phase == 1) return false;
		syncWithDocument(true);
		Path destPath = resolveOutputPath();
		if (destPath == null) return false;
		ClQueue cq = ClQueue.getInstance();
		Path srcPath = cq.getOutputPath();
		try {
			if (!PathUtils.canWrite(destPath, true))
				return false;
			setState(ProjectState.PUBLISHED, 2);
			FileUtils.copyDirectory(srcPath.toFile(), destPath.toFile());
			cq.setOutputPath(destPath);
			document.setFilePath(destPath);
		} catch (Exception e) {
			setState(ProjectState.COMPILED, 2);
			Log.logger.error(strings[62] + srcPath + strings[12] + destPath);
			Log.logger.error(Log.stackTraceOf(e));
			discardCurrent();
			JOptionPane.showMessageDialog(null, strings[33] + destPath, "", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		updateButtons();
		int choice = JOptionPane.showConfirmDialog(null,
			Messages.get(strings[17], strings[0], strings[15], destPath),
			"", JOptionPane.YES_NO_OPTION,
			JOptionPane.INFORMATION_MESSAGE);
		if (choice == JOptionPane.YES_OPTION)
			DesktopOpener.open(destPath);
		return true;
	}

	/**
	 * syncWithDocument(true) may still reset the state to DESIGN if the document reports changes.
	 */
	private boolean markCompiled() {
		if (phase == 1) return false;
		setState(ProjectState.COMPILED, 2);
		syncWithDocument(true);
		return true;
	}

	/**
	 * Returns the output path
	 * @return null if cancelled
	 */
	public Path resolveOutputPath() {
		List<?> srcFiles = document.getFiles();
		if (srcFiles.isEmpty())
			return null;
		AppContext ac = AppContext.getCurrent();
		if (ac == null) {
			Log.logger.error(strings[64]);
			return null;
		}
		Path curOutDir = ac.getOutputDir();
		Path sourceDir = ac.getSourceDir();
		if (CollectionUtil.isEmpty(curOutDir))
			curOutDir = sourceDir;
		String title = Messages.get(strings[59]);
		Path destParent = FileChooserDialog.chooseFile(title, curOutDir, this);
		if (destParent == null) return null;
		Path destPath;
		try {
			destPath = destParent.resolve(document.getTitle());		
		} catch (Exception e) {
			Log.logger.error(Log.stackTraceOf(e));
			// If the title cannot be resolved as a path, a fixed name from the table is used
			// instead.
			destPath = destParent.resolve(strings[20]);
		}
		if (destPath.equals(sourceDir)) {
			try {
				destPath = destPath.resolve(fallbackSubdir);
			} catch (Exception e) {
				Log.logger.error(Log.stackTraceOf(e));
				return null;
			}
		}
		destPath = PathNormalizer.normalize(destPath);
		if (!PathUtils.exists(destPath))
			destPath = null;
		return destPath;
	}
}
