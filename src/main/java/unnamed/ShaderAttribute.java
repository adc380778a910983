package unnamed;

import org.jogamp.java3d.ShaderAttributeValue;

/** A uniform value of a shader appearance, bound once and set by value. */
public class ShaderAttribute {

	private final ShaderAttributeValue attribute;

	ShaderAttribute(ShaderAttributeValue attribute) {
		this.attribute = attribute;
	}

	public void set(Object value) {
		// The value goes through the factory's conversion, so booleans and extents reach the
		// shader as ints and integer points.
		attribute.setValue(ShaderFactory.toValue(value));
	}
}
