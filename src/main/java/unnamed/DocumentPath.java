package unnamed;

import java.util.List;

/** Where a row is in its document tree: the names from the root down. */
public class DocumentPath {

	private final List<String> names;

	public DocumentPath(List<String> names) {
		// A copy, so later changes to the caller's list don't show here; List.copyOf rejects null
		// names.
		this.names = List.copyOf(names);
	}

	/** This path seen from {@code base}: the names below it joined by {@code /}, or the whole path when it is not below. */
	public String relativeTo(DocumentPath base) {
		// [A, B, C] seen from [A] gives "B/C", and seen from itself gives "".
		boolean below = names.size() >= base.names.size() && names.subList(0, base.names.size()).equals(base.names);
		return String.join("/", below ? names.subList(base.names.size(), names.size()) : names);
	}
}
