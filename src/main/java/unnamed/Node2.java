package unnamed;

import java.io.File;

import geometry.Matrix42;

/** A node of a model tree that can be shown, filtered and exported. */
public interface Node2 extends java.util.function.Predicate<Sample> {

	/** Describes the nodes of this kind. */
	Messages DESCRIPTOR = new Messages(Messages.DEFAULT_MESSAGE);

	/** The node of no type, which exports nothing. */
	Node2 DEFAULT = new NullTrack();

	/** Exports the node into the file under the given parent; false when nothing was written. */
	boolean exportTo(File file, Container2 parent, EventType events, Matrix42 matrix);

	boolean isReadOnly();

	String getLabel();

	Messages getDescriptor();

	Attribute[] getChildren();

	String getKind();

	Kind getType();

	boolean isLeaf();

	boolean isHidden();

	boolean canHandle(Filter filter);

	boolean matches(Filter filter);

	Document3 createView(Context context);

	/** Whether the node keeps the sample; a node keeps every sample unless it filters them. */
	@Override
	default boolean test(Sample sample) {
		// By default every sample is kept, so a node that does not filter passes them all.
		return true;
	}

	/** Takes the query as the node's filter of samples; false when the node does not filter. */
	default boolean accepts(java.util.function.Predicate<Sample> query) {
		return false;
	}

	/** Moves the node by the offset, given in the account's frame; false when the node cannot be moved. */
	default boolean moveBy(double dx, double dy, double dz, Account2 account) {
		return false;
	}

	/** The query of the samples inside the box, which is given in the account's frame (null: the scene's). */
	static java.util.function.Predicate<Sample> createQuery(Metadata box, Account2 account) {
		Frame2 toBox = account == null ? new Frame2() : account.getFrame(true);
		return sample -> {
			// The sample's coordinates are copied into a new point before the frame is applied to
			// it.
			org.jogamp.vecmath.Point3d p = new org.jogamp.vecmath.Point3d(sample.x, sample.y, sample.z);
			toBox.transform(p);
			// The box is closed: a sample lying exactly on a face counts as inside.
			return p.x >= box.lower.x && p.x <= box.upper.x && p.y >= box.lower.y && p.y <= box.upper.y
					&& p.z >= box.lower.z && p.z <= box.upper.z;
		};
	}

	/** The node that keeps the samples that all (INTERSECTION) or any (UNION) of the nodes keep. */
	static Node2 combine(SetOperation op, Node2... nodes) {
		return new DerivedShape(null, null) {
			@Override
			public int getTypeCode() {
				return 0;
			}

			@Override
			public boolean test(Sample sample) {
				for (Node2 node : nodes) {
					// INTERSECTION rejects at the first node that rejects; UNION keeps at the
					// first node that keeps.
					if (node.test(sample) != (op == SetOperation.INTERSECTION)) {
						return op != SetOperation.INTERSECTION;
					}
				}
				// With no nodes, INTERSECTION keeps every sample and UNION keeps none.
				return op == SetOperation.INTERSECTION;
			}
		};
	}

	/** A node of its own that keeps the samples the node keeps. */
	static Node2 wrap(Node2 node) {
		// A union of one node keeps exactly what that node keeps.
		return combine(SetOperation.UNION, node);
	}
}
