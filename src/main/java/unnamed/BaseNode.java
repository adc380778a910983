package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A node of a parsed script: it knows its parent and holds its children. */
public abstract class BaseNode implements RegistryMember {

	private final BaseNode parent;
	private final List<BaseNode> children = new ArrayList<>();

	protected BaseNode(BaseNode parent) {
		this.parent = parent;
	}

	public BaseNode getParent() {
		return parent;
	}

	public List<BaseNode> getChildren() {
		return children;
	}

	public void addChild(BaseNode child) {
		// Only appends to the list: the child's parent stays the one it was built with, and a
		// child added twice is visited twice.
		children.add(child);
	}

	public abstract ActionResult createChild(BaseNode parent, int level);

	protected abstract boolean canEdit(Context context);

	public abstract BaseNode newInstance();

	private final List<Matcher2> matchers = new ArrayList<>();

	/** Keeps a condition that was joined into a condition of this node's blocks. */
	public void addMatcher(Matcher2 matcher) {
		matchers.add(matcher);
	}

	/**
	 * Hands the nodes below this one to the action, each before its children; a condition block is entered only
	 * where it holds for the context (always without a context). Gives whether any node was handed on.
	 */
	public boolean visit(java.util.function.Consumer<BaseNode> action, Context2 context) {
		boolean any = false;
		for (BaseNode child : children)
			any |= child.enter(action, context);
		return any;
	}

	/** Hands this node and the nodes below it to the action. */
	protected boolean enter(java.util.function.Consumer<BaseNode> action, Context2 context) {
		action.accept(this);
		visit(action, context);
		// Always true, because this node itself was handed on, whatever lies below it.
		return true;
	}
}
