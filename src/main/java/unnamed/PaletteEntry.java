package unnamed;

/** Entries of the program's colour palette. */
public class PaletteEntry {
	private static PaletteEntry[] entries;

	public static void setEntries(PaletteEntry[] values) {
		// Keeps the given array itself, so later changes to it show here.
		entries = values;
	}
}
