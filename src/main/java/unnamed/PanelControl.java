/*
 * Builds the button of a property entry. The factory makes it, and its first selection and enabled
 * state come from the context and the key. Unless the factory supplies its own handler, a click
 * either performs the key's action or writes back to the context: the toggle state for a toggle
 * button, or TRUE for a plain button.
 */
package unnamed;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JToggleButton;

/** A button of a property pane: it runs the key's action, or sets the key's value in the context. */
public class PanelControl extends PanelEntry {

	protected final ButtonFactory factory;

	public PanelControl(Messages title, BindingKey key, Context2 context, ButtonFactory factory, LayoutSpec layout) {
		super(title, key, context, layout);
		this.factory = factory;
	}

	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected JComponent createControl() {
		AbstractButton button = factory.create();
		button.putClientProperty(Context2.class, context);
		// Only a value equal to Boolean.TRUE selects the toggle; null or any other value leaves it
		// unselected.
		if (button instanceof JToggleButton)
			button.setSelected(Boolean.TRUE.equals(context.getValue(key)));
		if (key instanceof ActionBinding)
			button.setEnabled(((ActionBinding) key).getState(context) == EditState.ENABLED);
		if (!factory.hasHandler()) {
			button.addActionListener(e -> {
				if (key instanceof ActionBinding)
					((ActionBinding) key).perform(context, button);
				else
					context.setValue(key, button instanceof JToggleButton ? button.isSelected() : Boolean.TRUE);
			});
		}
		return button;
	}
}
