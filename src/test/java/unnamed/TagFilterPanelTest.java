/*
 * Builds a TagFilterPanel over a Sizes holder with two entries, each with a single tag. It counts
 * the JPanel cards in the panel's popup list to check filtering by tag. The frame is shown with
 * the bell button as the Sizes anchor. It is disposed in finally, so a failed assertion leaves no
 * window open.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class TagFilterPanelTest {

	@Test
	void theListShowsOnlyTheNotificationsOfTheSelectedTag() {
		JFrame frame = new JFrame();
		JButton anchor = new JButton("bell");
		frame.add(anchor);
		frame.setSize(800, 600);
		frame.setVisible(true);
		try {
			Sizes sizes = new Sizes();
			sizes.window = frame;
			sizes.anchor = anchor;
			sizes.entries.put("1", entry("review"));
			sizes.entries.put("2", entry("other"));
			TagFilterPanel panel = new TagFilterPanel(sizes);
			assertEquals(2, shownCards(panel));

			// The tag is given both to the Sizes field and to refresh, and only the entry tagged
			// review must stay.
			sizes.selectedTag = "review";
			panel.refresh("review");
			assertEquals(1, shownCards(panel));
		} finally {
			frame.dispose();
		}
	}

	private static ErrorReporter entry(String tag) {
		// Copies the tag into an ArrayList, so the entry returns a modifiable list instead of the
		// List.of result.
		List<String> tags = new ArrayList<>(List.of(tag));
		return new ErrorReporter() {
			@Override
			public List<String> getItems() {
				return tags;
			}

			@Override
			public Component getViewFor(ViewState state) {
				return new JPanel();
			}
		};
	}

	/**
	 * Counts only the JPanel children of the list panel in the popup's first component, so any
	 * other kind of child is skipped.
	 */
	private static int shownCards(TagFilterPanel panel) {
		int count = 0;
		for (Component c : ((FilterPanel) panel.popupMenu.getComponent(0)).getListPanel().getComponents())
			if (c instanceof JPanel)
				count++;
		return count;
	}
}
