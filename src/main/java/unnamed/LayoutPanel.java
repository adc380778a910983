package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;

/**
 * <p>
 * Panel holding three groups of tool buttons.
 * </p>
 *
 * @see     BasePanel
 */
public class LayoutPanel extends BasePanel {
	private static final long serialVersionUID = 1L;
	private ToolGroupPanel    leftPanel;
	private ToolGroupPanel    middlePanel;
	private ToolGroupPanel    rightPanel;

	/**
	 * Constructs a panel.
	 *
	 * @param ctx          the AppContext7 used for data access
	 * @param borderOffset the value handed to the base panel
	 */
	public LayoutPanel(AppContext7 ctx, int borderOffset) {
		super(ctx, borderOffset);

		initialize();
		getContext().getStateListeners().add(
				this::updateEnabledState);
	}

	/**
	 * Initializes all the buttons and their respective panels.
	 *
	 * @return always true
	 */
	@Override
	public final boolean initialize() {
		int iconSize     = getIconSize();
		int tileWidth    = iconSize + 8;
		int tileHeight   = tileWidth;
		int extraPadding = 16;
		int totalWidth   = tileWidth + extraPadding;

		Dimension tooltipSize = new Dimension(totalWidth, tileHeight);
		int flags;
		// Left group
		{
			ArrayList leftTools = new ArrayList<>();
			new PaintFillTool(iconSize, leftTools);
			new ColorPickerTool(iconSize, leftTools);
			new EraserTool(iconSize, leftTools);
			new UndoTool(iconSize, leftTools);
			new RedoTool(iconSize, leftTools);
			flags = BasePanel.getFlags();
			new ExtraLeftTool(iconSize, leftTools);

			this.leftPanel = new ToolGroupPanel(leftTools, tooltipSize);
			add(this.leftPanel);
		}
		// Middle group
		{
			ArrayList middleTools = new ArrayList<>();
			new PaletteGridTool(iconSize, middleTools);
			new PaletteOptionsTool(iconSize, middleTools);
			new GridSizeTool(iconSize, middleTools);
			new GridSnapTool(iconSize, middleTools);

			this.middlePanel = new ToolGroupPanel(middleTools, tooltipSize);
			add(this.middlePanel);
		}
		// Right group
		{
			ArrayList rightTools = new ArrayList<>();
			new ColorBoxTool(iconSize, rightTools);
			new BackgroundColorTool(iconSize, rightTools);
			new ScaleTool(iconSize, rightTools);
			new ExtraRightTool(iconSize, rightTools);

			this.rightPanel = new ToolGroupPanel(rightTools, tooltipSize);
			add(this.rightPanel);
		}
		if (flags != 0) {
			Entry.process(new Entry[4]);
		}
		return true;
	}

	private void updateEnabledState() {
		boolean enabled = getContext().isBusy();
		this.leftPanel.setEnabled(!enabled);
		this.middlePanel.setEnabled(!enabled);
		this.rightPanel.setEnabled(!enabled);

		if (enabled) {
			AppContext4.getInstance().setLocked(true);
		}
	}
}
