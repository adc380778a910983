/*
 * Holds an item's name, parent node id and index as fixed values, plus a changeable map of
 * properties; the name also serves as the group name and the text form.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** An item read from a model archive: its name, the node it belongs to and its properties. */
public class ParsedItem implements Item {

	private final String name;
	private final long parentId;
	private final long index;
	private final Map<String, Object> properties = new HashMap<>();

	public ParsedItem(String name, long parentId, long index) {
		this.name = name;
		this.parentId = parentId;
		this.index = index;
	}

	@Override
	public String getGroupName() {
		return name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public long getParentId() {
		return parentId;
	}

	@Override
	public long getIndex() {
		return index;
	}

	@Override
	public boolean isValid() {
		// An item counts as valid only when its name is non-null and non-empty.
		return name != null && !name.isEmpty();
	}

	@Override
	public void setProperty(String key, Object value, boolean notify) {
		// A later value for the same key replaces the earlier one.
		properties.put(key, value);
	}

	public Object getProperty(String key) {
		return properties.get(key);
	}

	@Override
	public void writeObject(ObjectFileWriter writer, Frame2 frame) throws IOException {
		// Writes only the name as one line; the properties are not written.
		writer.writeLine(name);
	}

	@Override
	public String toString() {
		return name;
	}
}
