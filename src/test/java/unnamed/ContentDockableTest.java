package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ContentDockableTest {

	@Test
	void theViewStopsAtTheHiddenPrefixOfItsDockId() throws Exception {
		SwingUtilities.invokeAndWait(() -> assertThrows(IllegalArgumentException.class,
				() -> new ContentDockable(new AppContext7(), 1, "source")));
	}

	@Test
	void theHistoryOfTheShownDocumentsGoesBackAndForthAndTellsItsListeners() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			Session content = new Session(new AppContext7());
			List<ImageEvent.Type> events = new ArrayList<>();
			content.attach(event -> events.add(event.getType()));
			Config first = new Config(Paths.get("first.cfg"), Map.of("name", "first"), false);
			Config second = new Config(Paths.get("second.cfg"), Map.of("name", "second"), false);
			content.setDocument(first);
			content.setDocument(second);
			assertEquals(1, content.getPreviousEntries().length);
			assertEquals(0, content.getNextEntries().length);

			content.previous();
			assertSame(first, content.getDocument());
			assertEquals(0, content.getPreviousEntries().length);
			assertEquals(1, content.getNextEntries().length);
			content.setDocument(second);
			assertEquals(1, content.getPreviousEntries().length);
			assertEquals(0, content.getNextEntries().length);
			assertEquals(ImageEvent.Type.EVT_TYPE_HISTORY_CHANGE, events.get(0));
		});
	}
}
