/*
 * Builds and runs a dialog that imports a scanned image into a Session, which holds the name,
 * format, transform and station and does the actual loading and processing. The constructor
 * creates the session, builds the panels in a fixed order and fills them through refreshFields.
 * Images arrive from the browse button, the drop target or a session load (startLoad to
 * loadScanAsync to applyLoaded), and setImage shows them in a preview canvas. runOrClose copies
 * the description, output path and transform into the session, calls session.process, and
 * onFinished closes the dialog on success. The offset array, stage, imageData and the shared
 * strings table tie these steps together.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import core.PatchMode;
import core.Session;

import unnamed.ImageSize;
import resources.ResourceLoaders;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import javafx.stage.FileChooser;

import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

import geometry.Vector3;
import unnamed.Frame2;
import geometry.Point2;
import geometry.Point3;

/**
 * Handles the import of scanned images.
 */
public class ScanImportDialog extends JDialog implements KeyHandler {

	private static final long serialVersionUID = 2980663771578329442L;

	/**
	 * Added to the chooser in showFileDialog only for the mode that compares equal to
	 * strings[111].
	 */
	private final static FileNameExtensionFilter scanFileFilter;

	/**
	 * Shared table of layout constraints, message keys, titles and icon names, indexed by position
	 * everywhere; the static initializer fills it before any instance exists, so the field
	 * initializer of lastDirectory can already read strings[6].
	 */
	private static final String[] strings;

	private final JPanel mainPanel;

	private final @NonNull Session session;

	/**
	 * Base dialog size; once the first image is shown, setImage raises the minimum width to
	 * expandedWidth + preferredWidth, 800 + 400 = 1200.
	 */
	private int preferredHeight = 450;
	private int preferredWidth = 400;
	private int expandedWidth = 800;

	/**
	 * X, Y and Z offset, kept in step with coordinateFields: refreshFields writes it from the task
	 * matrix, validateInputs writes it from the parsed fields, and getOffset hands a copy to
	 * applyTransform as the translation.
	 */
	private double[] offset = new double[] { 0, 0, 0 };
	/**
	 * Radians; updateScaleLabel shows it after Distance.toDegrees, and applyTransform turns it
	 * into the Z rotation.
	 */
	double rotationAngle = Math.PI;

	private JButton sourceBrowseButton;
	private JButton outputBrowseButton;
	private JButton startButton;
	private JButton closeButton;
	private JComboBox<Path> stationCombo;
	private JPanel sourcePanel;
	private JPanel outputPanel;
	JPanel optionsPanel;
	private JLabel outputLabel;
	private JLabel outputPathLabel;
	private JLabel scaleLabel;
	JTextField sourcePathField;
	private JTextField sourceNameField;
	private JTextField outputNameField;
	private JTextField[] coordinateFields = new JTextField[3];
	private JTextField outputPathField;
	private JTextArea descriptionArea;
	private BaseCanvas previewPanel;

	/**
	 * Starts as an UNKNOWN-status result; applyLoaded replaces it with each load result, and
	 * setImage stores each shown image into it.
	 */
	private @NonNull ImageResult imageData;
	/**
	 * Set only when setImage gets a non-null path; passed to session.process together with
	 * imageData.
	 */
	private File imageFile = null;

	/**
	 * Load stage.
	 * <li>0 - Nothing loaded</li>
	 * <li>1 - Preview loaded or settings changed</li>
	 * <li>2 - Image loaded at the selected size</li>
	 */
	private int stage = 0;

	private JComboBox<String> formatCombo;

	private MouseAdapter mouseHandler;
	/**
	 * Guards the one-time step in setImage that adds the preview canvas to the content pane.
	 */
	private boolean imageLoaded = false;
	/**
	 * Start folder for both browse buttons; moved to the last approved selection.
	 */
	private File lastDirectory = Paths.get(strings[6]).toFile();

	private final DropTarget dropTarget;
	private final InputVerifier inputVerifier;
	private JCheckBox autoAdjustCheck;
	protected JButton loadButton;
	private JButton infoButton;
	private JCheckBox poiCheck;
	private JButton virtualButton;

	/**
	 * Station given to the constructor; adoptStation fills it only while it is still null.
	 */
	private EntityContext station;
	Waypoint marker;
	/**
	 * Position in session.getStations(); selectStation sets -1 when the station is not in the
	 * list, and getSelectedStation treats -1 or an index past the end as no station.
	 */
	private int selectedIndex;
	private PointOfInterest poi;

	/**
	 * Returns false while the dialog is not the active window, so the key goes elsewhere;
	 * otherwise every key counts as handled, and Escape goes through runOrClose(false), which
	 * closes only when no session task is active.
	 */
	@Override
	public boolean handleKeyEvent(KeyEvent e) {
		if (!isActive()) {
			return false;
		}
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			runOrClose(false);
		}
		return true;
	}

	/**
	 * Returns a new Point3 built from the offset array, so callers never hold the array itself.
	 */
	public Point3 getOffset() {
		return new Point3(this.offset);
	}

	/**
	 * The order of steps matters: the drop target and verifier must exist before buildSourcePanel
	 * attaches them, the session before any panel reads isLocked, getType or getDirectory, the
	 * load button (coordinate panel) before buildOptionsPanel enables it, and the auto-adjust box
	 * before buildButtonPanel calls updateStartButton. The session uses the station's base
	 * directory, or the application root path when there is no station, and starts at
	 * ImageSize._8K. The dialog is modeless and is shown before the constructor returns.
	 */
	public ScanImportDialog(@Nullable Frame owner, Frame2 transform, ScanType type, @Nullable EntityContext station,
			String directory) {
		super(owner, "", false);

		// @formatter:off
		this.mainPanel = new MainPanel(this);
		this.dropTarget = new ScanDropTarget(this);
		this.inputVerifier = new PathVerifier(this);

		this.session = Session.create(station != null
				? station.getBaseDirectory()
				: AppContext.getCurrent().getRootPath(), 
				transform, type, ImageSize._8K, directory, false, false);

		this.mainPanel.setPreferredSize(new Dimension(this.preferredWidth, this.preferredHeight));
		this.mainPanel.setMinimumSize(new Dimension(this.preferredWidth, this.preferredHeight));

		this.station = station;
		this.imageData = ImageResult.of(TaskStatus.UNKNOWN);
		// @formatter:on

		setMinimumSize(new Dimension(preferredWidth + 10, preferredHeight));
		updateTitle(type);
		getContentPane().setLayout(new BorderLayout());

		mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(mainPanel, ScanImportDialog.strings[23]);

		mainPanel.setLayout(new MigLayout("", ScanImportDialog.strings[56], ScanImportDialog.strings[70]));

		buildSourcePanel();
		buildOutputPanel();
		buildCoordinatePanel();

		// Created here but added to the window only when setImage shows the first image.
		previewPanel = new BaseCanvas(null, "", ScanImportDialog.strings[108], new Color(128, 128, 128));
		previewPanel.setPreferredSize(new Dimension(expandedWidth, preferredHeight));

		buildOptionsPanel();
		buildButtonPanel();

		refreshFields(true);

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setLocationRelativeTo(getParent());
		setVisible(true);

		if (ArrayUtils.getConfig() == null) {
			Flags2.setToken("");
		}
	}

	/**
	 * Same as the full constructor with no station.
	 */
	public ScanImportDialog(Frame owner, Frame2 transform, ScanType type, String directory) {
		this(owner, transform, type, null, directory);
	}

	/**
	 * poi is assigned after the delegated constructor has already shown the dialog; it is read
	 * only later, by onFinished.
	 */
	public ScanImportDialog(Frame owner, Frame2 transform, PointOfInterest poi) {
		this(owner, transform, ScanType.POI, null, poi.getName());
		this.poi = poi;
	}

	/**
	 * Returns the shared Document2 instance, used for key-handler registration and the license
	 * check.
	 */
	private @NonNull Document2 getViewerState() {
		return Document2.getInstance();
	}

	/**
	 * POI and VIRTUAL get their own title keys; every other scan type falls back to strings[63].
	 */
	private void updateTitle(ScanType type) {
		String title = null;

		switch (type) {
		case POI:
			title = ScanImportDialog.strings[104];
			break;
		case VIRTUAL:
			title = ScanImportDialog.strings[105];
			break;
		default:
			title = ScanImportDialog.strings[63];
		}

		setTitle(I18n.get(title));
	}

	/**
	 * Outside POI mode the panel gets an editable source path, a browse button and a format combo;
	 * POI mode gets only a pre-selected check box. sourcePathField, sourceBrowseButton and
	 * formatCombo therefore stay null in POI mode, which is why later code checks them for null.
	 */
	private void buildSourcePanel() {
		boolean scanTypePoi;

		sourcePanel = new JPanel();
		sourcePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), I18n.get(ScanImportDialog.strings[71]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		mainPanel.add(sourcePanel, ScanImportDialog.strings[69]);

		sourcePanel.setLayout(new MigLayout("", ScanImportDialog.strings[20], ScanImportDialog.strings[50]));

		// A locked session shows strings[112] as is, while the unlocked label goes through I18n.
		String label = session.isLocked() ? ScanImportDialog.strings[112] : I18n.get(ScanImportDialog.strings[61]);

		ScanType format = getFormat();
		scanTypePoi = format == ScanType.POI;
		if (!scanTypePoi) {
			JLabel sourceLabel = new JLabel(label);
			sourcePanel.add(sourceLabel, ScanImportDialog.strings[53]);

			sourcePathField = new JTextField();
			sourcePathField.setToolTipText(I18n.get(ScanImportDialog.strings[48]));
			sourcePathField.setDropTarget(dropTarget);
			sourcePathField.setInputVerifier(inputVerifier);
			sourcePathField.setFont(new Font(ScanImportDialog.strings[14], Font.PLAIN, 11));
			sourcePathField.setColumns(10);
			// Not typed into directly; the text comes from the drop target, the browse dialog,
			// setImage or refreshFields.
			sourcePathField.setEditable(false);
			sourcePanel.add(sourcePathField, ScanImportDialog.strings[93]);
			sourcePathField.getDocument().addDocumentListener(new SourceFieldListener(this));

			sourceBrowseButton = createSourceBrowseButton();
			sourcePanel.add(sourceBrowseButton, ScanImportDialog.strings[4]);
		}

		JLabel lblScanName = new JLabel(I18n.get(ScanImportDialog.strings[0]));
		sourcePanel.add(lblScanName, ScanImportDialog.strings[96]);

		// Shows the session directory, read-only.
		sourceNameField = new JTextField(session.getDirectory().toString());
		sourceNameField.setToolTipText(I18n.get(ScanImportDialog.strings[76]));
		sourceNameField.setEditable(false);
		sourceNameField.setFont(new Font(ScanImportDialog.strings[89], Font.PLAIN, 11));
		sourceNameField.setColumns(10);
		sourcePanel.add(sourceNameField, ScanImportDialog.strings[11]);

		JLabel lblOutputFilename = new JLabel(I18n.get(ScanImportDialog.strings[62]));
		sourcePanel.add(lblOutputFilename, ScanImportDialog.strings[37]);

		this.outputNameField = new JTextField("");
		sourcePanel.add(this.outputNameField, ScanImportDialog.strings[33]);
		this.outputNameField.setInputVerifier(this.inputVerifier);
		this.outputNameField.setFont(new Font(ScanImportDialog.strings[89], Font.PLAIN, 11));
		this.outputNameField.setColumns(10);

		if (scanTypePoi) {
			poiCheck = new JCheckBox(Messages.format(ScanImportDialog.strings[55]));
			sourcePanel.add(poiCheck, ScanImportDialog.strings[113]);
			poiCheck.setSelected(true);
		} else {
			JLabel formatLabel = new JLabel(ScanImportDialog.strings[34]);
			sourcePanel.add(formatLabel, ScanImportDialog.strings[78]);

			// getSelectedFormat maps the combo index straight into ImageSize.values(), so these
			// labels are read position by position against that enum.
			formatCombo = new JComboBox<>(ImageSize.labels());
			formatCombo.setToolTipText(I18n.get(ScanImportDialog.strings[43]));
			sourcePanel.add(formatCombo, ScanImportDialog.strings[72]);
		}
	}

	/**
	 * runOrClose reads the description area and the output path field through applyTransform just
	 * before processing.
	 */
	private void buildOutputPanel() {
		outputPanel = new JPanel();
		outputPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), I18n.get(ScanImportDialog.strings[107]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		mainPanel.add(outputPanel, ScanImportDialog.strings[2]);
		outputPanel.setLayout(new MigLayout("", ScanImportDialog.strings[84], ScanImportDialog.strings[67]));

		outputLabel = new JLabel(I18n.get(ScanImportDialog.strings[38]));
		outputPanel.add(outputLabel, ScanImportDialog.strings[39]);

		descriptionArea = new JTextArea();
		outputPanel.add(descriptionArea, ScanImportDialog.strings[77]);

		outputPathLabel = new JLabel(I18n.get(ScanImportDialog.strings[41]));
		outputPanel.add(outputPathLabel, ScanImportDialog.strings[92]);

		outputPathField = new JTextField();
		outputPanel.add(outputPathField, ScanImportDialog.strings[79]);
		outputPathField.setColumns(10);

		outputBrowseButton = createOutputBrowseButton();
		outputPanel.add(outputBrowseButton, ScanImportDialog.strings[45]);
	}

	/**
	 * The number format follows the default locale, except that the decimal separator is forced to
	 * '.', so the Double.toString text that refreshFields writes, such as 12.5, still fits the
	 * format on a locale that uses commas.
	 */
	private void buildCoordinatePanel() {
		// @formatter:off
		DecimalFormat coordinateFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.getDefault());
		DecimalFormatSymbols dfs = new DecimalFormatSymbols(); 
		dfs.setDecimalSeparator('.');
		coordinateFormat.setDecimalFormatSymbols(dfs);



		// Index 0, 1 and 2 are X, Y and Z, matching the offset array.
		for (int i = 0; i < 3; i++) {
			coordinateFields[i] = new JFormattedTextField(coordinateFormat);
		}

		JPanel coordinatePanel = new JPanel();
		coordinatePanel.setLayout(new MigLayout("", ScanImportDialog.strings[97], ScanImportDialog.strings[109]));

		JLabel xLabel = new JLabel(I18n.get(ScanImportDialog.strings[9]));
		coordinatePanel.add(xLabel, ScanImportDialog.strings[96]);
		JTextField field = coordinateFields[0];
		coordinatePanel.add(field, ScanImportDialog.strings[99]);

		JLabel yLabel = new JLabel(I18n.get(ScanImportDialog.strings[87]));
		coordinatePanel.add(yLabel, ScanImportDialog.strings[37]);
		field = coordinateFields[1];
		coordinatePanel.add(field, ScanImportDialog.strings[75]);

		JLabel zLabel = new JLabel(I18n.get(ScanImportDialog.strings[68]));
		coordinatePanel.add(zLabel, ScanImportDialog.strings[78]);
		field = coordinateFields[2];
		coordinatePanel.add(field, ScanImportDialog.strings[42]);
		coordinatePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), I18n.get(ScanImportDialog.strings[101]), TitledBorder.LEADING, TitledBorder.TOP, null, null));

		loadButton = new JButton(I18n.get(ScanImportDialog.strings[40]));
		coordinatePanel.add(loadButton, ScanImportDialog.strings[98]);

		// Opens the multi-file chooser in chooseFiles, which sets the session transform from the
		// chosen file.
		loadButton.addActionListener(e -> {
			chooseFiles();
		});
		// @formatter:on

		coordinatePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), I18n.get(ScanImportDialog.strings[13]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		mainPanel.add(coordinatePanel, ScanImportDialog.strings[85]);
	}

	/**
	 * On approval, builds a transform from the chosen file, places it between the project
	 * transform and that transform's inverse through AngleMath.compose, and stores the result on
	 * the session. It then refreshes the fields without the one-time setup and drops stage 2 back
	 * to 1. A cancelled chooser, or an empty path, changes nothing.
	 */
	private void chooseFiles() {
		// @formatter:off
		List<FileChooser.ExtensionFilter> filters = new ArrayList<FileChooser.ExtensionFilter>();

		// Add filters to the list
		filters.add(new FileChooser.ExtensionFilter(ScanImportDialog.strings[102], ScanImportDialog.strings[51]));

		// Show the dialog
		ChooserResult result = DialogHost.choose(FileChooserMode.OPEN_MULTIPLE, null, "", filters, null, Messages.DEFAULT);
		// @formatter:on

		if (result != null && result.isApproved()) {
			var path = result.getFile().toPath();
			if (CollectionUtil.isEmpty(path)) {
				return;
			}

			var loadedTransform = AngleMath.fromPath(path);
			var projectTransform = Account.resolve(null, AppContext4.getProject(), true);
			var inverseProject = AngleMath.invert(projectTransform);
			var resultTransform = AngleMath.compose(projectTransform, loadedTransform, inverseProject);
			this.session.setTransform(resultTransform);
			refreshFields(false);
			refreshState();
		}
	}

	/**
	 * A locked session blanks and disables the scale prompt and label, and enables the auto-adjust
	 * box, the load button and the virtual button. Must run after buildCoordinatePanel, because it
	 * enables loadButton.
	 */
	private void buildOptionsPanel() {
		boolean readOnly = session.isLocked();

		optionsPanel = new JPanel();
		optionsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), I18n.get(ScanImportDialog.strings[90]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		mainPanel.add(optionsPanel, ScanImportDialog.strings[24]);
		optionsPanel.setLayout(new MigLayout("", ScanImportDialog.strings[19], ScanImportDialog.strings[5]));

		String scaleText = readOnly ? "" : I18n.get(ScanImportDialog.strings[28]);
		JLabel scalePromptLabel = new JLabel(scaleText);
		scalePromptLabel.setEnabled(!readOnly);
		optionsPanel.add(scalePromptLabel, ScanImportDialog.strings[83]);

		this.scaleLabel = new JLabel("");
		this.scaleLabel.setEnabled(!readOnly);
		this.optionsPanel.add(this.scaleLabel, ScanImportDialog.strings[16]);
		// In VIRTUAL and POI modes updateScaleLabel returns early and the label stays empty, which
		// validateInputs accepts only in those modes.
		this.updateScaleLabel(Distance.toDegrees(this.rotationAngle));

		JLabel adjustLabel = new JLabel(I18n.get(ScanImportDialog.strings[100]));
		optionsPanel.add(adjustLabel, ScanImportDialog.strings[66]);

		autoAdjustCheck = new JCheckBox(I18n.get(ScanImportDialog.strings[8]), true);
		autoAdjustCheck.setToolTipText(I18n.get(ScanImportDialog.strings[64]));
		autoAdjustCheck.setEnabled(readOnly);
		autoAdjustCheck.addActionListener(e -> refreshState());
		autoAdjustCheck.setSelected(true);
		optionsPanel.add(autoAdjustCheck, ScanImportDialog.strings[91]);

		virtualButton = new JButton(I18n.get(ScanImportDialog.strings[25]));
		// Opens the patch dialog modally in VIRTUAL mode; only an applied patch makes the loaded
		// image stale through refreshState.
		virtualButton.addActionListener(event -> {
			boolean applied = PatchDialog.showModal(SwingUtilities.getWindowAncestor(this), PatchMode.VIRTUAL, false);
			if (applied) {
				refreshState();
			}
		});

		loadButton.setEnabled(readOnly);
		virtualButton.setEnabled(readOnly);
		optionsPanel.add(virtualButton, ScanImportDialog.strings[12]);

		// A second listener on the same box, so each click runs refreshState twice; the second run
		// finds stage already at 1 or below and only resets the button.
		autoAdjustCheck.addActionListener(e -> refreshState());

		// setStationModel creates stationCombo, so it must run before the listener below is
		// attached.
		setStationModel(new StationModel(this, session.getStationList()));
		stationCombo.addActionListener(e -> {
			this.selectedIndex = ((JComboBox<?>) e.getSource()).getSelectedIndex();
			validateInputs();
		});
		optionsPanel.add(stationCombo, ScanImportDialog.strings[26]);
	}

	/**
	 * Builds a fresh combo on the model. An empty model returns with nothing selected; otherwise
	 * index 0 is chosen when the dialog has no station, and selectStation then looks the given
	 * station up in the session list.
	 */
	protected void setStationModel(StationModel ms) {
		stationCombo = new JComboBox<Path>();
		stationCombo.setModel(ms);
		stationCombo.setInputVerifier(inputVerifier);

		// Select station entry
		if (ms.getSize() == 0) {
			return;
		}

		if (station == null) {
			stationCombo.setSelectedIndex(0);
		}
		selectStation(station);
	}

	/**
	 * readOnly is read once here and captured by the start handler. On a locked session whose
	 * full-size image is not loaded yet, start loads it at the selected size and moves to stage 2;
	 * in every other case it runs the import. The info button loads a 2K image for stage 1.
	 */
	private void buildButtonPanel() {
		boolean readOnly = session.isLocked();

		var buttonPanelLocal = new JPanel();

		mainPanel.add(buttonPanelLocal, ScanImportDialog.strings[44]);

		startButton = new JButton();
		startButton.setIcon(IconLoader.load(ScanImportDialog.strings[110], ScanImportDialog.strings[65], 12));

		updateStartButton();

		startButton.addActionListener(event -> {
			if (readOnly && stage < 2) {
				startLoad(getSelectedFormat(), 2);
			} else {
				runOrClose(true);
			}
		});
		buttonPanelLocal.add(startButton, ScanImportDialog.strings[29]);

		closeButton = new JButton(Messages.format(ScanImportDialog.strings[18]));
		closeButton.setIcon(IconLoader.load(ScanImportDialog.strings[58], ScanImportDialog.strings[15], 12));
		closeButton.addActionListener(event -> runOrClose(false));

		buttonPanelLocal.add(closeButton, ScanImportDialog.strings[17]);

		infoButton = new JButton(Messages.format(ScanImportDialog.strings[94]));
		infoButton.setToolTipText(Messages.format(ScanImportDialog.strings[27]));
		infoButton.setIcon(IconLoader.load(ScanImportDialog.strings[58], ScanImportDialog.strings[95], 16));
		infoButton.setEnabled(readOnly);
		infoButton.addActionListener(e -> startLoad(ImageSize._2K, 1));
		buttonPanelLocal.add(infoButton);
	}

	/**
	 * A change to the settings makes a full-size load (stage 2) stale, so it goes back to 1 and
	 * the next start on a locked session loads it again; stages 0 and 1 stay as they are.
	 */
	private void refreshState() {
		if (this.stage >= 2) {
			this.stage = 1;
		}
		updateStartButton();
	}

	/**
	 * A locked session below stage 2 shows strings[22] as the load action, while every other case
	 * shows the translated run label. Each call also pushes the current auto-adjust choice into
	 * the session, so the session always has the latest box state.
	 */
	private void updateStartButton() {
		if (session.isLocked() && stage != 2) {
			if (stage < 2) {
				startButton.setText(ScanImportDialog.strings[22]);
			}
		} else {
			startButton.setText(I18n.get(ScanImportDialog.strings[49]));
		}

		session.setAutoAdjust(autoAdjustCheck.isSelected());
	}

	/**
	 * Callers pass 0 for idle, 1 while loading and 2 while processing. Only 0 counts: any other
	 * value disables the controls, blocks the window close button and switches the close button to
	 * its other label.
	 */
	private void setUiEnabled(int state) {
		this.setDefaultCloseOperation(state == 0 ? DISPOSE_ON_CLOSE : DO_NOTHING_ON_CLOSE);

		this.startButton.setEnabled(state == 0);
		if (this.virtualButton != null) {
			this.virtualButton.setEnabled(state == 0);
		}
		if (this.formatCombo != null) {
			this.formatCombo.setEnabled(state == 0);
		}
		this.autoAdjustCheck.setEnabled(state == 0);
		this.infoButton.setEnabled(state == 0);
		this.closeButton.setText(Messages.format(state == 0 ? ScanImportDialog.strings[80] : ScanImportDialog.strings[35]));
	}

	/**
	 * The index is taken as an enum position, so index 0 gives ImageSize.values()[0].
	 */
	private ImageSize getSelectedFormat() {
		return ImageSize.values()[formatCombo.getSelectedIndex()];
	}

	/**
	 * Stores the size on the session, then loads. When the load finishes, the stage advances to
	 * nextStage only if the session has a task and the result succeeded; with no task, neither the
	 * stage nor the button is touched.
	 */
	private void startLoad(ImageSize imageSize, int nextStage) {
		session.setImageSize(imageSize);

		loadScanAsync(imageSize).thenAcceptAsync(ir -> {

			OpenClFilterTask task = session.getTask();
			if (task == null) {
				return;
			}
			if (ir.isSuccess()) {
				this.stage = nextStage;
			}
			updateStartButton();
		});
	}

	/**
	 * Disables the UI with state 1 before session.start; applyLoaded runs on completion and
	 * re-enables it.
	 */
	private CompletableFuture<ImageResult> loadScanAsync(ImageSize imageSize) {
		setUiEnabled(1);

		CompletableFuture<ImageResult> task = session.start();

		return task.thenApplyAsync(this::applyLoaded);
	}

	/**
	 * Keeps the result even when it failed; refreshFields then shows the image only for a
	 * successful result.
	 */
	private ImageResult applyLoaded(ImageResult ir) {
		setUiEnabled(0);

		imageData = ir;

		refreshFields(false);

		return ir;
	}

	/**
	 * With initial true (from the constructor only) it checks the base name, fills the output
	 * name, and sets up the format combo and source path. A locked session selects its own format
	 * and listens for changes, while an unlocked one is forced to index 0 and disabled. Every call
	 * then syncs the offset with the session task, shows any loaded image, adopts a station,
	 * rewrites the coordinate fields, validates and packs.
	 */
	private void refreshFields(boolean initial) {
		boolean readOnly = this.session.isLocked();
		boolean poiMode = this.getFormat() == ScanType.POI;

		String defaultName = this.session.getBaseName();
		if (initial) {
			// Also validates name
			this.checkName(false, defaultName);

			var directory = this.session.getDirectory();
			// For example, directory d and base name n give d/n followed by the task format's
			// extension; a locked session shows this as its source path.
			Path sourceDirectory = directory.resolve(defaultName + OpenClFilterTask.format.extension());
			this.outputNameField.setText(defaultName);

			if (this.formatCombo != null) {
				if (readOnly) {
					this.formatCombo.setSelectedItem(this.session.getFormat().getName());
					this.formatCombo.addActionListener(e -> refreshState());
				} else {
					this.formatCombo.setSelectedIndex(0);
					this.formatCombo.setEnabled(false);
				}
			}
			if (this.sourcePathField != null) {
				this.sourcePathField.setText(!readOnly ? "" : sourceDirectory.toString());
			}
		}

		if (this.sourceBrowseButton != null) {
			this.sourceBrowseButton.setEnabled(!readOnly);
		}

		OpenClFilterTask task = this.session.getTask();
		if (task != null) {
			// Sending the zero point through the task matrix gives that matrix's translation,
			// which becomes the offset after Account.resolve.
			Point3 origin = new Point3();
			task.getMatrix().transform(origin);

			Point3 resolved = Account.resolve(origin, (Account) null, (ListItem) null);

			this.offset[0] = resolved.x;
			this.offset[1] = resolved.y;
			this.offset[2] = resolved.z;

			var img = this.imageData.isSuccess() ? this.imageData.getImage() : null;
			if (img != null) {
				// autoAdjust is false here, so setImage clears any marker and mouse handler.
				this.setImage(img, null, false);
			}

			this.adoptStation(origin);
		}

		// The fields are enabled only when the session is unlocked and not in POI mode; the
		// verifier is set again on each refresh.
		for (int i = 0; i < 3; ++i) {
			this.coordinateFields[i].setText(Double.toString(this.offset[i]));
			this.coordinateFields[i].setInputVerifier(this.inputVerifier);
			this.coordinateFields[i].setEnabled(!readOnly && !poiMode);
		}

		this.validateInputs();
		this.pack();
	}

	/**
	 * Prefers the session's own station and otherwise looks one up from the offset. It adopts the
	 * result only when the dialog has no station yet, selects it by display name and returns true;
	 * in every other case it returns false.
	 */
	public boolean adoptStation(Point3 fileOffset) {
		EntityContext result = this.session.getStation();
		if (result == null) {
			result = StationFinder.find(fileOffset);
		}
		if (this.station == null && result != null) {
			this.station = result;

			stationCombo.setSelectedItem(result.getDisplayName(false));

			return true;
		}

		return false;
	}

	/**
	 * Keeps the current width and sets the height to the layout's minimum plus 35 px; the resize
	 * is queued with invokeLater.
	 */
	final void fitToContent() {
		Dimension refSize = mainPanel.getLayout().minimumLayoutSize(mainPanel);
		refSize.width = getSize().width;
		refSize.height += 35;
		SwingUtilities.invokeLater(() -> setSize(refSize));
	}

	/**
	 * Parses each coordinate into offset and stops at the first empty field. For example, X "1.5"
	 * and an empty Y set offset[0] to 1.5, leave offset[1] and offset[2] as they were, and disable
	 * start. Start is also disabled by an empty output name, an empty scale label outside VIRTUAL
	 * and POI, an empty source path or an empty station selection.
	 */
	final void validateInputs() {
		boolean enabled = true;

		// Coordinates
		String value;
		for (int i = 0; i < 3; ++i) {
			value = this.coordinateFields[i].getText();
			if (value.isEmpty()) {
				enabled = false;
				break;
			}
			Number number = RangeParser.parseScale(value);
			this.offset[i] = number.doubleValue();
		}

		// Destination
		value = this.outputNameField.getText();
		// POI mode has no source field, so strings[74] is used as the path instead.
		Path path = Paths.get(this.sourcePathField != null ? sourcePathField.getText() : ScanImportDialog.strings[74]);

		this.session.setOutputName(value);

		// Names
		boolean poiMode = this.getFormat() == ScanType.VIRTUAL || this.getFormat() == ScanType.POI;

		if (value.isEmpty()//
				|| !poiMode && this.scaleLabel.getText().isEmpty()//
				|| path.toString().isEmpty()//
				|| CollectionUtil.isEmpty((Path) this.stationCombo.getSelectedItem())//
		)
		{
			enabled = false;
		}

		this.startButton.setEnabled(enabled);
	}

	/**
	 * Passes mode strings[54]; showFileDialog treats the mode equal to strings[111] as an image
	 * load.
	 */
	private JButton createSourceBrowseButton() {
		JButton btnNewButton = new JButton(ScanImportDialog.strings[106]);
		btnNewButton.setToolTipText(I18n.get(ScanImportDialog.strings[81]));
		btnNewButton.addActionListener(e -> showFileDialog(e, I18n.get(ScanImportDialog.strings[114]), lastDirectory, ScanImportDialog.strings[54]));
		return btnNewButton;
	}

	/**
	 * Passes mode strings[32]; showFileDialog writes the chosen path into the output field when
	 * the mode equals strings[36].
	 */
	private JButton createOutputBrowseButton() {
		JButton btnNewButton = new JButton(ScanImportDialog.strings[47]);
		btnNewButton.setToolTipText(I18n.get(ScanImportDialog.strings[73]));
		btnNewButton.addActionListener(e -> showFileDialog(e, I18n.get(ScanImportDialog.strings[103]), lastDirectory, ScanImportDialog.strings[32]));
		return btnNewButton;
	}

	/**
	 * In load mode the scan filter is added and the chosen file goes through loadFromPath; a
	 * failed load returns false and leaves lastDirectory alone. In output mode the absolute path
	 * fills the output field. Cancelling also returns true.
	 */
	private boolean showFileDialog(ActionEvent event, String startPath, File currentRoot, String mode) {
		FileChooserDialog chooser = new FileChooserDialog(currentRoot);
		chooser.setDialogTitle(startPath);
		chooser.setMultiSelectionEnabled(true);
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		if (mode.equals(ScanImportDialog.strings[111])) {
			chooser.addChoosableFileFilter(ScanImportDialog.scanFileFilter);
		}
		chooser.setAcceptAllFileFilterUsed(true);

		if (chooser.showDialog(this, I18n.get(ScanImportDialog.strings[88])) == JFileChooser.APPROVE_OPTION) {
			File selected = chooser.getSelectedFile();

			if (mode.equals(ScanImportDialog.strings[111])) {
				if (!loadFromPath(selected.toPath())) {
					return false;
				}
			} else {
				if (mode.equals(ScanImportDialog.strings[36])) {
					String path = selected.getAbsolutePath();
					outputPathField.setText(path);
				}
			}

			lastDirectory = selected;
		}

		return true;
	}

	/**
	 * Registers with the shared viewer state while shown and unregisters when hidden, before the
	 * normal show or hide.
	 */
	@Override
	public void setVisible(boolean b) {
		var raiser = this.getViewerState();
		if (b) {
			raiser.register(this);
		} else {
			raiser.unregister(this);
		}
		super.setVisible(b);
	}

	/**
	 * An image whose width is at or above RenderOptions.getSharedValue() counts as UHD and needs a
	 * licensed viewer state, otherwise a message is shown and false returned; narrower images are
	 * PANO. The scan type is set before setImage, whose result is returned.
	 */
	boolean loadFromPath(Path path) {
		if (CollectionUtil.isEmpty(path)) {
			return false;
		}

		BufferedImage img = ResourceLoaders.load(path).readImage();

		if (img.getWidth() >= RenderOptions.getSharedValue()) {
			if (!this.getViewerState().isLicensed()) {
				JOptionPane.showMessageDialog(this, ScanImportDialog.strings[21], ScanImportDialog.strings[30], JOptionPane.INFORMATION_MESSAGE);

				return false;
			}

			session.setScanType(ScanType.UHD);
		} else {
			session.setScanType(ScanType.PANO);
		}

		return this.setImage(img, path, true);
	}

	ScanType getFormat() {
		return session.getType();
	}

	/**
	 * The image is stored in imageData even when the support check then rejects it. With
	 * autoAdjust, a new marker goes at the integer centre, for example (2000, 1000) for 4000x2000
	 * or (2000, 1000) for 4001x2001, and a new mouse handler replaces the old one. Without it,
	 * marker and handler are cleared; AWT ignores a null listener in addMouseListener.
	 */
	private boolean setImage(@Nullable BufferedImage img, @Nullable Path path, boolean autoAdjust) {
		if (img == null) {
			return false;
		}

		if (path != null) {
			this.imageFile = path.toFile();
		}

		this.imageData.setImage(img);

		if (!Session.isSupported(img)) {
			JOptionPane.showMessageDialog(this, ScanImportDialog.strings[82], ScanImportDialog.strings[57], JOptionPane.INFORMATION_MESSAGE);

			return false;
		}

		if (!imageLoaded) {
			previewPanel.setSize(expandedWidth, this.getHeight());

			// Set minimum size
			this.setMinimumSize(new Dimension(this.expandedWidth + this.preferredWidth, this.preferredHeight));

			this.getContentPane().add(previewPanel, ScanImportDialog.strings[7]);
			imageLoaded = true;
		}

		previewPanel.setImage(ImageUtil.toIntImage(img));

		if (autoAdjust) {
			if (this.marker != null) {
				previewPanel.clear();
			}

			marker = new Waypoint(img);
			marker.setPosition(new Point3(img.getWidth() / 2, img.getHeight() / 2));
			previewPanel.addItem(0, marker, true);

			if (mouseHandler != null) {
				previewPanel.removeMouseListener(mouseHandler);
			}
			mouseHandler = new PreviewMouseHandler(this, img);
		} else {
			marker = null;
			previewPanel.clear();
			mouseHandler = null;
		}

		previewPanel.addMouseListener(mouseHandler);

		if (!session.isLocked() && path != null) {
			String name = FilenameUtils.getBaseName(path.getFileName().toString());
			outputNameField.setText(name);

			if (formatCombo != null) {
				// Takes the combo position as one less than the PatchOrigin ordinal chosen from
				// the image height; this runs only for an unlocked session given a path.
				formatCombo.setSelectedIndex(PatchOrigin.fromHeight(imageData.getImage().getHeight()).ordinal() - 1);
				sourcePathField.setText(path.toString());
			}
		}

		validateInputs();
		this.setLocationRelativeTo(this.getParent());
		revalidate();
		pack();

		return true;
	}

	/**
	 * Always shows two fraction digits and the separator, followed by strings[52]; with a '.'
	 * locale, 180 becomes 180.00.
	 */
	private void updateScaleLabel(double value) {
		if (this.getFormat() == ScanType.VIRTUAL || this.getFormat() == ScanType.POI) {
			return;
		}

		DecimalFormat formatter = new DecimalFormat();
		formatter.setMaximumFractionDigits(2);
		formatter.setMinimumFractionDigits(2);
		formatter.setDecimalSeparatorAlwaysShown(true);

		String result = formatter.format(value);

		if (scaleLabel != null) {
			scaleLabel.setText(result + ScanImportDialog.strings[52]);
		}
	}

	/**
	 * Closing while the session has active tasks only re-enables the UI and keeps the dialog open.
	 * Otherwise it removes the preview mouse handler and disposes. Starting applies the transform,
	 * hands the image, file and selected station to session.process and disables the UI with state
	 * 2. onFinished then runs at once when process returns null, or after the task completes.
	 */
	private CompletableFuture<Void> runOrClose(boolean start) {
		int tasks = this.session.getActiveCount();

		if (!start) {
			if (tasks != 0) {
				setUiEnabled(0);
				return CompletableFuture.completedFuture(null);
			}

			if (previewPanel != null && mouseHandler != null) {
				previewPanel.removeMouseListener(mouseHandler);
			}

			this.dispose();
			return CompletableFuture.completedFuture(null);
		}

		ProgressListener monitor = ProgressMonitors.create(ScanImportDialog.strings[31]);

		EntityContext station = this.getSelectedStation();
		applyTransform();
		CompletableFuture<Void> task = session.process(imageData, imageFile, station, start, monitor);
		setUiEnabled(2);


		if (task == null) {
			this.onFinished(monitor);
			return task;
		}
		task.thenRunAsync(() -> {
			this.onFinished(monitor);
		});

		return task;
	}

	/**
	 * Description and output path are always pushed; a locked session keeps its transform.
	 * Otherwise the transform is a Z rotation by the angle, passed through DefaultFilter.apply,
	 * with the resolved offset as its translation.
	 */
	private void applyTransform() {
		this.session//
				.setDescription(this.descriptionArea.getText())//
				.setOutputPath(this.outputPathField.getText());

		if (this.session.isLocked()) {
			return;
		}

		var transform = AngleMath.newTransform();
		transform.rotZ(Distance.angle(this.rotationAngle));
		transform = DefaultFilter.apply(transform);

		var translation = getOffset();
		translation = Account.resolve(translation, (ListItem) null, (Account) null);
		transform.setTranslation(new Vector3(translation));

		this.session.setTransform(transform);
	}

	/**
	 * indexOf gives -1 for a station not in the session list, and that index goes to the combo as
	 * is.
	 */
	protected void selectStation(EntityContext station) {
		selectedIndex = this.session.getStations().indexOf(station);

		this.stationCombo.setSelectedIndex(selectedIndex);
	}

	protected EntityContext getSelectedStation() {
		List<EntityContext> stations = this.session.getStations();
		return selectedIndex < stations.size() && selectedIndex != -1 ? stations.get(selectedIndex) : null;
	}

	/**
	 * Always re-enables the UI and finishes the monitor. Only a SUCCESS status closes the dialog
	 * and handles the point of interest; on any other status the dialog stays open for another
	 * try.
	 */
	private void onFinished(@NonNull ProgressListener monitor) {
		boolean success = this.session.getStatus() == TaskStatus.SUCCESS;

		this.setUiEnabled(0);

		monitor.finish(false);

		if (!success) {
			return;
		}

		if (previewPanel != null && mouseHandler != null) {
			previewPanel.removeMouseListener(mouseHandler);
		}

		this.dispose();

		// The POI check box only exists in POI mode
		handlePoi(this.poi, this.poiCheck != null && this.poiCheck.isSelected());
	}

	/**
	 * Always returns true. With no point of interest it does nothing; otherwise it opens it in the
	 * viewer state when asked and one exists, or else calls display(false, true).
	 */
	private static boolean handlePoi(PointOfInterest poi, boolean select) {
		// Ignore POI selection
		if (poi == null) {
			return true;
		}

		var viewerState = Document2.getInstance();
		if (select && viewerState != null) {
			viewerState.open(poi);
		} else {
			poi.display(false, true);
		}

		return true;
	}

	/**
	 * Shows strings[60] when the session rejects the name; refreshFields calls it with warn false
	 * and the session's base name.
	 */
	private boolean checkName(boolean warn, String baseDirectory) {
		if (!this.session.validateName(warn, baseDirectory)) {
			JOptionPane.showMessageDialog(null, ScanImportDialog.strings[60]);
			return false;
		}
		return true;
	}

	static {
		// Every slot starts as an empty string, so an index the loop never fills still reads as
		// non-null.
		String[] result = new String[115];
		int count = 0;
		String data = "";
		int length = "".length();
		char chunkLength = '\u001f';
		int offset = -1;
		java.util.Arrays.fill(result, "");
		outer: while (true) {
			if (length == 0) { strings = result; scanFileFilter = null; break; }
			// The first segment uses key 107; later chunks switch to 94 and part 0.
			int key = 107;
			offset++;
			String chunk = data.substring(offset, offset + chunkLength);
			int part = -1;
			while (true) {
				char[] chars = chunk.toCharArray();
				int pos = 0;
				do {
					int mask;
					switch (pos % 7) {
					case 0:
						mask = 114;
						break;
					case 1:
						mask = 32;
						break;
					case 2:
						mask = 31;
						break;
					case 3:
						mask = 7;
						break;
					case 4:
						mask = 100;
						break;
					case 5:
						mask = 26;
						break;
					default:
						mask = 38;
						break;
					}
					// Each character is XORed with the key combined with a mask chosen by its
					// position modulo 7.
					chars[pos] = (char) (chars[pos] ^ (key ^ mask));
					pos++;
				} while (pos < chars.length);

				String decoded = new String(chars).intern();
				switch (part) {
				case 0:
					result[count++] = decoded;
					// A character read at the new offset gives the length of the next chunk.
					if ((offset += chunkLength) < length) {
						chunkLength = data.charAt(offset);
						break;
					}
					// After the last chunk, the filter is built from six table entries and the
					// outer loop ends.
					strings = result;
					scanFileFilter = new FileNameExtensionFilter(strings[59], strings[46], strings[3], strings[1],
							strings[86], strings[10]);
					break outer;
				default:
					result[count++] = decoded;
					if ((offset += chunkLength) < length) {
						chunkLength = data.charAt(offset);
						continue outer;
					}
					data = "";
					length = "".length();
					chunkLength = '\b';
					offset = -1;
					break;
				}
				key = 94;
				offset++;
				chunk = data.substring(offset, offset + chunkLength);
				part = 0;
			}
		}
	}
}
