package unnamed;

import java.util.Collections;
import java.util.List;

/** A value of a script: a text, a list or a function call. */
public abstract class ItemRef {

	public abstract String asString();

	public List<ItemRef> asList() {
		// A plain value acts as a list holding only itself.
		return Collections.singletonList(this);
	}

	public boolean isList() {
		return false;
	}

	public FunctionCall asFunctionCall() {
		return null;
	}

	public String getId() {
		// The id is the text unless a subclass overrides this.
		return asString();
	}

	@Override
	public String toString() {
		return asString();
	}

	/** Whether the value is a text. */
	public boolean isText() {
		return false;
	}

	/** Whether the value is one value, not a list. */
	public boolean isScalar() {
		return !isList();
	}

	public boolean isEmpty() {
		return asString().isEmpty();
	}

	/** Whether the value stands for other values; a plain value does not. */
	public boolean isPattern() {
		return false;
	}

	/** The texts of the items of the value. */
	public List<String> asStringList() {
		List<String> texts = new java.util.ArrayList<>();
		// For a plain value, this gives a list with its own text only.
		for (ItemRef item : asList())
			texts.add(item.asString());
		return texts;
	}
}
