package unnamed;

import geometry.Matrix42;
import geometry.Point32;

/** An object of the scene that a change can be applied to: its name, properties, place and transform. */
public interface Action2 {

	String getName();

	/** The object's properties. */
	PropertyBag getProperties();

	/** The object's transform in its parent's frame. */
	e.Transform getLocalAccount();

	/** The object's transform in the scene's frame. */
	e.Transform getWorldAccount();

	/** Turns the object by {@code rotation}, from the pose {@code properties}. */
	void applyTo(e.Rotation rotation, PropertyBag properties, boolean apply, boolean enabled, boolean notify);

	default Object getProperty(String name) {
		return getProperties().get(name);
	}

	/** Sets a property. */
	default void setProperty(String name, Object value, boolean notify) {
		// notify is not passed on by this default.
		getProperties().put(name, value);
	}

	/** The object the action applies to: the object itself. */
	default Object getTarget() {
		return this;
	}

	/** Where the object is in the scene. */
	default MetadataY getMetadata() {
		e.Transform world = getWorldAccount();
		// The translation column of the world transform: m03, m13, m23.
		return new MetadataY(new Point32(world.m03, world.m13, world.m23));
	}

	/** Turns the object by the rotation of {@code transform}, from the pose {@code properties}. */
	default void setTransform(org.jogamp.vecmath.Matrix4d transform, PropertyBag properties, boolean apply, boolean enabled, boolean notify) {
		e.Rotation rotation = new e.Rotation();
		// Only the upper 3x3 rotation and scale part is taken; the translation of transform is
		// dropped.
		transform.getRotationScale(rotation);
		applyTo(rotation, properties, apply, enabled, notify);
	}

	/** Turns the object, as a child of a moved object, by the rotation of {@code transform}. */
	default void setChildTransform(Matrix42 transform, PropertyBag properties, boolean enabled, boolean notify) {
		// apply is always true for a child.
		setTransform(transform, properties, true, enabled, notify);
	}

	/** A copy of the object's properties: the pose to go back to. */
	default PropertyBag createSnapshot() {
		return new PropertyBag(getProperties());
	}

	/** The title of the object: its name. */
	default String getTitle() {
		return getName();
	}

	/** The distance of the object from the origin of the scene. */
	default double getValue() {
		e.Transform world = getWorldAccount();
		// The length of the translation: (3, 4, 0) gives 5.
		return Math.sqrt(world.m03 * world.m03 + world.m13 * world.m13 + world.m23 * world.m23);
	}

	/** The sub-entries of the object when it is an item of a document, else null. */
	default java.util.List<Item3> getItems() {
		// Null rather than an empty list for objects that are not items.
		return this instanceof Item ? ((Item) this).getItems() : null;
	}
}
