package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The kind of a model node; a kind can hold members, such as the file formats of a group. */
public enum Kind {
	NONE, GROUP, CLOUD;

	/**
	 * Each constant has one list for the whole program. The copy-on-write list lets members be
	 * added while another thread loops over it.
	 */
	private final List<Object> members = new CopyOnWriteArrayList<>();

	/** Adds a member to the kind. */
	public void add(Object member) {
		members.add(member);
	}

	/** The point-cloud format of the file type, or null. */
	public Object getFormat(Attribute type) {
		for (ExportOptions format : ExportOptions.values())
			if (format.getFileType().equals(type))
				return format;
		return null;
	}

	/** The member that reads files of the type: a registered one, else one of the formats the program reads itself; null for none. */
	public Object resolve(Attribute type) {
		// Registered members win over the program's own formats for the same type.
		for (Object member : members) {
			if (member instanceof FileOptions && ((FileOptions) member).getDescriptor().equals(type)) {
				return member;
			}
		}
		for (FileValidator format : FileValidator.values()) {
			if (format.getDescriptor().equals(type)) {
				return format;
			}
		}
		return null;
	}

	/** The file filters of the members' types; with {@code withOwn} the program's own formats too, with {@code withAll} one for every file. */
	public List<javafx.stage.FileChooser.ExtensionFilter> getFilters(boolean withAll, boolean withOwn) {
		List<javafx.stage.FileChooser.ExtensionFilter> filters = new java.util.ArrayList<>();
		for (Object member : members) {
			if (member instanceof FileOptions) {
				String name = ((FileOptions) member).getDescriptor().getName();
				// The pattern is "*" plus the descriptor's name, so it matches files whose name
				// ends with that name.
				filters.add(new javafx.stage.FileChooser.ExtensionFilter(name, "*" + name));
			}
		}
		if (withOwn) {
			for (FileValidator format : FileValidator.values()) {
				String name = format.getDescriptor().getName();
				filters.add(new javafx.stage.FileChooser.ExtensionFilter(name, "*" + name));
			}
		}
		// The all-files filter always comes last, after the members' and own formats.
		if (withAll) {
			filters.add(new javafx.stage.FileChooser.ExtensionFilter("*", "*.*"));
		}
		return filters;
	}
}
