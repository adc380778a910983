/*
 * Wraps a detected shape as a tool whose name, label and properties all come from that shape; the
 * tool counts as valid whenever the shape is non-null.
 */
package unnamed;

/** A shape found by a batch of detections, with the frame it was found in. */
public class RenderedItem extends AbstractTool {

	private final Item shape;
	private final Header frame;

	public RenderedItem(Item shape, Header frame) {
		super(Node2.DEFAULT, null);
		this.shape = shape;
		this.frame = frame;
	}

	@Override
	public Item getItem() {
		return shape;
	}

	@Override
	protected String describe(boolean asText) {
		return String.valueOf(shape.getName());
	}

	@Override
	public boolean isValid() {
		return shape != null;
	}

	@Override
	public AbstractTool withNode(Node2 node) {
		return new RenderedItem(shape, frame);
	}

	@Override
	public Object getValue(String key) {
		// Properties are read from the shape only when it is a Container2 or a ScenePrimitive; any
		// other shape gives null for every key.
		if (shape instanceof Container2) {
			return ((Container2) shape).getProperty(key);
		}
		return shape instanceof ScenePrimitive ? ((ScenePrimitive) shape).getProperty(key) : null;
	}

	@Override
	protected String getLabel() {
		return shape.getName();
	}
}
