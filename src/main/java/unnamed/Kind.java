package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The kind of a model node; a kind can hold members, such as the file formats of a group. */
public enum Kind {
	NONE, GROUP, CLOUD;

	private final List<Object> members = new CopyOnWriteArrayList<>();

	/** Adds a member to the kind. */
	public void add(Object member) {
		members.add(member);
	}

	/** The filters of the files of the point-cloud formats; none when a folder is chosen. */
	public List<ExtensionFileFilter> getFilters(boolean directory, boolean all) {
		List<ExtensionFileFilter> filters = new java.util.ArrayList<>();
		if (!directory)
			for (ExportOptions format : ExportOptions.values())
				filters.add(new ExtensionFileFilter(format.getDisplayName(), new String[] {format.getFileType().getExtension()}));
		return filters;
	}

	/** The point-cloud format of the file type, or null. */
	public Object getFormat(Attribute type) {
		for (ExportOptions format : ExportOptions.values())
			if (format.getFileType().equals(type))
				return format;
		return null;
	}
}
