package unnamed;

/** How the view turns while the mouse drags it. */
public enum RotationMode {
	SMOOTH, MANUAL
}
