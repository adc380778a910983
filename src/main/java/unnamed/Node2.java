package unnamed;

import java.io.File;

import geometry.Matrix42;

/** A node of a model tree that can be shown, filtered and exported. */
public interface Node2 {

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
}
