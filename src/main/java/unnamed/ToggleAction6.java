package unnamed;

/** Toggles the tool button 6 of the timer window. */
public class ToggleAction6 extends ToggleAction1 {
	private static final long serialVersionUID = 1L;

	public ToggleAction6(TimerWindow owner, String name) {
		// Behaves exactly as ToggleAction1.
		super(owner, name);
	}
}
