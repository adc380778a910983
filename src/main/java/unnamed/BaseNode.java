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
		children.add(child);
	}

	public abstract ActionResult createChild(BaseNode parent, int level);

	protected abstract boolean canEdit(Context context);

	public abstract BaseNode newInstance();
}
