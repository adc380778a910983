package unnamed;

import java.util.List;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObjectBuilder;

/** The entries of the entry editors, as written to their file: a version and per object its name and entries. */
public class EntryDocument {

	private final int version;
	private final List<EntryGroup> groups;

	public EntryDocument(int version, List<EntryGroup> groups) {
		this.version = version;
		this.groups = groups;
	}

	/** Adds the version and the groups to {@code builder}. */
	public void writeJson(JsonObjectBuilder builder) {
		JsonArrayBuilder array = Json.createArrayBuilder();
		// Groups keep their list order in the array.
		for (EntryGroup group : groups) {
			JsonArrayBuilder entries = Json.createArrayBuilder();
			for (ViewAnimation animation : group.getAnimations()) {
				JsonObjectBuilder entry = Json.createObjectBuilder();
				animation.writeJson(entry);
				entries.add(entry);
			}
			// A group with no target is written with an empty target name.
			array.add(Json.createObjectBuilder()
					.add("target", group.getTarget() != null ? group.getTarget().getName() : "")
					.add("entries", entries));
		}
		// Adds to the caller's builder; a version or groups key already there is replaced.
		builder.add("version", version).add("groups", array);
	}
}
