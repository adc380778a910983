package unnamed;

import javax.swing.JToggleButton;

/** The buttons of the details of a container. */
public final class DetailBindings {

	/** Draws the container's pivot points, or stops drawing them. */
	public static final ActionBinding<Container2, ButtonFactory> pivotsDrawn = Context2.createBinding(BindingMode.BOOLEAN,
			PropagationProperty.PIVOTS_DRAWN.name(),
			c -> new ButtonFactory(Messages.EMPTY, Messages.EMPTY, null, 0, c.hasPivots() ? EditState.ENABLED : EditState.DISABLED,
					false, JToggleButton.class),
			(c, source) -> c.setValue(PropagationProperty.PIVOTS_DRAWN, !Boolean.TRUE.equals(c.getValue(PropagationProperty.PIVOTS_DRAWN))),
			c -> c.hasPivots() ? EditState.ENABLED : EditState.DISABLED);

	/**
	 * The toggle is enabled only while the container has pivots; a press flips the drawn flag, a
	 * missing value counting as off.
	 */
	private DetailBindings() {
	}
}
