package unnamed;

import geometry.Point32;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * A tool of the scene view: it takes the points picked one step at a time and, when it has all it needs, hands its
 * result to the function it was started with.
 */
public abstract class BaseTool {

	private final List<CurveItem> items = new ArrayList<>();
	private Function<Object, ToolResult> finished;

	/** Starts the tool from the point given (when {@code event} is one); {@code finished} gets the result. */
	public void start(Object event, Function<Object, ToolResult> finished) {
		items.clear();
		this.finished = finished;
		if (event instanceof Point32) {
			items.add(new CurveItem((Point32) event, InputType.MOUSE_CLICK));
		}
	}

	/** Takes a picked point; the last one needed runs the tool once the event is handled. */
	public void handleEvent(CurveItem event) {
		if (isComplete()) {
			return;
		}
		items.add(event);
		if (isComplete() && finished != null) {
			Object result = execute();
			javax.swing.SwingUtilities.invokeLater(() -> finished.apply(result));
		}
	}

	/** The number of the points taken so far. */
	public int getStep() {
		return items.size();
	}

	public CurveItem getItem(int index) {
		return items.get(index);
	}

	/** Whether the tool has all the points it needs. */
	public boolean isComplete() {
		return items.size() >= getRequiredCount();
	}

	/** The number of the points the tool needs. */
	protected abstract int getRequiredCount();

	/** The tool's result from the points taken. */
	public abstract Object execute();
}
