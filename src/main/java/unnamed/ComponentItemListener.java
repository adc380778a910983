/*
 * Base ItemListener that keeps an owner object, a key and a target component for subclasses, while
 * its own itemStateChanged ignores every event, so only overriding subclasses react.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class ComponentItemListener implements ItemListener {

    protected Component component;
    protected Object owner = null;
    protected String key;

    public ComponentItemListener(Object owner, String key, Component component) {
        this.owner = owner;
        this.key = key;
        this.component = component;
    }

    @Override
    public void itemStateChanged(ItemEvent ie) {
    }

}
