package unnamed;

import java.nio.file.Paths;

/** The kind of a setting, which tells the control that edits it. */
public enum SettingType {
	PATH, FOLDER_PATH, BOOLEAN, STRING_LOG, BUTTON;

	/** The value of the setting written as {@code text}. */
	public Object parse(String text) {
		switch (this) {
		case PATH:
		case FOLDER_PATH:
			// Blank text gives null, not an empty path; spaces around the text are trimmed.
			return text.isBlank() ? null : Paths.get(text.trim());
		case BOOLEAN:
			// Anything but "true", ignoring case, gives false.
			return Boolean.valueOf(text.trim());
		default:
			return text;
		}
	}
}
