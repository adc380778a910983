package unnamed;

/** While the project's window has the focus, offers the key presses to the window's key handler first. */
public class FocusRefresher3 extends FocusHandler2 {

	public FocusRefresher3(KeyHandler owner, Project project) {
		// Acts just as FocusHandler2 for the given owner.
		super(owner);
	}
}
