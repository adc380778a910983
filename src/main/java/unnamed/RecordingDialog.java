/*
 * A Swing dialog that records from a chosen capture source into a file. The user picks a source in
 * the combo box, an output path in the path chooser, and drives the recording with record, pause
 * and finish toggle buttons. applyState maps the shared RecordingState onto which controls are
 * enabled, selected and visible. startRecording turns the chosen path into an output file, then
 * creates a Recorder whose progress callback updates the progress bar. Finishing stops the
 * recorder, opens its output file, and walks the state through FINALIZING and REINITIALIZING back
 * to READY. The recorder field is null whenever no recording is active.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

/**
 * Constructing an instance builds the whole UI and shows it, so callers get a visible dialog
 * straight from the constructor.
 */
public class RecordingDialog extends JDialog {
   private static final String EMPTY = "";
   /**
    * These three constants are read from the decoded string table at the end of the static
    * initializer, so they are only valid after it has run.
    */
   protected static final String defaultName;
   protected static final String extension;
   protected static final String suffix;
   private final JPanel contentPanel;
   private PathChooserPanel fileChooser;
   JComboBox<String> sourceBox;
   /**
    * Stays null while idle; startRecording creates it only when null, and saveRecording and reset
    * set it back to null.
    */
   private Recorder recorder;
   /**
    * Holds the record, pause and finish buttons so that at most one is selected; clearSelection is
    * used to undo a press that did not take effect.
    */
   private final ButtonGroup buttonGroup = new ButtonGroup();
   private AbstractButton finishButton;
   private AbstractButton pauseButton;
   private AbstractButton recordButton;
   /**
    * The current UI state; applyState(null) redraws the controls for it without changing it.
    */
   private RecordingState state;
   /**
    * Built from the capture sources keyed by name, so a later source with a duplicate name
    * replaces the earlier one. The combo box lists the key set, so its order follows the HashMap
    * and not the source list.
    */
   Map<String, CaptureSource> sourcesByName;
   private JProgressBar progressBar;
   /**
    * Static and shared by all instances; the static initializer sets it to null.
    */
   private static String[] argsCache;

   /**
    * A table of 55 strings read by index for titles, message keys, layout constraints, icon names
    * and file name parts.
    */
   private static final String[] decodedStrings;

   static {
      // Filling the array first means any slot the decoding loop does not reach holds an empty
      // string instead of null.
      String[] strings = new String[55];
      int count = 0;
      String encodedBlock = "";
      int encodedBlockLength = "".length();
      // This is the length of the first chunk; each later chunk's length is read from the
      // character just before that chunk.
      char blockSize = '\u0010';
      int encodedBlockOffset = -1;
      setArgsCache(null);
      // The block key is 68 for the first encoded block and 74 for the second.
      int keyValue = 68;
      boolean secondBlock = false;
      java.util.Arrays.fill(strings, "");
      while (true) {
         // Stops decoding as soon as the current block has length zero.
         if (encodedBlockLength == 0) { break; }
         ++encodedBlockOffset;
         char[] table = encodedBlock.substring(encodedBlockOffset, encodedBlockOffset + blockSize).toCharArray();
         int startIndex = 0;
         // each chunk is XOR-decoded with the block key and a 7-entry rolling key
         do {
            table[startIndex] = (char) (table[startIndex] ^ (keyValue ^ (startIndex % 7 == 0 ? 88 : (startIndex % 7 == 1 ? 83 : (startIndex % 7 == 2 ? 19 : (startIndex % 7 == 3 ? 2 : (startIndex % 7 == 4 ? 34 : (startIndex % 7 == 5 ? 56 : 95))))))));
            ++startIndex;
         } while (startIndex < table.length);
         // Chunks are stored in the order they are decoded, so a chunk's position in the block
         // decides its index in the table.
         strings[count++] = new String(table).intern();
         // Steps past the chunk just decoded; if more data remains, the character at the new
         // offset gives the next chunk's length, and the next pass's pre-increment skips over it.
         if ((encodedBlockOffset += blockSize) < encodedBlockLength) {
            blockSize = encodedBlock.charAt(encodedBlockOffset);
            continue;
         }
         // After the second block is done the loop ends; after the first, the fields are reset to
         // the second block's data, key and first chunk length.
         if (secondBlock) {
            break;
         }
         encodedBlock = "";
         encodedBlockLength = "".length();
         blockSize = '"';
         encodedBlockOffset = -1;
         keyValue = 74;
         secondBlock = true;
      }
      decodedStrings = strings;
      defaultName = decodedStrings[47];
      extension = decodedStrings[35];
      suffix = decodedStrings[49];
   }

   public RecordingDialog(final Window parent) {
      super(parent, Messages.get(decodedStrings[17], new Object[0]));
      this.contentPanel = new JPanel();
      this.finishButton = new JButton();
      this.pauseButton = new JToggleButton();
      this.recordButton = new JToggleButton();
      this.state = RecordingState.READY;
      this.sourcesByName = new HashMap<>();
      this.progressBar = new JProgressBar(0, 100);
      // The value 2 is WindowConstants.DISPOSE_ON_CLOSE, so closing from the title bar disposes
      // the dialog.
      this.setDefaultCloseOperation(2);
      this.setSize(new Dimension(410, 450));
      // With no parent the dialog keeps its default location.
      if(parent != null) {
         this.setLocationRelativeTo(parent);
      }

      MigLayoutSpec layout1 = (new MigLayoutSpec("", decodedStrings[1], decodedStrings[11]));
      this.getContentPane().setLayout(layout1.createLayout());
      this.contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
      this.getContentPane().add(this.contentPanel, decodedStrings[26]);
      layout1 = (new MigLayoutSpec("", decodedStrings[2], decodedStrings[6]));
      this.contentPanel.setLayout(layout1.createLayout());
      this.addWindowFocusListener(new DialogFocusListener(this));
      this.addComponentListener(new ComponentShownListener(this));
      JPanel cameraPanel = new JPanel();
      cameraPanel.setBorder(new TitledBorder(null, Messages.get(decodedStrings[31], new Object[0]), 4, 2, null, null));
      this.contentPanel.add(cameraPanel, decodedStrings[30]);
      cameraPanel.setLayout(new MigLayout("", decodedStrings[7], decodedStrings[14]));
      cameraPanel.add(new JLabel(Messages.get(decodedStrings[29], new Object[0])), decodedStrings[22]);
      CaptureSource[] sources = AppContext3.getInstance().getCaptureSources().toArray(new CaptureSource[0]);
      for (CaptureSource s : sources) {
         this.sourcesByName.put(s.getName(), s);
      }

      DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>(this.sourcesByName.keySet().toArray(new String[0]));
      this.sourceBox = new JComboBox<>(model);
      // Forwards a new selection to selectSource. When no recorder exists this does nothing, and
      // startRecording reads the selected name itself when recording starts.
      this.sourceBox.addActionListener(e -> {
            this.selectSource(this.sourcesByName.get(this.sourceBox.getSelectedItem()));
         });
      cameraPanel.add(this.sourceBox, decodedStrings[28]);
      Account2 acc = AppContext5.getInstance().getCurrentAccount();
      // The default output path lies inside the current account's data directory.
      String path = AppContext.getInstance().getDataDirectory(acc).resolve(decodedStrings[51]).toString();
      this.fileChooser = new PathChooserPanel(this, null, null, Messages.get(decodedStrings[18], new Object[0]), path, decodedStrings[23], false, false, true);
      this.fileChooser.setTitle(Messages.get(decodedStrings[12], new Object[0]));
      this.fileChooser.setPathText(path);
      this.contentPanel.add(this.fileChooser, decodedStrings[45]);
      JPanel instructionsPanel = new JPanel();
      instructionsPanel.setBorder(new TitledBorder(null, Messages.get(decodedStrings[46], new Object[0]), 4, 2, null, null));
      this.contentPanel.add(instructionsPanel, decodedStrings[9]);
      instructionsPanel.setLayout(new MigLayout("", decodedStrings[33], decodedStrings[44]));
      JTextArea statusLabel = new JTextArea(Messages.get(decodedStrings[54], new Object[0]));
      statusLabel.setEditable(false);
      statusLabel.setOpaque(false);
      statusLabel.setBorder(null);
      instructionsPanel.add(statusLabel, decodedStrings[41]);
      JPanel statusPanel = new JPanel();
      statusPanel.setLayout(new MigLayout("", decodedStrings[52], decodedStrings[19]));
      this.progressBar.setString(Messages.get(decodedStrings[3], new Object[0]));
      this.progressBar.setVisible(false);
      this.progressBar.setValue(0);
      statusPanel.add(this.progressBar, decodedStrings[30]);
      this.contentPanel.add(statusPanel, decodedStrings[24]);
      JPanel btnsPanel = new JPanel();
      FlowLayout flowLayout = (FlowLayout)btnsPanel.getLayout();
      flowLayout.setVgap(0);
      flowLayout.setHgap(0);
      this.contentPanel.add(btnsPanel, decodedStrings[53]);
      JPanel buttonsLeft = new JPanel();
      btnsPanel.add(buttonsLeft);
      this.buttonGroup.add(this.recordButton);
      this.recordButton.setBounds(new Rectangle(2, 2, 2, 2));
      buttonsLeft.add(this.recordButton);
      this.recordButton.setPreferredSize(new Dimension(64, 64));
      this.recordButton.setToolTipText(Messages.get(decodedStrings[20], new Object[0]));
      this.recordButton.setIcon(IconLoader.load(decodedStrings[0], decodedStrings[48], 64));
      this.recordButton.setSelectedIcon(IconLoader.load(decodedStrings[25], decodedStrings[15], 64));
      this.recordButton.addActionListener(e -> {
            this.onRecordClicked();
         });
      this.buttonGroup.add(this.pauseButton);
      this.pauseButton.setBounds(new Rectangle(2, 2, 2, 2));
      buttonsLeft.add(this.pauseButton);
      this.pauseButton.setPreferredSize(new Dimension(64, 64));
      this.pauseButton.setToolTipText(Messages.get(decodedStrings[8], new Object[0]));
      this.pauseButton.setIcon(IconLoader.load(decodedStrings[25], decodedStrings[21], 64));
      this.pauseButton.setSelectedIcon(IconLoader.load(decodedStrings[25], decodedStrings[16], 64));
      this.pauseButton.addActionListener(e -> {
            this.pauseRecording();
         });
      this.buttonGroup.add(this.finishButton);
      this.finishButton.setBounds(new Rectangle(2, 2, 2, 2));
      buttonsLeft.add(this.finishButton);
      this.finishButton.setPreferredSize(new Dimension(64, 64));
      this.finishButton.setToolTipText(Messages.get(decodedStrings[27], new Object[0]));
      this.finishButton.setIcon(IconLoader.load(decodedStrings[25], decodedStrings[40], 64));
      this.finishButton.setPressedIcon(IconLoader.load(decodedStrings[25], decodedStrings[39], 64));
      this.finishButton.addActionListener(e -> {
            this.onFinishClicked();
         });
      JPanel close = new JPanel();
      this.getContentPane().add(close, decodedStrings[34]);
      close.setLayout(new MigLayout("", decodedStrings[5], decodedStrings[36]));
      // The close button calls onCloseClicked, which stops any recording before hiding the dialog.
      JButton okButton = new JButton(Messages.get(decodedStrings[42], new Object[0]));
      okButton.setActionCommand(decodedStrings[13]);
      okButton.addActionListener(e -> this.onCloseClicked());
      close.add(okButton, decodedStrings[38]);
      WindowAdapter wa = this.createWindowListener();
      this.addWindowListener(wa);
      // Passing null draws the initial READY state that the constructor stored.
      this.applyState((RecordingState)null);
      this.setVisible(true);
   }

   private WindowAdapter createWindowListener() {
      return new DialogWindowListener(this);
   }

   /**
    * Changes the live recorder's source only when a recorder exists and the new source differs
    * from its current one.
    */
   private void selectSource(CaptureSource source) {
      if(this.recorder != null) {
         if(!this.recorder.getSource().equals(source)) {
            this.recorder.setSource(source);
         }
      }
   }

   /**
    * A null argument keeps the current state. The pause button is hidden at the start of every
    * call, whatever the state.
    */
   private void applyState(RecordingState state) {
      if(state != null) {
         this.state = state;
      }

      this.pauseButton.setVisible(false);
      switch (this.state) {
         // Clears the progress bar and resets every button, then recurses into READY, which
         // re-enables the source box, the path chooser and the record button.
         case REINITIALIZING:
            this.progressBar.setValue(0);
            this.progressBar.setVisible(false);
            this.recordButton.setEnabled(false);
            this.pauseButton.setEnabled(false);
            this.finishButton.setEnabled(false);
            this.recordButton.setSelected(false);
            this.pauseButton.setSelected(false);
            this.finishButton.setSelected(false);
            this.applyState(RecordingState.READY);
            break;
         case READY:
            this.sourceBox.setEnabled(true);
            this.fileChooser.setEnabled(true);
            this.recordButton.setEnabled(true);
            this.pauseButton.setEnabled(false);
            this.finishButton.setEnabled(false);
            this.recordButton.setSelected(false);
            this.pauseButton.setSelected(false);
            this.finishButton.setSelected(false);
            break;
         case RECORDING:
            this.recordButton.setEnabled(true);
            // Setting the disabled icon to the selected icon makes the record button keep its
            // recording look if it is disabled later.
            this.recordButton.setDisabledIcon(this.recordButton.getSelectedIcon());
            this.pauseButton.setEnabled(true);
            this.finishButton.setEnabled(true);
            this.recordButton.setSelected(true);
            this.pauseButton.setSelected(false);
            this.finishButton.setSelected(false);
            this.fileChooser.setEnabled(false);
            this.progressBar.setVisible(true);
            this.progressBar.setStringPainted(true);
            break;
         case PAUSED:
            this.recordButton.setEnabled(true);
            this.pauseButton.setEnabled(false);
            this.finishButton.setEnabled(true);
            this.recordButton.setSelected(false);
            this.pauseButton.setSelected(true);
            this.finishButton.setSelected(false);
            break;
         case FINALIZING:
            this.progressBar.setVisible(true);
            this.progressBar.setStringPainted(true);
            // Disables all three grouped buttons and the source box; the disabled icon goes back
            // to the plain icon so a disabled button no longer looks like it is recording.
            this.setControlsEnabled(false);
            this.recordButton.setDisabledIcon(this.recordButton.getIcon());
            this.recordButton.setSelected(false);
            this.pauseButton.setSelected(false);
            this.finishButton.setSelected(false);
            break;
         default:
            Log.logger.error(decodedStrings[10]);
            break;
      }

      this.revalidate();
      this.repaint();
   }

   private void onRecordClicked() {
      // If the start fails the state stays READY and the group selection is cleared, so the record
      // toggle does not stay pressed.
      if(this.startRecording()) {
         this.applyState(RecordingState.RECORDING);
      } else {
         this.buttonGroup.clearSelection();
      }

   }

   /**
    * Works out the output file in one of three ways: numbering a new file inside a directory,
    * numbering a variant of an existing file, or fixing the extension of a new path. It returns
    * false on an empty extension, or when a recorder already exists.
    */
   private boolean startRecording() {
      Path file = this.fileChooser.getPath();
      String sourceName = this.sourceBox.getSelectedItem().toString();
      if(file.toFile().isDirectory()) {
         int num = 0;
         String versions = "";
         File candidate;

         // pick the first numbered name that does not exist yet
         do {
            // The directory path string, source name, a separator string, the counter and the
            // lower-cased extension are joined with no path separator added. The first try has no
            // number, then 1, 2 and so on: if the names with "" and "1" exist, the third pass uses
            // "2".
            String fileName = file.toString() + "" + sourceName + decodedStrings[32] + versions + "" + decodedStrings[4].toLowerCase();
            candidate = new File(fileName);
            ++num;
            versions = "" + num;
         } while(candidate.exists());

         file = Paths.get(candidate.toString());

         try {
            // A failure to create the parent directories is only printed, and the method still
            // goes on to start the recorder.
            Files.createDirectories(file.getParent());
         } catch (IOException e) {
            e.printStackTrace();
         }
      } else if(file.toFile().exists()) {
         int num = 0;
         String extPath = "";

         while(true) {
            // Keeps the existing file's directory and base name and appends a counter and a fixed
            // ending; the first try has no counter, and the loop ends at the first name that does
            // not exist.
            File fileWithExt = new File(FilenameUtils.getFullPath(file.toString()) + "" + FilenameUtils.getBaseName(file.toString()) + extPath + decodedStrings[50]);
            ++num;
            extPath = "" + num;
            if(!fileWithExt.exists()) {
               file = Paths.get(fileWithExt.toString());
               break;
            }
         }
      } else if(!FilenameUtils.getExtension(file.toString()).equalsIgnoreCase(decodedStrings[35])) {
         // FilenameUtils.getExtension returns an empty string when the name has no dot, so a path
         // with no extension shows an error dialog and cancels the start.
         if("".equals(FilenameUtils.getExtension(file.toString()))) {
            JOptionPane.showMessageDialog(this, Messages.get(decodedStrings[37], new Object[0]), Messages.get(decodedStrings[43], new Object[0]), 0);
            return false;
         }

         // Any other extension is replaced: the directory and base name are kept and the suffix
         // constant is appended.
         file = Paths.get(FilenameUtils.getFullPath(file.toString()) + FilenameUtils.getBaseName(file.toString()) + decodedStrings[49]);
      }

      // A null progress switches the bar to indeterminate mode. Otherwise the fraction is scaled
      // to percent and truncated by the cast, so 0.25 gives 25 and 0.999 gives 99. A null message
      // leaves the bar's text unchanged.
      java.util.function.BiConsumer<Float, String> listener = (progress, message) -> {
         boolean hasProgress = progress != null;
         this.progressBar.setIndeterminate(!hasProgress);
         if(hasProgress) {
            this.progressBar.setValue((int)(progress.floatValue() * 100.0F));
         }

         if(message != null) {
            this.progressBar.setString(message);
         }

      };
      // Only one recorder may exist at a time; with one already present, nothing is started and
      // the method returns false.
      if(this.recorder == null) {
         this.recorder = new Recorder(this.sourcesByName.get(sourceName), listener);
         return this.recorder.start(file);
      } else {
         return false;
      }
   }

   private void onFinishClicked() {
      // The selection is cleared before saving, so the finish button is never left selected, even
      // when stopping fails and the state stays as it was.
      this.buttonGroup.clearSelection();
      if(this.saveRecording()) {
         // FINALIZING disables the controls and REINITIALIZING then falls through to READY, so a
         // successful finish ends ready for a new recording.
         this.applyState(RecordingState.FINALIZING);
         this.applyState(RecordingState.REINITIALIZING);
      }

   }

   private boolean saveRecording() {
      // Expects a recorder to exist. The finish button is enabled only in RECORDING and PAUSED,
      // which follow a successful start.
      if(this.recorder.stop()) {
         // The output file is opened only when stop succeeds; on failure the recorder is kept.
         FileActions.open(this.recorder.getOutputFile().toPath(), true, "", this);
         this.recorder = null;
         return true;
      } else {
         return false;
      }
   }

   private void pauseRecording() {
      // Only the buttons change here; the recorder is not called.
      this.applyState(RecordingState.PAUSED);
      this.canPause();
   }

   private boolean canPause() {
      return false;
   }

   private void onCloseClicked() {
      this.reset();
      // The dialog is hidden rather than disposed, so it can be shown again in the READY state set
      // by reset.
      this.setVisible(false);
   }

   /**
    * Stops any active recorder without checking the result, then sets the state to READY without
    * touching the controls. The next applyState call draws that state.
    */
   final void reset() {
      if(this.recorder != null) {
         this.recorder.stop();
      }

      this.recorder = null;
      this.state = RecordingState.READY;
   }

   private void setControlsEnabled(boolean enabled) {
      // Goes through the button group so that every grouped button is switched the same way,
      // followed by the source box; the path chooser is left as it is.
      Enumeration elements = this.buttonGroup.getElements();
      while(elements.hasMoreElements()) {
         ((AbstractButton)elements.nextElement()).setEnabled(enabled);
      }

      this.sourceBox.setEnabled(enabled);
   }

   /**
    * Sets the shared static array for all instances; the static initializer clears it to null.
    */
   public static void setArgsCache(String[] args) {
      argsCache = args;
   }

   public static String[] getArgsCache() {
      return argsCache;
   }
}
