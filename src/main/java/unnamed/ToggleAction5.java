package unnamed;

/** Toggles the tool button 5 of the timer window. */
public class ToggleAction5 extends ToggleAction1 {
	private static final long serialVersionUID = 1L;

	public ToggleAction5(TimerWindow owner, String name) {
		// Flips the source button as ToggleAction1 does.
		super(owner, name);
	}
}
