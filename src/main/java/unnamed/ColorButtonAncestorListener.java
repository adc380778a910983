package unnamed;

import javax.swing.colorchooser.ColorSelectionModel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeListener;

/** Follows a colour model while its button is shown, and lets it go when the button is taken away. */
class ColorButtonAncestorListener implements AncestorListener {
    private final ColorSelectionModel model;
    private final ChangeListener listener;

    ColorButtonAncestorListener(ColorSelectionModel model, ChangeListener listener) {
        this.model = model;
        this.listener = listener;
    }

    @Override
    public void ancestorAdded(AncestorEvent event) {
        // Removing first keeps the listener from being added twice if the button is shown again
        // without first being taken away.
        model.removeChangeListener(listener);
        model.addChangeListener(listener);
        // Called once with a null event so the button catches up on changes made while hidden; the
        // listener must accept null.
        listener.stateChanged(null);
    }

    @Override
    public void ancestorRemoved(AncestorEvent event) {
        model.removeChangeListener(listener);
    }

    @Override
    public void ancestorMoved(AncestorEvent event) {
    }
}
