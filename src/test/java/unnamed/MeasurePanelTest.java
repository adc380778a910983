/*
 * Checks that the step buttons of a translate panel move the selected items along an axis by the
 * step value. The move happens only when the document has a transformer and the current container
 * is editable. MovedItem records each transform it gets, and the shared selection, container and
 * handle mode are reset after each test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Vector3d;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import geometry.Matrix42;

class MeasurePanelTest {

	/** An item of the selection that keeps the transforms it is given. */
	static class MovedItem implements Item {
		final List<Matrix42> moves = new ArrayList<>();

		@Override
		public String getGroupName() {
			return "moved";
		}

		@Override
		public void writeObject(ObjectFileWriter writer, Frame2 frame) throws IOException {
		}

		@Override
		public void applyTransform(Matrix42 transform) {
			// Each transform passed in is stored as a new Matrix42 built from it, and the list
			// size counts the moves.
			moves.add(new Matrix42(transform));
		}
	}

	@AfterEach
	void clear() {
		// Selection, current container and transform mode are shared singletons, so each one is
		// reset for the next test.
		Selection.getInstance().clear();
		AppContext4.setCurrentContainer(null);
		TransformHandle.getInstance().transformMode = TransformType.DEFAULT;
	}

	@Test
	void stepButtonsMoveTheSelectionAlongTheChosenAxisByTheStepValue() {
		Document2 document = new Document2();
		MeasurePanel panel = new MeasurePanel(document, "", 0, 1, TransformType.TRANSLATE);
		MovedItem item = new MovedItem();
		Selection.getInstance().selectedItems.add(item);
		Container2 container = new Container2("moved");
		AppContext4.setCurrentContainer(container);
		TransformHandle.getInstance().transformMode = TransformType.TRANSLATE;

		// Without a transformer on the document, a step records no move.
		panel.adjustValue(1);
		assertEquals(0, item.moves.size());

		document.setTransformer(new Transformer2());
		panel.adjustValue(1);
		assertEquals(1, item.moves.size());
		Vector3d moved = new Vector3d();
		item.moves.get(0).get(moved);
		// A step of 1 gives the translation (-1, 0, 0): along X, opposite in sign to the step.
		assertEquals(new Vector3d(-1, 0, 0), moved);
		assertNotNull(container.getModifiedDate());

		// Once the container is read-only, a step of -1 adds no further move.
		container.setEditable(false);
		panel.adjustValue(-1);
		assertEquals(1, item.moves.size());
	}
}
