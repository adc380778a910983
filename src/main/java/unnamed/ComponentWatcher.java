/*
 * Refreshes a value binding whenever its component becomes visible: directly through the component
 * listener, or through the ancestor listener when Swing reports the component or an ancestor being
 * made visible.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/** Shows a binding's value again whenever its component is shown. */
class ComponentWatcher extends ComponentAdapter implements AncestorListener, ComponentListener {

	private final ValueBinding<?> binding;

	ComponentWatcher(ValueBinding<?> binding) {
		this.binding = binding;
	}

	/**
	 * Both visibility events end here; null is passed as the refresh argument.
	 */
	private void refresh() {
		binding.refresh(null);
	}

	@Override
	public void componentShown(ComponentEvent e) {
		refresh();
	}

	@Override
	public void ancestorAdded(AncestorEvent event) {
		refresh();
	}

	@Override
	public void ancestorRemoved(AncestorEvent event) {
	}

	@Override
	public void ancestorMoved(AncestorEvent event) {
	}
}
