/*
 * Base ListSelectionListener that holds an owner, a key and a component for subclasses to use,
 * while valueChanged here does nothing, so selection changes take effect only where a subclass
 * overrides it.
 */
package unnamed;

import java.awt.Component;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ComponentSelectionListener implements ListSelectionListener {

    protected Component component;
    protected Object owner = null;
    protected String key;

    public ComponentSelectionListener(Object owner, String key, Component component) {
        this.owner = owner;
        this.key = key;
        this.component = component;
    }

    @Override
    public void valueChanged(ListSelectionEvent lse) {
    }
}
