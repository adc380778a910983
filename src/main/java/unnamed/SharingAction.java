/*
 * A Swing action that flips a document's SHARE value each time it fires, but only while the
 * document reports itself shareable.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Shares a document with all users, or stops sharing it. */
public class SharingAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private final Document3 document;

	public SharingAction(String name, Document3 document) {
		super(name);
		this.document = document;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// An unset or non-true SHARE value counts as off, so the first firing turns sharing on.
		if (document.isShareable())
			document.setValue(PropagationProperty.SHARE, !Boolean.TRUE.equals(document.getValue(PropagationProperty.SHARE)));
	}
}
