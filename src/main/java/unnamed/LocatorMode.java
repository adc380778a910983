package unnamed;

/** How a pack locates the files it refers to. */
public enum LocatorMode {
	/** By the paths that the pack holds, as older packs do. */
	LOCATOR_LEGACY
}
