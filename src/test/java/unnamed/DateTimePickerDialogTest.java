/*
 * Tests that the date and time dialog combines the picker's date with the value of its time
 * spinner when OK is pressed, including when the date has been cleared. The components are reached
 * by position: content pane child 0 holds the date panel and then the time panel, and child 1
 * holds the buttons, with OK first. Both tests open the same dialog, set to 17 May 2024 at
 * 9:30:15.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JSpinner;

import org.jdesktop.swingx.JXDatePicker;
import org.junit.jupiter.api.Test;

class DateTimePickerDialogTest {

	@Test
	void okTakesTheDateAndTheSpinnersTime() {
		DateTimePickerDialog dialog = dialogOnMay17();
		Container mid = (Container) dialog.getContentPane().getComponent(0);
		// In the time panel, component 1 is the spinner for the hour of day; setting it to 21
		// replaces the 9 of the starting time.
		Container time = (Container) mid.getComponent(1);
		((JSpinner) time.getComponent(1)).setValue(21);
		Container buttons = (Container) dialog.getContentPane().getComponent(1);
		((JButton) buttons.getComponent(0)).doClick();

		assertTrue(dialog.isConfirmed());
		Calendar r = Calendar.getInstance();
		r.setTime(dialog.getDate());
		assertEquals(2024, r.get(Calendar.YEAR));
		assertEquals(Calendar.MAY, r.get(Calendar.MONTH));
		assertEquals(17, r.get(Calendar.DAY_OF_MONTH));
		assertEquals(21, r.get(Calendar.HOUR_OF_DAY));
		// The minute stays at 30 from the starting time because only the hour spinner was changed.
		assertEquals(30, r.get(Calendar.MINUTE));
	}

	@Test
	void okWithTheDateClearedKeepsTheDayAndTakesTheTime() {
		DateTimePickerDialog dialog = dialogOnMay17();
		Container mid = (Container) dialog.getContentPane().getComponent(0);
		Container datePanel = (Container) mid.getComponent(0);
		// Every JXDatePicker in the date panel is cleared, yet the result below still falls on day
		// 17, so the dialog keeps the day it was opened with.
		for (java.awt.Component picker : datePanel.getComponents())
			if (picker instanceof JXDatePicker)
				((JXDatePicker) picker).setDate(null);
		((JSpinner) ((Container) mid.getComponent(1)).getComponent(1)).setValue(21);
		((JButton) ((Container) dialog.getContentPane().getComponent(1)).getComponent(0)).doClick();

		assertTrue(dialog.isConfirmed());
		Calendar r = Calendar.getInstance();
		r.setTime(dialog.getDate());
		assertEquals(17, r.get(Calendar.DAY_OF_MONTH));
		assertEquals(21, r.get(Calendar.HOUR_OF_DAY));
	}

	/** A date and time dialog opened on 17 May 2024, 9:30:15. */
	private static DateTimePickerDialog dialogOnMay17() {
		// Calendar.getInstance uses the default time zone, and the test reads the result in that
		// same zone, so the assertions do not depend on the zone.
		Calendar c = Calendar.getInstance();
		c.set(2024, Calendar.MAY, 17, 9, 30, 15);
		return new DateTimePickerDialog(DateTimePickerDialog.MODE_DATE_TIME, c.getTime(), false);
	}
}
