/*
 * A settable text value of a script, in which a null text reads as empty.
 */
package unnamed;

import java.util.Objects;

/** A text value of a script. */
public class StringValue extends ItemRef {

	private String value;

	public StringValue(String value) {
		this.value = value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String asString() {
		return value == null ? "" : value;
	}

	@Override
	public boolean isText() {
		return true;
	}

	@Override
	public boolean equals(Object obj) {
		// Compares through asString, so a null value equals an empty one. hashCode hashes the same
		// text, so equal values always hash alike.
		return obj instanceof StringValue other && Objects.equals(asString(), other.asString());
	}

	@Override
	public int hashCode() {
		return asString().hashCode();
	}
}
