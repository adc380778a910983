package unnamed;

import geometry.Point32;

import java.util.function.Function;

/** The scene view's pointer handling: its own, or that of a tool started by a panel. */
public class AppContext1 {

	private static final AppContext1 instance = new AppContext1();

	private BaseTool activeTool;
	private boolean active = true;

	public static AppContext1 getInstance() {
		return instance;
	}

	/** Lets the tool take the picked points, from {@code start} when given; {@code finished} gets its result. */
	public void startTool(BaseTool tool, Point32 start, Function<Object, ToolResult> finished) {
		// The tool is recorded and the scene's own handling switched off before tool.start runs,
		// so both are already in place while the tool starts.
		activeTool = tool;
		active = false;
		tool.start(start, finished);
	}

	/** The tool that takes the picked points now, or null. */
	public BaseTool getActiveTool() {
		return activeTool;
	}

	/** Gives the scene its own pointer handling back (ending the tool), or takes it away. */
	public void setActive(boolean active) {
		this.active = active;
		if (active) {
			// Handing the pointer back always drops the tool; taking it away keeps any tool that
			// is set.
			activeTool = null;
		}
	}

	/** Whether the scene handles the pointer itself. */
	public boolean isActive() {
		return active;
	}
}
