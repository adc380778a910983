package unnamed;

/** The stage an application context has reached. */
public enum LifecycleState {
	CREATED,
	INITIALIZED;

	public boolean is(LifecycleState state) {
		// Identity check: a later stage does not count as this one.
		return this == state;
	}
}
