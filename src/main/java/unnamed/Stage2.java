package unnamed;

/** The stage of a detection job. */
public enum Stage2 {
	/**
	 * StatusEffect starts every message at DETECT.
	 */
	DETECT, PROPAG, TEXTURING
}
