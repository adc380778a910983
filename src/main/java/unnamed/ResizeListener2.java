package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.AbstractButton;

/**
 * Sets the colour tab of the display preferences anew when it is shown, and keeps the palette chosen with its two
 * radio buttons when it is hidden.
 */
class ResizeListener2 extends ComponentAdapter {

	private final Runnable refreshView;
	private final Runnable refreshControls;
	private final AbstractButton first;
	private final AbstractButton second;
	private final ColorState state;

	ResizeListener2(Runnable refreshView, Runnable refreshControls, AbstractButton first, AbstractButton second, ColorState state) {
		this.refreshView = refreshView;
		this.refreshControls = refreshControls;
		this.first = first;
		this.second = second;
		this.state = state;
	}

	@Override
	public void componentShown(ComponentEvent e) {
		// The view is refreshed before the controls that describe it.
		refreshView.run();
		refreshControls.run();
	}

	@Override
	public void componentHidden(ComponentEvent e) {
		// The first button wins if both are selected; with neither selected null is stored and no
		// palette is chosen.
		state.value = first.isSelected() ? Boolean.TRUE : second.isSelected() ? Boolean.FALSE : null;
	}
}
