package unnamed;

/** How the transform handle changes the selected element: not at all, by moving it or by turning it. */
public enum TransformType {
	/**
	 * In DEFAULT, Transformer2 ignores every step.
	 */
	DEFAULT, TRANSLATE, ROTATE
}
