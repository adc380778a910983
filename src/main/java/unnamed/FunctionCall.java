package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A call of a script function with its arguments. */
public class FunctionCall extends ItemRef {

	private final FunctionDef header;
	private final List<ItemRef> arguments = new ArrayList<>();

	public FunctionCall(FunctionDef header) {
		this.header = header;
	}

	public FunctionDef getHeader() {
		return header;
	}

	public List<ItemRef> getArguments() {
		return arguments;
	}

	@Override
	public String asString() {
		// A call without a header has the empty name; isEmpty tells such calls apart.
		return header == null ? "" : header.name();
	}

	@Override
	public List<ItemRef> asList() {
		// The live argument list, not a copy; changing it changes the call.
		return arguments;
	}

	@Override
	public FunctionCall asFunctionCall() {
		return this;
	}

	public boolean isEmpty() {
		return header == null;
	}

	@Override
	public String toString() {
		return asString() + arguments;
	}

	/** The function of that name: a node block or a value access, or null. */
	public static FunctionDef lookup(String name) {
		// Node blocks are looked up first, so a name known to both resolves to the block.
		FunctionDef block = HeaderBlock.fromString(name);
		return block != null ? block : AccessKind.fromString(name);
	}

	public void setArguments(List<ItemRef> arguments) {
		// The list object itself stays the same one that getArguments and asList hand out.
		this.arguments.clear();
		this.arguments.addAll(arguments);
	}
}
