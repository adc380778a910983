package selection;

/** How a selection acts on the rest of the scene: not at all, shown alone, or hidden. */
public enum ExcludeMode {
	NONE, ISOLATE, EXCLUDE
}
