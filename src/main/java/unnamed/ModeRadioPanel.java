package unnamed;

import annotations.Nullable;

import java.util.List;
import java.util.function.Predicate;

import javax.swing.JRadioButton;

/**
 * <p>
 * A panel that holds the radio buttons which allow the several modes to be
 * selected.
 * </p>
 *
 * @see     BasePanel
 */
public class ModeRadioPanel extends BasePanel {
	private static final long serialVersionUID = 1L;
	private JRadioButton      zoomRadio;
	private JRadioButton      fitRadio;
	private JRadioButton      cropRadio;
	private JRadioButton      rotateRadio;
	@Nullable
	private JRadioButton      snapRadio;
	@Nullable
	private JRadioButton      translateRadio;
	@Nullable
	private JRadioButton      rotateModeRadio;
	@Nullable
	private TooltipPopup      translatePanel;
	@Nullable
	private TooltipPopup      rotatePanel;
	private static final String[] texts;

	/**
	 * Constructs this radio panel.
	 *
	 * @param ctx    the AppContext7 used to access data
	 * @param border the value handed to the base panel
	 */
	ModeRadioPanel(AppContext7 ctx, int border) {
		super(ctx, border);

		initialize();
		ctx.getStateListeners().add(() -> refreshSelections(null));
	}

	@Nullable
	public JRadioButton getTranslateRadio() {
		return this.translateRadio;
	}

	/**
	 * Initializes all the panels and buttons.
	 *
	 * @return always true
	 */
	@Override
	public final boolean initialize() {
		this.initZoomRadio();
		this.initFitRadio();
		this.initCropRadio();
		this.initRotateRadio();
		this.initSnapRadio();
		this.initTranslateControls();
		this.initRotateControls();
		return true;
	}

	/**
	 * Initialize the Zoom radio button.
	 */
	public void initZoomRadio() {
		if (FeatureFlag.TOUCH_SCREEN.isEnabled()) {
			this.zoomRadio = null;
			return;
		}

		String[] str = {
				texts[10],
				texts[12],
				texts[13]
		};
		List msg = ButtonFactory.toList(str);

		this.zoomRadio = ButtonFactory.createRadioButton(
				Messages.DEFAULT, msg, getButtonGroup(),
				null, null,
				new Messages(texts[21]), getIconSize());
		this.zoomRadio.addActionListener(event -> controller.actionZoom());

		add(this.zoomRadio);
	}

	/**
	 * Initialize the Fit Page radio button.
	 */
	public void initFitRadio() {
		if (FeatureFlag.TOUCH_SCREEN.isEnabled()) {
			this.fitRadio = null;
			return;
		}

		String[] str = {
				texts[25],
				texts[24],
				texts[23]
		};
		List msg = ButtonFactory.toList(str);

		this.fitRadio = ButtonFactory.createRadioButton(
				Messages.DEFAULT, msg, getButtonGroup(), null, null,
				new Messages(texts[15]), getIconSize());
		this.fitRadio.addActionListener(event -> controller.actionFit());

		add(this.fitRadio);
	}

	/**
	 * Initialize the Crop radio button.
	 */
	public void initCropRadio() {
		boolean initialize = isFeatureAvailable() &&
				!FeatureFlag.TOUCH_SCREEN.isEnabled() &&
				!Document2.anyMatch((Predicate<Document2>) Document2::isReadOnly) &&
				(!AppContext5.getInstance().getItems(true).isEmpty() ||
						Document2.getCurrent().hasContent());

		if (!initialize) {
			this.cropRadio = null;
			return;
		}

		String[] str = {
				texts[5],
				texts[2],
				texts[16],
				texts[8]
		};
		List msg = ButtonFactory.toList(str);

		this.cropRadio = ButtonFactory.createRadioButton(Messages.DEFAULT, msg, getButtonGroup(),
				null, null, new Messages(texts[7]), getIconSize());
		this.cropRadio.addActionListener(event -> controller.actionCrop());

		add(this.cropRadio);
	}

	/**
	 * Initialize the Rotate radio button.
	 */
	public void initRotateRadio() {
		boolean initialize = Document2.rotateSupported && !FeatureFlag.TOUCH_SCREEN.isEnabled() &&
				!Document2.getCurrent().isReadOnly() &&
				(!AppContext5.getInstance().getItems(true).isEmpty() ||
						Document2.getCurrent().hasContent());

		if (!initialize) {
			this.rotateRadio = null;
			return;
		}

		String[] str = {
				texts[29],
				texts[9],
				texts[17],
				texts[20]
		};
		List msg = ButtonFactory.toList(str);

		this.rotateRadio = ButtonFactory.createRadioButton(Messages.DEFAULT, msg, getButtonGroup(),
				null, null, new Messages(texts[27]), getIconSize());
		this.rotateRadio.addActionListener(event -> controller.actionRotate());
		this.rotateRadio.setVisible(AppContext5.getInstance().isRotateVisible());

		add(this.rotateRadio);
	}

	/**
	 * Initialize the Snap radio button.
	 */
	public void initSnapRadio() {
		boolean initialize = !getContext().isViewOnly() &&
				!FeatureFlag.TOUCH_SCREEN.isEnabled();

		if (!initialize) {
			this.snapRadio = null;
			return;
		}

		String[] str = {
				texts[1],
				texts[14],
				texts[22]
		};
		List msg = ButtonFactory.toList(str);

		this.snapRadio = ButtonFactory.createRadioButton(
				Messages.DEFAULT, msg, getButtonGroup(), null, null,
				new Messages(texts[19]), getIconSize());
		this.snapRadio.addActionListener(event -> controller.actionSnap());

		TransformHandle transformHandle = TransformHandle.getInstance();
		this.snapRadio.setSelected(transformHandle.isSnapping());

		add(this.snapRadio);
	}

	/**
	 * Initialize the Translate radio button and transform panel.
	 */
	public void initTranslateControls() {
		boolean initialize = !getContext().isViewOnly() &&
				!FeatureFlag.TOUCH_SCREEN.isEnabled();

		if (!initialize) {
			this.translateRadio = null;
			this.translatePanel = null;
			return;
		}

		String[] str = {
				texts[11],
				texts[26],
				texts[0]
		};
		List msg = ButtonFactory.toList(str);

		this.translateRadio = ButtonFactory.createRadioButton(
				Messages.DEFAULT, msg, getButtonGroup(),
				null, null, new Messages(texts[18]), getIconSize());
		this.translateRadio.addActionListener(event -> controller.actionTranslate());

		this.translatePanel = new TooltipPopup(
				getContext().getDocument(), TransformType.TRANSLATE);
		this.translatePanel.setVisible(false);

		add(this.translateRadio);
	}

	/**
	 * Initialize the Rotate Mode radio button and transform panel.
	 */
	public void initRotateControls() {
		boolean initialize = !getContext().isViewOnly() &&
				!FeatureFlag.TOUCH_SCREEN.isEnabled();

		if (!initialize) {
			this.rotateModeRadio = null;
			this.rotatePanel = null;
			return;
		}

		String[] str = {
				texts[6],
				texts[3],
				texts[28]
		};
		List msg = ButtonFactory.toList(str);

		this.rotateModeRadio = ButtonFactory.createRadioButton(
				Messages.DEFAULT, msg, getButtonGroup(),
				null, null, new Messages(texts[4]), getIconSize());
		this.rotateModeRadio.addActionListener(event -> controller.actionRotateMode());

		this.rotatePanel = new TooltipPopup(
				getContext().getDocument(), TransformType.ROTATE);
		this.rotatePanel.setVisible(false);

		add(this.rotateModeRadio);
	}

	private boolean isFeatureAvailable() {
		return !(!Document2.cropSupported || FeatureFlag.TOUCH_SCREEN.isEnabled());
	}

	public void onFullscreenToggle(boolean isFullscreen) {
		if (!this.fitRadio.isEnabled()) {
			return;
		}

		getContext().setFitSelected(isFullscreen);
		refreshSelections(null);
	}

	private boolean hasTranslateAndRotate() {
		return !(this.translateRadio == null ||
				this.rotateModeRadio == null);
	}

	public void refreshSelections(String fitPageLabelOverride) {
		if (!getContext().isReady()) {
			return;
		}

		TransformHandle transformHandle = TransformHandle.getInstance();

		if (this.zoomRadio != null) {
			this.zoomRadio.setSelected(getContext().isZoomSelected());
		}

		if (this.fitRadio != null) {
			this.fitRadio.setEnabled(!getContext().isFitDisabled());
			this.fitRadio.setSelected(this.fitRadio.isEnabled() &&
					getContext().isFitSelected());
		}

		if (this.cropRadio != null) {
			this.cropRadio.setSelected(getContext().isCropSelected());
		}

		if (this.rotateRadio != null) {
			this.rotateRadio.setSelected(getContext().isRotateSelected());
		}

		if (this.snapRadio != null) {
			this.snapRadio.setSelected(transformHandle.isSnapping());
		}

		updateRadioStates();

		if (fitPageLabelOverride == null) {
			return;
		}
	}

	public void updateRadioStates() {
		int flags = BasePanel.getFlags();

		if (!hasTranslateAndRotate()) {
			return;
		}

		TransformHandle transformHandle = TransformHandle.getInstance();

		Container2 resourceContainer = AppContext4.getCurrentContainer();

		// Are there resources?
		boolean isResource = (resourceContainer != null &&
				resourceContainer.hasResources());

		// Which transform modes to display
		TransformType[] modes = (resourceContainer != null ?
				resourceContainer.getTransformTypes() : new TransformType[0]);

		if (resourceContainer != null) {
			DebugFlags.refresh();
		}

		// Without resources or transform modes both controls are switched off.
		if (!isResource ||
				CollectionUtil.isEmpty(modes) ||
				AppContext4.getInstance().isLocked()) {
			this.translateRadio.setSelected(false);
			this.translateRadio.setEnabled(false);
			this.translatePanel.setVisible(false);
			this.rotateModeRadio.setSelected(false);
			this.rotateModeRadio.setEnabled(false);
			this.rotatePanel.setVisible(false);
			if (flags == 0) {
				return;
			}
		}

		for (int i = 0; ; i++) {
			// With flags set, the first mode is handled before the end check.
			if ((i > 0 || flags == 0) && i >= modes.length) {
				boolean isTranslate = false;
				boolean isRotate = false;

				if (transformHandle != null) {
					switch (transformHandle.transformMode) {
						case TRANSLATE:
							isTranslate = isResource;
							break;
						case ROTATE:
							isRotate = isResource;
							if (flags != 0) {
								isTranslate = isResource;
							}
							break;
						default:
							break;
					}
				}
				this.translateRadio.setSelected(isTranslate);
				if (isTranslate) {
					this.translatePanel.positionBelow(this.translateRadio);
				}
				this.translatePanel.setVisible(isTranslate);

				this.rotateModeRadio.setSelected(isRotate);
				if (isRotate) {
					this.rotatePanel.positionBelow(this.rotateModeRadio);
				}
				this.rotatePanel.setVisible(isRotate);
				break;
			}
			switch (modes[i]) {
				case TRANSLATE:
					this.translateRadio.setEnabled(true);
					break;
				case ROTATE:
					this.rotateModeRadio.setEnabled(true);
					if (flags != 0) {
						this.translateRadio.setEnabled(true);
					}
					break;
				default:
					break;
			}
		}
	}

	// XOR-decodes the stored texts, chunk by chunk, from two data blocks.
	static {
		String[] decoded = new String[30];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		int chunkLength = '\u0011';
		int key = 93;
		boolean lastBlock = false;
		int position = -1;
		java.util.Arrays.fill(decoded, "");
		while (true) {
			if (dataLength == 0) { break; }
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 34;
						break;
					case 1:
						mask = 12;
						break;
					case 2:
						mask = 64;
						break;
					case 3:
						mask = 84;
						break;
					case 4:
						mask = 110;
						break;
					case 5:
						mask = 102;
						break;
					default:
						mask = 31;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < dataLength) {
				chunkLength = data.charAt(position);
			} else if (!lastBlock) {
				data = "";
				dataLength = "".length();
				chunkLength = '\u000e';
				key = 24;
				lastBlock = true;
				position = -1;
			} else {
				break;
			}
		}
		texts = decoded;
	}
}
