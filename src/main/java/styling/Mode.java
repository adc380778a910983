package styling;

/** How an element's style draws it. */
public enum Mode {
	STANDARD
}
