/*
 * Maps each theme to its look-and-feel class name and display label, identified by its position in
 * the list; index and fromIndex convert between a theme and its ordinal.
 */
package unnamed;

/** The look-and-feel themes the program offers, in the order of their index. */
public enum LookAndFeelTheme {
	/**
	 * Reordering or inserting constants shifts the index of every later theme, so an index kept
	 * elsewhere would then name a different theme.
	 */
	AERO("com.jtattoo.plaf.aero.AeroLookAndFeel", "Aero"),
	FAST("com.jtattoo.plaf.fast.FastLookAndFeel", "Fast"),
	MCWIN("com.jtattoo.plaf.mcwin.McWinLookAndFeel", "McWin"),
	ALUMINIUM("com.jtattoo.plaf.aluminium.AluminiumLookAndFeel", "Aluminium"),
	GRAPHITE("com.jtattoo.plaf.graphite.GraphiteLookAndFeel", "Graphite"),
	HIFI("com.jtattoo.plaf.hifi.HiFiLookAndFeel", "HiFi"),
	NOIRE("com.jtattoo.plaf.noire.NoireLookAndFeel", "Noire"),
	TEXTURE("com.jtattoo.plaf.texture.TextureLookAndFeel", "Texture"),
	NIMBUS("javax.swing.plaf.nimbus.NimbusLookAndFeel", "Nimbus");

	private final String className;
	private final String label;

	LookAndFeelTheme(String className, String label) {
		this.className = className;
		this.label = label;
	}

	/** The theme at the given index. */
	public static LookAndFeelTheme fromIndex(int index) {
		// An index outside 0 to 8 throws ArrayIndexOutOfBoundsException; fromIndex(8) gives
		// NIMBUS.
		return values()[index];
	}

	public int index() {
		return ordinal();
	}

	public String getClassName() {
		return className;
	}

	public String getLabel() {
		return label;
	}
}
