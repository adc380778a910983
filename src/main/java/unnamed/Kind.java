package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The kind of a model node; a kind can hold members, such as the file formats of a group. */
public enum Kind {
	NONE, GROUP;

	private final List<Object> members = new CopyOnWriteArrayList<>();

	/** Adds a member to the kind. */
	public void add(Object member) {
		members.add(member);
	}
}
