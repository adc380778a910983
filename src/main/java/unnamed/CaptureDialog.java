/*
 * A modal dialog that shows a screen capture or a supplied image on an editor canvas and lets the
 * user annotate it with arrows, rectangles, circles and text before saving a flattened copy.
 * Annotations are kept as a stack of Layer objects: setTool pushes a new layer or reuses the top
 * one, pruneLayers drops unfinished layers, and renderImage paints the base image and then every
 * layer in stack order. Tool options live in one static AnnotationSettings shared by every dialog
 * and are mirrored by the spinners and colour pickers. The UI fields exist only after buildUi has
 * run with a non-null image, which is why refreshControls returns early while progressBar is still
 * null. beginTask and setProgress attach a background task and output file, and hiding the dialog
 * cancels that task.
 */
package unnamed;

import annotations.NonNull;
import geometry.Angles2;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;
import java.util.Stack;
import java.util.concurrent.Future;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import net.miginfocom.swing.MigLayout;

/**
 * A dialog showing a resizable display of an image canvas and a toolbar to annotate the image
 */

public class CaptureDialog extends JDialog implements KeyHandler {

	private static final long serialVersionUID = 1L;

	/**
	 * The layer that receives input; it is null when no tool is active, and currentTool then
	 * reports NOTHING.
	 */
	transient Layer currentLayer = null;
	transient BaseCanvas canvas;
	private JPanel contentPanel;
	private BufferedImage image;
	public static final Path defaultPath;
	/**
	 * Bottom-to-top drawing order: renderImage iterates from the first pushed layer, so later
	 * layers paint over earlier ones.
	 */
	Stack<Layer> layers = new Stack<>();
	private JSpinner thicknessSpinner;
	private JSpinner fontSizeSpinner;
	private JLabel sizeLabel;
	private ColorPicker primaryPicker;
	private JLabel primaryLabel;
	private ColorPicker secondaryPicker;
	private JLabel secondaryLabel;
	/**
	 * Opaque white at half alpha, used behind the progress text so it stays readable over any
	 * capture.
	 */
	private static final Color overlayColor = new Color(1f, 1f, 1f, 0.5f);
	/**
	 * Static, so thickness, font size and colours chosen in one dialog carry over to every other
	 * dialog; it is created in the static block below.
	 */
	private static AnnotationSettings settings;
	private JMenuBar menuBar;
	private JPanel optionsPanel;
	private JProgressBar progressBar;
	private AppContext3 listener;
	private final ButtonGroup toolGroup = new ButtonGroup();
	/**
	 * Reset to false by setTool and pruneLayers; the Delete key removes the current layer only
	 * while it is true.
	 */
	boolean dirty = false;
	AffineTransform transform;
	private Path outputFile;
	private double progress;
	private boolean indeterminate;
	private JButton saveButton;
	public BufferedImage getImage() {
		return image;
	}
	private Future<?> task;
	/**
	 * Cleared while the file chooser is open so handleKeyEvent ignores key presses meant for the
	 * chooser.
	 */
	private boolean interactive = true;

	private CaptureSource source;
	/**
	 * Created as a field initializer, so an AWTException from the Robot constructor propagates out
	 * of every constructor.
	 */
	private final Robot robot = new Robot();

	public CaptureDialog(Window window, @NonNull CaptureSource source, AppContext3 listener) throws AWTException{
		this(window, Objects.requireNonNull(source, strings[10]), listener, 1);
	}

	/**
	 * Chains with a null image so the delegate skips buildUi, then captures the source canvas and
	 * builds the UI once here; scaling multiplies both dimensions, e.g. scale 2 turns 400x300 into
	 * 800x600.
	 */
	public CaptureDialog(Window window, CaptureSource source, AppContext3 listener, int scale) throws AWTException{
		this(window, (BufferedImage)null, listener, scale);
		this.source = source;
		BufferedImage image = captureScreen(robot, source.getCanvas());
		if (scale > 1 && image != null) image = ImageUtil.scale(image, scale * image.getWidth(), scale * image.getHeight(), Image.SCALE_SMOOTH);
		buildUi(image);

	}

	/**
	 * Returns null for a zero-width or zero-height canvas; otherwise the component-relative bounds
	 * are moved to the canvas's on-screen location so the Robot grabs the pixels actually shown
	 * there.
	 */
	public static BufferedImage captureScreen(@NonNull Robot robot, @NonNull Canvas cr) {
		Rectangle rectagle = cr.getBounds();
		if(rectagle.width == 0 || rectagle.height == 0) return null;
		rectagle.setLocation(cr.getLocationOnScreen());
		return robot.createScreenCapture(rectagle);
	}

	/**
	 * The UI is built only for a non-null image; with null the dialog stays empty until another
	 * buildUi call.
	 */
	public CaptureDialog(Window window, BufferedImage image, AppContext3 listener, int scale) throws AWTException {
		super(window, ModalityType.APPLICATION_MODAL);
		this.listener = listener;
		if (scale > 1 && image != null) image = ImageUtil.scale(image, scale * image.getWidth(), scale * image.getHeight(), Image.SCALE_SMOOTH);

		if(image != null) {
			buildUi(image);
		}

	}

	/**
	 * With a null image this logs and returns before any control is created, leaving
	 * refreshControls a no-op.
	 */
	private void buildUi(BufferedImage image) {
		this.image = image;
		if (this.image == null) {
			Log.logger.error(strings[32]);
			return;
		}

		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

		canvas = new EditorCanvas(this,image, strings[24], "");
		contentPanel = new JPanel();
		contentPanel.setBorder(null);
		this.canvas.setBorder(new EmptyBorder(5, 5, 5, 5));
		this.setContentPane(contentPanel);
		contentPanel.setLayout(new MigLayout("", strings[19], strings[18]));

		JPanel toolsPanel = new JPanel();
		toolsPanel.setBorder(new LineBorder(Color.GRAY));
		contentPanel.add(toolsPanel, strings[7]);
		toolsPanel.setLayout(new MigLayout("", strings[25], strings[6]));

		ToolButton arrowsButton = new ToolButton(strings[28], this, toolGroup, ToolType.ARROWS);
		toolGroup.add(arrowsButton);
		toolsPanel.add(arrowsButton, strings[4]);

		ToolButton rectanglesButton = new ToolButton(strings[31], this, toolGroup, ToolType.RECTANGLES);
		this.toolGroup.add(rectanglesButton);
		toolsPanel.add(rectanglesButton, strings[2]);

		ToolButton circlesButton = new ToolButton(strings[22], this, toolGroup, ToolType.CIRCLES);
		this.toolGroup.add(circlesButton);
		toolsPanel.add(circlesButton, strings[12]);

		ToolButton textButton = new ToolButton(strings[14], this, toolGroup, ToolType.TEXTS);
		this.toolGroup.add(textButton);
		toolsPanel.add(textButton, strings[23]);

		saveButton = new JButton(strings[0]);
		saveButton.setIcon(new ImageIcon(CaptureDialog.class.getResource(strings[27])));
		saveButton.addActionListener(e -> {
			save();
		});
		optionsPanel = new JPanel();
		optionsPanel.setBorder(new LineBorder(new Color(0, 0, 0)));
		toolsPanel.add(optionsPanel, strings[16]);
		optionsPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));

		thicknessSpinner = new JSpinner();
		// IntStream.range excludes its end, so thicknesses run 1 to 60; SpinnerListModel rejects a
		// value outside the list, so settings.thickness must lie in that range before setValue.
		SpinnerListModel listModel = new SpinnerListModel(IntStream.range(1, 61).boxed().collect(Collectors.toList()));
		thicknessSpinner.setModel(listModel);
		thicknessSpinner.setValue(settings.thickness);
		thicknessSpinner.setFocusable(false);
		optionsPanel.add(thicknessSpinner);
		thicknessSpinner.addChangeListener(e -> {settings.thickness = (int)listModel.getValue();});

		fontSizeSpinner = new JSpinner();
		// Font sizes 8 to 79, again end-exclusive; settings.fontSize must be one of them.
		SpinnerListModel fontListModel = new SpinnerListModel(IntStream.range(8, 80).boxed().collect(Collectors.toList()));
		fontSizeSpinner.setModel(fontListModel);
		fontSizeSpinner.setValue(settings.fontSize);
		fontSizeSpinner.setFocusable(false);
		optionsPanel.add(fontSizeSpinner);
		fontSizeSpinner.addChangeListener(e -> {settings.fontSize = (int)fontListModel.getValue();});

		sizeLabel = new JLabel(strings[26]);
		optionsPanel.add(sizeLabel);

		primaryPicker = new ColorPicker();
		optionsPanel.add(primaryPicker);
		primaryPicker.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
		primaryPicker.setColor(settings.primaryColor);
		primaryPicker.addActionListener(e -> {settings.primaryColor = primaryPicker.getColor();});

		primaryLabel = new JLabel(strings[8]);
		optionsPanel.add(primaryLabel);

		secondaryPicker = new ColorPicker();
		optionsPanel.add(secondaryPicker);
		secondaryPicker.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
		secondaryPicker.setColor(settings.secondaryColor);
		secondaryPicker.addActionListener(e -> {settings.secondaryColor = secondaryPicker.getColor();});

		secondaryLabel = new JLabel(strings[33]);
		optionsPanel.add(secondaryLabel);

		menuBar = new JMenuBar();
		optionsPanel.add(menuBar);

		toolsPanel.add(saveButton, strings[1]);
		this.contentPanel.add(this.canvas, strings[20]);
		this.setBounds(100, 100, 1073, 767);

		progressBar = new JProgressBar(0, 100);
		contentPanel.add(progressBar, strings[9]);
		refreshControls();
	}

	/**
	 * Prefers the file set by beginTask and asks the user only when none exists; returns false
	 * when the chooser yields no file, without writing anything.
	 */
	private boolean save() {
		Path outFile = outputFile;
		if(outFile == null) outFile = chooseFile();
		if(outFile == null) return false;

		PathUtils.ensureDirectory(outFile.getParent());
		BufferedImage renderedImage = renderImage();
		ImageUtil.write(renderedImage, outFile, ImageFormat.forFile(outFile.toFile()));
		return true;
	}

	/**
	 * interactive is restored after the try block, so keys work again even when the chooser
	 * throws; any failure is logged and null is returned.
	 */
	private Path chooseFile() {
		Path outFile = null;
		try {
			Path outDirectory = resolveOutputPath();
			String extension = buildFileName();
			String title = Messages.get(strings[30], new Object[0]);
			interactive = false;
			outFile = FileChooserDialog.chooseFileFiltered( title, outDirectory, extension, this, 0, Arrays.asList(ImageFormat.JPG.getFilter(), ImageFormat.PNG.getFilter()), true);
		} catch (Exception x) {
			Log.logger.error(Log.describe(x));
		}
		interactive = true;
		return outFile;
	}

	/**
	 * Builds a fresh image of the same size and type, copies the capture, then draws each layer
	 * with an identity transform so layer coordinates map straight to image pixels, independent of
	 * the canvas zoom.
	 */
	private BufferedImage renderImage() {
		BufferedImage result = new BufferedImage(image.getWidth(), image.getHeight(), image.getType());

		Graphics g2 = result.createGraphics();
		g2.drawImage(image, 0, 0, null);

		AffineTransform currentTransform = new AffineTransform();
		for (Layer layer : layers) layer.draw(g2, currentTransform, false);

		g2.dispose();
		return result;
	}

	/**
	 * Any failure while looking up the account or workspace settings is logged and
	 * PathUtils.DEFAULT_PATH is returned instead.
	 */
	protected Path resolveOutputPath() {
		Path outDirectory = PathUtils.DEFAULT_PATH;
		try {
			Account2 account = AppContext5.getInstance().getCurrentAccount();
			outDirectory = listener.getWorkspace().getSettings().getOutputDirectory(account).resolve(defaultPath);
		} catch (Exception x) {
			Log.logger.error(Log.describe(x));
		}
		return outDirectory;
	}

	/**
	 * Scene2 sources get the channel name plus a space as prefix; if fetching it throws, the
	 * default prefix stays. The formatted current time is appended in both cases.
	 */
	private String buildFileName() {
		String prefix = strings[15];
		if (source instanceof Scene2) {
			try {
				AppContext5.getInstance().getCurrentAccount().getActiveChannel();
				prefix = ((Scene2) source).getChannel().getName() + " ";
			} catch (Exception x) {
				Log.logger.error(Log.describe(x));
			}
		}
		return prefix + DateUtils.formatCalendarTime(strings[29]);
	}

	/**
	 * Stores the values and redraws at once; refreshControls turns them into the save button state
	 * and the progress bar.
	 */
	public void setProgress(boolean indeterminate, double progress) {
		this.indeterminate = indeterminate;
		this.progress = progress;
		refreshControls();
	}

	/**
	 * Static, so although the accessors are instance methods every dialog reads and writes the
	 * same path.
	 */
	private static Path savePath;

	public Path getSavePath() {
		return savePath;
	}

	public void setSavePath(Path savePath) {
		CaptureDialog.savePath = savePath;
	}

	/**
	 * The description layer is pushed first, and setTool then decides against that top layer
	 * whether to push a new circle layer. Any earlier task still running is cancelled before the
	 * new one replaces it.
	 */
	public void beginTask(String description, Path outputFile, Future<?> task) {
		this.setTitle(Messages.format(strings[17], new Object[]{description}));
		this.outputFile = outputFile;
		TextLayer progressLayer = new TextLayer(this);
		progressLayer.setText(description, new Point2D.Double(5,5), Color.BLACK, overlayColor);
		progressLayer.setWidth(100);
		this.layers.push(progressLayer);
		setTool(ToolType.CIRCLES);
		refreshControls();

		if(this.task != null && !this.task.isDone()) {
			this.task.cancel(true);
		}
		this.task = task;
	}

	public Layer setTool(ToolType tool) {
		// A new layer is pushed when the stack is empty, the top layer is complete, or it belongs
		// to another tool; e.g. an unfinished RectangleLayer on top is reused by
		// setTool(RECTANGLES) but a new ArrowLayer is pushed for setTool(ARROWS). In the reuse
		// case the top layer already matches the tool, which the casts below rely on.
		boolean graphicsUpdatable = layers.isEmpty() || layers.peek().isComplete() || layers.peek().getToolType() != tool;
		switch (tool) {
			case ARROWS:
				if(graphicsUpdatable) layers.push(new ArrowLayer(this));
				currentLayer = (ArrowLayer) layers.peek();
				break;
			case RECTANGLES:
				if(graphicsUpdatable) layers.push(new RectangleLayer(this));
				currentLayer = (RectangleLayer) layers.peek();
				break;
			case CIRCLES:
				if(graphicsUpdatable) layers.push(new CircleLayer(this));
				currentLayer = (CircleLayer) layers.peek();
				break;
			case TEXTS:
				if(graphicsUpdatable) layers.push(new TextLayer(this));
				currentLayer = (TextLayer) layers.peek();
				break;
			// NOTHING leaves currentLayer unchanged; only the controls and cursor are refreshed.
			case NOTHING:
			default:
				break;
		}
		dirty = false;
		refreshControls();
		int cursorType = Cursor.DEFAULT_CURSOR;
		if (currentLayer != null) {
			cursorType = currentLayer.getCursorType();
		}
		this.setCursor(new Cursor(cursorType));

		return currentLayer;
	}

	/**
	 * Removes every incomplete layer anywhere in the stack, not only the current one, and clears
	 * currentLayer, so no tool is active afterwards.
	 */
	public void pruneLayers() {
		if (layers.isEmpty()) {
			return;
		}
		for (Iterator<Layer> iterator = layers.iterator(); iterator.hasNext();) {
			if (!iterator.next().isComplete())
				iterator.remove();
		}
		revalidate();
		repaint();
		dirty = false;
		currentLayer = null;
		refreshControls();
	}

	public void hideDialog() {
		this.setVisible(false);
		if (listener != null) listener.dialogHidden(this);
	}

	/**
	 * Visibility of each option follows the active tool's flags; the size label shows if either
	 * spinner is used. With an output file set, an indeterminate progress below 0.05 (e.g. 0.03)
	 * disables the save button, and anything else enables it and shows the file name.
	 */
	public void refreshControls() {
		if (progressBar == null) return;
		ToolType selectedToolType = currentTool();
		thicknessSpinner.setVisible(selectedToolType.usesThickness());
		fontSizeSpinner.setVisible(selectedToolType.usesFontSize());
		sizeLabel.setVisible(selectedToolType.usesThickness() || selectedToolType.usesFontSize());

		primaryPicker.setVisible(selectedToolType.usesPrimaryColor());
		primaryLabel.setVisible(selectedToolType.usesPrimaryColor());
		secondaryPicker.setVisible(selectedToolType.usesSecondaryColor());
		secondaryLabel.setVisible(selectedToolType.usesSecondaryColor());

		menuBar.setVisible(selectedToolType.usesMenu());
		if (outputFile != null) {
			if(indeterminate && progress < 0.05) {
				saveButton.setText(strings[13]);
				saveButton.setEnabled(false);
			} else {
				saveButton.setText(strings[5] + outputFile.getFileName());
				saveButton.setEnabled(true);
			}
		} else {
			saveButton.setText(strings[11]);
		}

		optionsPanel.revalidate();
		optionsPanel.repaint();

		progressBar.setVisible(indeterminate);
		// Progress is a fraction scaled to the bar's 0 to 100 range, e.g. 0.42 becomes 42.
		progressBar.setValue((int)(100 * progress));
		canvas.repaint();
	}

	public static Angles2 toPoint(Point2D point) {
		return new Angles2(point.getX(), point.getY());
	}

	/**
	 * Updates both the picker and the shared settings so the display and later drawing agree; the
	 * other setters below follow the same pattern.
	 */
	public void setPrimaryColor(Color color) {
		primaryPicker.setColor(color);
		settings.primaryColor = color;
	}

	public Color getPrimaryColor() {
		return settings.primaryColor;
	}

	public void setSecondaryColor(Color color) {
		secondaryPicker.setColor(color);
		settings.secondaryColor = color;
	}

	public Color getSecondaryColor() {
		return settings.secondaryColor;
	}

	public void setThickness(int thickness) {
		thicknessSpinner.setValue(thickness);
		settings.thickness = thickness;
	}

	public int getThickness() {
		return settings.thickness;
	}

	public void setFontSize(int thickness) {
		fontSizeSpinner.setValue(thickness);
		settings.fontSize = thickness;
	}

	public int getFontSize() {
		return settings.fontSize;
	}

	/**
	 * Reads the spinner itself rather than the shared settings.
	 */
	public int readFontSize() {
		return (Integer) fontSizeSpinner.getValue();
	}

	@Override
	public boolean handleKeyEvent(KeyEvent e) {
		// Starts as true whenever the dialog is active, so key events reaching an active dialog
		// are consumed even if no branch below handles them.
		boolean consumed = this.isActive();
		if(e.getID() == KeyEvent.KEY_PRESSED && interactive) {
			// A text layer sees the key first, and its result can override the initial consumed
			// value.
			if (currentLayer instanceof TextLayer) {
				consumed = ((TextLayer)currentLayer).handleKey(e);
			}
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
				if (currentLayer == null) toolGroup.clearSelection();
				else {
					// The tool type is read before pruning because pruneLayers clears
					// currentLayer.
					ToolType activeTool = currentLayer.getToolType();
					this.pruneLayers();
					if (dirty) {
						this.setTool(activeTool);
					}
				}
				refreshControls();
				consumed = true;
			}
			if (e.getKeyCode() == KeyEvent.VK_Z && e.isControlDown()) {
				Log.logger.debug(strings[21]);
				consumed = true;
			}
			if (e.getKeyCode() == KeyEvent.VK_DELETE) {
				if (currentLayer != null && dirty) {
					removeLayer(currentLayer);
				}
				consumed = true;
			}
			this.revalidate();
			this.repaint();
		}
		if(consumed) {
			e.consume();
		}
		return consumed;
	}

	/**
	 * Returns a 10x10 box whose top-left corner sits 10 pixels up and left of the mouse, e.g.
	 * mouse at (50, 50) gives (40, 40, 10, 10); null when the pointer is outside the canvas.
	 */
	public Rectangle2D cursorBounds() {
		float d = 20;
		float diam = 20;
		Point2D point = canvas.getMousePosition();
		if (point != null) {
			return new Rectangle2D.Double(point.getX() - d / 2, point.getY() - diam / 2, d / 2, diam / 2);
		}
		return null;
	}

	void removeLayer(Layer layer) {
		this.layers.remove(layer);
	}

	/**
	 * The listener is told before the Swing visibility changes; hiding also cancels an unfinished
	 * task.
	 */
	@Override
	public void setVisible(boolean b) {
		if (b) {
			listener.dialogShown(this);
		} else {
			listener.dialogHidden(this);
			if (task != null && !task.isDone()) {
				task.cancel(true);
			}
		}
		super.setVisible(b);
	}

	public ToolType currentTool() {
		if (currentLayer == null) return ToolType.NOTHING;
		return currentLayer.getToolType();
	}

	/**
	 * Indexed throughout the class for labels, layout constraints, resource names and log text, so
	 * it must be filled before any instance is built.
	 */
	private static final String[] strings;

	// Decodes the string table, then sets up the statics that depend on it
	static {
		String[] decoded = new String[34];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = 11;
		int offset = -1;
		int key = 39;
		boolean secondPart = false;
		java.util.Arrays.fill(decoded, "");
		while (true) {
			if (dataLength == 0) { break; }
			offset++;
			// Each chunk is XORed character by character with the key combined with one of seven
			// masks chosen by position.
			char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
					case 0:
						mask = 114;
						break;
					case 1:
						mask = 94;
						break;
					case 2:
						mask = 35;
						break;
					case 3:
						mask = 105;
						break;
					case 4:
						mask = 55;
						break;
					case 5:
						mask = 28;
						break;
					default:
						mask = 1;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset < dataLength) {
				// The character after a chunk gives the length of the next one.
				chunkLength = data.charAt(offset);
				continue;
			}
			// After the first data block ends, the loop switches once to a second block with its
			// own key and starting chunk length.
			if (secondPart) {
				break;
			}
			data = "";
			dataLength = data.length();
			chunkLength = '<';
			offset = -1;
			key = 93;
			secondPart = true;
		}
		strings = decoded;
		// Assigned only after strings is set, since defaultPath and settings are the statics that
		// depend on the table.
		defaultPath = Paths.get(strings[3]);
		settings = new AnnotationSettings();
	}
}
