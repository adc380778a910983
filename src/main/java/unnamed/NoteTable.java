package unnamed;

import javax.swing.JOptionPane;

/** Writes the notes of the project's bookings and categories. */
public class NoteTable {

	/** Asks for the note of the category. */
	public void addCategoryNote(MainFrame4 frame, Category category) {
		// Null means the dialog was cancelled and the comment stays as it was. An empty answer
		// clears it.
		String note = JOptionPane.showInputDialog(frame, category.getName(), category.getComment());
		if (note == null)
			return;
		category.setComment(note);
		// A category without a booking has nothing to refresh.
		if (category.getBooking() != null)
			frame.getProject().refreshBooking(category.getBooking());
	}

	/** Asks for the note of the booking. */
	public void addBookingNote(MainFrame4 frame, Booking booking) {
		// Cancel gives null and keeps the note; OK with an empty field clears it.
		String note = JOptionPane.showInputDialog(frame, booking.getName(), booking.getNote());
		if (note == null)
			return;
		booking.setNote(note);
		frame.getProject().refreshBooking(booking);
	}
}
