package unnamed;

import geometry.Point32;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import javax.swing.JToolBar;

/**
 * A tool of the scene view: it takes the items picked one at a time, each checked against the input it stands for,
 * and, when it has all its inputs, runs and hands its result to the function it was started with.
 */
public abstract class BaseTool {

	/** The items taken so far. */
	protected final List<Item2> items = new ArrayList<>();
	/** The number of the items taken so far. */
	protected int selectedCount;
	private Function<Object, ToolResult> finished;
	private boolean autoExecute = true;
	private final int viewType;
	private final List<ButtonFactory> buttons;
	private final List<MenuEntry> include;
	private final JToolBar toolBar;

	protected BaseTool() {
		this(-1, null);
	}

	/** A tool of the views of the type, shown by the buttons. */
	protected BaseTool(int viewType, List<ButtonFactory> buttons) {
		this.viewType = viewType;
		this.buttons = buttons;
		this.include = null;
		this.toolBar = null;
	}

	/** A tool of the views of the type, offered in the menu entries. */
	protected BaseTool(List<MenuEntry> include, int viewType) {
		this.viewType = viewType;
		this.buttons = null;
		this.include = include;
		this.toolBar = null;
		// The menu entry starts the tool with a callback that reports success whatever the result.
		include.add(new ActionMenuItem(getLabel(), getTitle(), () -> AppContext1.getInstance().startTool(this, null, result -> ToolResult.SUCCESS)));
	}

	/** A tool of the views of the type, offered in the tool bar. */
	protected BaseTool(JToolBar toolBar, int viewType) {
		this.viewType = viewType;
		this.buttons = null;
		this.include = null;
		this.toolBar = toolBar;
	}

	/** The title of the tool's window; a tool without a window has none. */
	public String getTitle() {
		return null;
	}

	/** The label of the button that runs the tool; a tool without a window has none. */
	public Messages getLabel() {
		return null;
	}

	/** The inputs the tool takes, in their order: by default as many picked points as it needs. */
	public List<ParameterSpec> getInputs() {
		// The list cannot be changed, and every input shares one spec.
		return java.util.Collections.nCopies(getRequiredCount(), new ParameterSpec(CurveItem.class, null, null));
	}

	/** The number of the points a tool of picked points needs. */
	protected int getRequiredCount() {
		return 0;
	}

	/** The tool's result from the items taken. */
	public abstract Object execute();

	public int getViewType() {
		return viewType;
	}

	/** Starts the tool from the point given (when {@code event} is one); {@code finished} gets the result. */
	public void start(Object event, Function<Object, ToolResult> finished) {
		// Starting always drops the items of an earlier run before the new callback is stored.
		reset();
		this.finished = finished;
		if (event instanceof Point32) {
			handleEvent(new CurveItem((Point32) event, InputType.MOUSE_CLICK));
		}
	}

	/** Forgets the items taken. */
	protected void reset() {
		items.clear();
		selectedCount = 0;
	}

	/** Takes a picked point; when it is the last input, the tool runs once the event is handled. */
	public void handleEvent(CurveItem event) {
		if (take(event) && autoExecute && isComplete()) {
			// Running later lets the current event finish first, whereas pick runs the tool at
			// once.
			javax.swing.SwingUtilities.invokeLater(() -> run(event));
		}
	}

	/**
	 * Takes the picked item when it is valid for the next input; with automatic running, the last input runs the
	 * tool. False when the item was not taken.
	 */
	public boolean pick(Object selected) {
		if (!take(selected)) {
			return false;
		}
		if (autoExecute && isComplete()) {
			run(selected);
		}
		return true;
	}

	/** Takes the picked item when it is valid for the next input; false when it was not taken. */
	protected boolean take(Object selected) {
		if (!(selected instanceof Item2) || !acceptItem((Item2) selected) || !isValid(selected)) {
			return false;
		}
		if (selected instanceof CurveItem) {
			// An item the subclass collects still counts as taken, but it is not added and the
			// step does not advance.
			if (!collectItem((CurveItem) selected)) {
				addItem((CurveItem) selected);
			}
		} else {
			addToSelection((Item2) selected);
		}
		return true;
	}

	/** Whether the item is of the kind of the next input (of the last one, for a tool that takes many). */
	public boolean isValid(Object selected) {
		List<ParameterSpec> inputs = getInputs();
		// No inputs means nothing is ever valid. Past the last input, only a multi-select tool
		// takes more items.
		if (inputs.isEmpty() || selectedCount >= inputs.size() && !isMultiSelect()) {
			return false;
		}
		// The index is clamped, so extra items of a multi-select tool are checked against the last
		// input: with 2 inputs and 3 items taken, input 1 is used.
		return inputs.get(Math.min(selectedCount, inputs.size() - 1)).getType().isInstance(selected);
	}

	/** Whether the tool takes the item at all: one it has not taken yet. */
	protected boolean acceptItem(Item2 item) {
		return !items.contains(item);
	}

	/** Whether the tool takes more items than its inputs. */
	protected boolean isMultiSelect() {
		return false;
	}

	/** Takes the picked point as an input. */
	protected boolean addItem(CurveItem item) {
		addToSelection(item);
		return true;
	}

	/** Takes the picked point in another way than as an input; false when it is to be taken as an input. */
	protected boolean collectItem(CurveItem item) {
		return false;
	}

	protected void addToSelection(Item2 item) {
		items.add(item);
		selectedCount++;
	}

	/** Whether the tool has all its inputs. */
	public boolean isComplete() {
		// A tool with no inputs is complete at once.
		return selectedCount >= getInputs().size();
	}

	/** The number of the items taken so far. */
	public int getStep() {
		return selectedCount;
	}

	/** The picked point taken as the input at the index. */
	public CurveItem getItem(int index) {
		// This throws ClassCastException when the item at the index was added as a plain Item2.
		return (CurveItem) items.get(index);
	}

	/** Whether the last input runs the tool; else {@link #run(Object)} does. */
	public void setAutoExecute(boolean autoExecute) {
		this.autoExecute = autoExecute;
	}

	/** Checks the inputs before the tool runs. */
	protected ToolResult beforeRun(Object event) {
		return isComplete() ? ToolResult.SUCCESS : ToolResult.FAILED;
	}

	/** Runs the tool on the items taken, hands the result (null when it could not run) on and starts again. */
	public Object run(Object event) {
		// When the check fails, execute is skipped and the callback gets null.
		Object result = beforeRun(event) == ToolResult.SUCCESS ? execute() : null;
		// The callback runs before the reset, so it can still read the taken items through
		// getItem.
		if (finished != null) {
			finished.apply(result);
		}
		reset();
		return result;
	}
}
