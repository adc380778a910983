package selection;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.AbstractTool;
import unnamed.Item;
import unnamed.SetOperation;

/** The selections that cut the scene's point clouds: a tool for each selected item, how they combine, and the shell of the view. */
public class SelectionState {

	private final Map<Item, AbstractTool> tools = new LinkedHashMap<>();
	private SetOperation operation = SetOperation.UNION;
	private AbstractTool shell;

	/** The tool that cuts by the item, or null. */
	public AbstractTool findTool(Item item) {
		return tools.get(item);
	}

	/** Makes the tool the one that cuts by the item; null takes the item's tool away. */
	public void setTool(Item item, AbstractTool tool) {
		if (tool == null)
			tools.remove(item);
		else
			tools.put(item, tool);
	}

	/** How the cuts of the tools combine. */
	public SetOperation getOperation() {
		return operation;
	}

	public void setOperation(SetOperation operation) {
		this.operation = operation;
	}

	/** The shell that cuts the view, or null. */
	public AbstractTool getShell() {
		return shell;
	}

	public void setShell(AbstractTool shell) {
		this.shell = shell;
	}

	/** Takes every cut away. */
	public void reset() {
		tools.clear();
		shell = null;
		operation = SetOperation.UNION;
	}
}
