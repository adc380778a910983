package unnamed;

import java.util.Collections;
import java.util.List;

/** A value of a script: a text, a list or a function call. */
public abstract class ItemRef {

	public abstract String asString();

	public List<ItemRef> asList() {
		return Collections.singletonList(this);
	}

	public boolean isList() {
		return false;
	}

	public FunctionCall asFunctionCall() {
		return null;
	}

	public String getId() {
		return asString();
	}

	@Override
	public String toString() {
		return asString();
	}
}
