package unnamed;

/** What a quantity measures. */
public enum ChangeKind {
	LENGTH, SURFACE, VOLUME, ANGLE, TIME;

	/** The key under which changes of this kind are sent on the {@link EventBus}. */
	public String key() {
		// For example, LENGTH gives "ChangeKind.LENGTH". Renaming the enum or a constant changes
		// the key.
		return ChangeKind.class.getSimpleName() + "." + name();
	}
}
