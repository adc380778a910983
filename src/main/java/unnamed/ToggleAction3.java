package unnamed;

/** Toggles the tool button 3 of the timer window. */
public class ToggleAction3 extends ToggleAction1 {
	private static final long serialVersionUID = 1L;

	public ToggleAction3(TimerWindow owner, String name) {
		// Same behaviour as ToggleAction1; only the class differs.
		super(owner, name);
	}
}
