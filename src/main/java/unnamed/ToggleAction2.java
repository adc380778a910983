package unnamed;

/** Toggles the tool button 2 of the timer window. */
public class ToggleAction2 extends ToggleAction1 {
	private static final long serialVersionUID = 1L;

	public ToggleAction2(TimerWindow owner, String name) {
		// Flips the button the event came from, as ToggleAction1 does.
		super(owner, name);
	}
}
