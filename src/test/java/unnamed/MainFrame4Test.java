package unnamed;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Map;

import org.junit.jupiter.api.Test;

class MainFrame4Test {

	/** The main window as far as it is built: its constructor stops at a hidden icon path, after it made its project. */
	static MainFrame4 frame() {
		if (MainFrame4.getInstance() == null)
			assertThrows(StringIndexOutOfBoundsException.class, () -> new AppContext3().start(null, null, Map.of()));
		return MainFrame4.getInstance();
	}

	@Test
	void startBehindTheGateOpensTheMainWindowUpToItsHiddenIconPath() {
		MainFrame4 frame = frame();
		AppContext3 app = frame.getController();
		assertSame(frame, app.getMainFrame());
		assertSame(app.getProject(), frame.getProject());
	}
}
