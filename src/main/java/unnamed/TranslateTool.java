package unnamed;

import geometry.Matrix42;

import java.awt.Component;

import org.jogamp.vecmath.Vector3d;

/** The edit tool that moves the edited element: a sphere marks the place in point-of-view views. */
public class TranslateTool extends EditTool {

	/** Key of the edition's place, a {@link Matrix42}. */
	public static final String POSITION = "position";

	public TranslateTool(EditListener listener) {
		super(TransformType.TRANSLATE, listener);
		addElement(new SphereHandle(this));
	}

	/** X/Y/Z fields: a change puts the place into the edition and tells the listener. */
	@Override
	protected Component createComponent() {
		Vector3Panel panel = new Vector3Panel(null, false);
		panel.addListener(p -> {
			// A pure move: no rotation, the fields' values as offset.
			Matrix42 m = new Matrix42();
			m.setIdentity();
			m.setTranslation(new Vector3d(p));
			// Stored under POSITION before the listener is told, so the listener reads the new
			// place.
			getEdition().put(POSITION, m);
			notifyListener(getType(), getEdition());
		});
		return panel;
	}
}
