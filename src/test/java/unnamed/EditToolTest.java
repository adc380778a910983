/*
 * Checks the translate edit tool. Only TRANSLATE yields an instance, and setting a listener
 * announces the tool's sphere handle and an edition start. Adding the tool to a point-of-view
 * scene adds one root child, which removal takes away again. An edition start event moves the
 * sphere's transform to the edition's placement, and in top view a new handle has no group.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.TransformGroup;
import org.jogamp.vecmath.Vector3d;
import org.junit.jupiter.api.Test;

import geometry.Matrix42;

class EditToolTest {

	@Test
	void translateToolPutsItsSphereIntoPointOfViewScenesAndMovesItAtTheStart() {
		EditTool tool = EditTool.getInstance(TransformType.TRANSLATE);
		// Asking for the rotate tool returns null.
		assertNull(EditTool.getInstance(TransformType.ROTATE));
		List<Object> told = new ArrayList<>();
		tool.setListener(new EditListener() {
			public void elementAdded(EditElement element) {
				told.add(element);
			}

			public void elementRemoved(EditElement element) {
			}

			public void onEdition(EditionEvent event) {
			}

			public void onEditionState(EditionEvent event, PropertyBag edition) {
				told.add(event);
			}

			public void onTransform(TransformType type, PropertyBag edition) {
			}
		});
		// Setting the listener reports the handle first and then the start state.
		assertTrue(told.get(0) instanceof SphereHandle);
		assertEquals(EditionEvent.EDITION_START, told.get(1));

		CaptureSource view = new CaptureSource(new Document2());
		view.setViewType(ViewType.POV);
		int before = view.getScene().getRoot().numChildren();
		tool.addToScene(view);
		assertEquals(before + 1, view.getScene().getRoot().numChildren());

		SphereHandle sphere = (SphereHandle) told.get(0);
		Matrix42 place = new Matrix42();
		place.setIdentity();
		place.setTranslation(new Vector3d(1, 2, 3));
		PropertyBag edition = new PropertyBag();
		edition.put("", place);
		EditEvent start = new EditEvent(EditionEvent.EDITION_START, edition);
		// The handle must consume the start event and move its group's transform to the
		// translation (1, 2, 3).
		sphere.onEditEvent(start);
		assertTrue(start.isConsumed());
		Transform3D moved = new Transform3D();
		((TransformGroup) sphere.getGroup(view).getUserData()).getTransform(moved);
		Vector3d at = new Vector3d();
		moved.get(at);
		assertEquals(new Vector3d(1, 2, 3), at);

		tool.removeFromScene(view);
		assertEquals(before, view.getScene().getRoot().numChildren());
		view.setViewType(ViewType.TOP_VIEW);
		// A handle asked for its group in top view returns null.
		BranchGroup none = new SphereHandle(new TranslateTool(null)).getGroup(view);
		assertNull(none);
	}
}
