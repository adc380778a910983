package filter;

import selection.ExcludeMode;
import unnamed.AbstractTool;
import unnamed.Account2;
import unnamed.Node2;

/** A shape that isolates the part of a point cloud inside it, or excludes it. */
public class Shell extends AbstractTool {

	private final Object shape;
	private final ExcludeMode mode;

	public Shell(Object shape, ExcludeMode mode) {
		super(shape instanceof Node2 ? (Node2) shape : Node2.DEFAULT, null);
		this.shape = shape;
		this.mode = mode;
	}

	/** A shell that isolates the part inside the shape, given in the account's frame. */
	public Shell(Object shape, Account2 account) {
		super(shape instanceof Node2 ? (Node2) shape : Node2.DEFAULT, account);
		this.shape = shape;
		this.mode = ExcludeMode.ISOLATE;
	}

	public Object getShape() {
		return shape;
	}

	public ExcludeMode getMode() {
		return mode;
	}

	@Override
	protected String describe(boolean asText) {
		return mode + " " + shape;
	}

	@Override
	public boolean isValid() {
		return shape != null;
	}

	@Override
	public AbstractTool withNode(Node2 node) {
		return new Shell(node, mode);
	}

	@Override
	public Object getValue(String key) {
		return null;
	}

	@Override
	protected String getLabel() {
		return String.valueOf(shape);
	}
}
