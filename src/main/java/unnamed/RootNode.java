package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A node of the tree of bookings: the root holds no booking, its children one each. */
public class RootNode {

	private final Object model;
	private Booking booking;
	private final List<RootNode> children = new ArrayList<>();

	/** A node of the tree that {@code model} holds. */
	public RootNode(Object model) {
		this.model = model;
	}

	public Object getModel() {
		return model;
	}

	public Booking getBooking() {
		return booking;
	}

	public void setBooking(Booking booking) {
		this.booking = booking;
	}

	public List<RootNode> getChildren() {
		return children;
	}

	public void addChild(RootNode child) {
		children.add(child);
	}

	/** Removes the nodes of {@code booking} below this node. */
	public void removeBooking(Booking booking) {
		// Matches by identity here, while updateBooking matches by equals.
		children.removeIf(c -> c.booking == booking);
		// Recurses into the children that remain, so the whole subtree is searched.
		for (RootNode c : children)
			c.removeBooking(booking);
	}

	/** Puts {@code booking} in place of the equal booking held below this node. */
	public void updateBooking(Booking booking) {
		for (RootNode c : children) {
			// Every equal booking in the subtree is replaced by this instance.
			if (booking.equals(c.booking))
				c.booking = booking;
			c.updateBooking(booking);
		}
	}

	/** Writes the nodes below this node as child elements of {@code parent}. */
	public void writeTo(TreeNode2 parent) {
		// This node itself is not written, only its descendants, because the root holds no
		// booking.
		for (RootNode c : children) {
			TreeNode2 element = new TreeNode2();
			element.setHandler(new NodeXmlHandler(c.booking));
			parent.addChild(element);
			c.writeTo(element);
		}
	}
}
