package unnamed;

/** Toggles the tool button 4 of the timer window. */
public class ToggleAction4 extends ToggleAction1 {
	private static final long serialVersionUID = 1L;

	public ToggleAction4(TimerWindow owner, String name) {
		// Inherits ToggleAction1's flip of the source button.
		super(owner, name);
	}
}
