package unnamed;

/** While the project's window has the focus, offers the key presses to the window's key handler first. */
public class FocusHandler4 extends FocusHandler2 {

	public FocusHandler4(KeyHandler owner, Project project) {
		// Acts just as FocusHandler2 for the given owner.
		super(owner);
	}
}
