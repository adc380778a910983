package unnamed;

import geometry.Matrix42;

import java.nio.file.Path;

/** Makes the transforms imported files are taken into the scene with. */
public class TransformFactory {

	/** Scales by the factor of the file's length unit, then takes the coordinate system of the type into the scene. */
	public static Matrix42 create(FileOptions format, Path file, ListItem type, double factor, Account2 account) {
		Matrix42 m = new Matrix42();
		m.setIdentity();
		// The scale comes first, turning the file's units into scene units.
		m.setScale(factor);
		// Without a Selection2 that has a transform, only the scale applies.
		if (type instanceof Selection2 && ((Selection2) type).getTransform() != null) {
			Matrix42 system = new Matrix42(((Selection2) type).getTransform());
			// The type's system times the scale: points are scaled, then taken into its frame.
			system.mul(m);
			return system;
		}
		return m;
	}
}
