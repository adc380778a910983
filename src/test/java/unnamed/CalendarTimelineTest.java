/*
 * Clicks a CalendarTimeline and checks which project item becomes active. One item running from
 * March to September 2024 is put into the frame's project, and the view is focused on January
 * 2024. The project is laid out with the timeline's own band, label and item sizes. A left click
 * 500 pixels right of the label column, inside the item's row, selects the item and makes
 * LabelBuilder return its summary. A right click near the bottom of an empty timeline selects
 * nothing.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.event.MouseEvent;
import java.util.Calendar;

import org.junit.jupiter.api.Test;

class CalendarTimelineTest {

	@Test
	void clickOnAnItemsBarMakesItTheActiveOneThatTheLabelLists() {
		MainFrame4 frame = MainFrame4Test.frame();
		Project project = frame.getProject();
		Folder folder = new Folder();
		ProjectItem item = new ProjectItem();
		item.setName("survey");
		folder.getItems().add(item);
		project.getFolders().add(folder);
		CalendarTimeline timeline = new CalendarTimeline(frame);
		timeline.setSize(1400, 400);
		timeline.getFocus().set(2024, Calendar.JANUARY, 1, 0, 0, 0);
		item.getStart().set(2024, Calendar.MARCH, 1, 0, 0, 0);
		item.getEnd().set(2024, Calendar.SEPTEMBER, 1, 0, 0, 0);
		// The row y read below comes from this layout pass, so it must run before the click
		// position is worked out.
		project.updateLayout(CalendarTimeline.TOP_BAND_Y, CalendarTimeline.BOTTOM_BAND_Y, CalendarTimeline.LABEL_WIDTH,
				CalendarTimeline.ITEM_HEIGHT, CalendarTimeline.ITEM_SPACING, CalendarTimeline.ITEM_TEXT_SIZE);
		int x = CalendarTimeline.LABEL_WIDTH + 500;
		int y = item.getRowY() + CalendarTimeline.ITEM_SPACING / 2;

		timeline.mouseClicked(new MouseEvent(timeline, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));

		PaintState state = (PaintState) timeline.getSelection();
		assertSame(item, state.activeItem);
		assertEquals(item.toSummary(), new LabelBuilder(timeline).getLabel());

		CalendarTimeline empty = new CalendarTimeline(frame);
		empty.setSize(1400, 400);
		empty.mouseClicked(new MouseEvent(empty, MouseEvent.MOUSE_CLICKED, 0, 0, x, 390, 1, false, MouseEvent.BUTTON3));
		assertNull(((PaintState) empty.getSelection()).activeItem);
		// The folders are cleared at the end so the item does not stay in the frame's project.
		project.getFolders().clear();
	}
}
