package unnamed;

/** Opens files and addresses with the desktop's programs. */
public class DesktopOpener {

	private final String value;

	/** A holder of the value, to be opened as the given type (a file or an address). */
	public DesktopOpener(String value, Class<?> type) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
