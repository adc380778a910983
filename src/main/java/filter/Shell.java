package filter;

import geometry.Point32;
import selection.ExcludeMode;
import unnamed.AbstractTool;
import unnamed.Account2;
import unnamed.ArcShape;
import unnamed.Item;
import unnamed.Node2;
import unnamed.Sample;

/** A shape that isolates the samples inside it, or excludes them, from a point cloud. */
public class Shell extends AbstractTool {

	private final Object shape;
	private final ExcludeMode mode;

	/** A shell that isolates the samples inside the shape. */
	public Shell(Object shape) {
		this(shape, ExcludeMode.ISOLATE);
	}

	public Shell(Object shape, ExcludeMode mode) {
		super(shape instanceof Node2 node ? node : Node2.DEFAULT, null);
		this.shape = shape;
		this.mode = mode;
	}

	/** A shell that isolates the samples inside the shape, given in the account's frame. */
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

	/** Whether the sample lies inside the shape: on a band, or kept by a node's test. */
	public boolean contains(Sample sample) {
		if (shape instanceof ArcShape band) {
			return band.canIntersect(new Point32(sample.x, sample.y, sample.z), false, 0);
		}
		if (shape instanceof Item item) {
			return item.contains(sample.x, sample.y, sample.z);
		}
		return shape instanceof Node2 node && node.test(sample);
	}

	/** Whether the shell keeps the sample: inside an isolating shell, outside an excluding one. */
	public boolean keeps(Sample sample) {
		switch (mode) {
			case ISOLATE:
				return contains(sample);
			case EXCLUDE:
				return !contains(sample);
			default:
				return true;
		}
	}

	/** The item of the shape, or null when the shape is no item. */
	@Override
	public Item getItem() {
		return shape instanceof Item item ? item : null;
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
		return mode.name();
	}
}
