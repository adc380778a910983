package unnamed;

/** Opens files and addresses with the desktop's programs. */
public class DesktopOpener {

	private final String platform;
	private final Class<?> targetType;

	/** An opener on the named platform of targets of the given type (a path or an address). */
	public DesktopOpener(String platform, Class<?> targetType) {
		this.platform = platform;
		this.targetType = targetType;
	}
}
