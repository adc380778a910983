/*
 * Tests four parts of TransformHandle: the axis-constraint setters and the change events they
 * fire, the static snap-point and guide-drawing helpers, the measuring notice on the status bar
 * shared through Document2, and the conditions canSnapToTarget checks. Each test builds its own
 * handle rather than using the shared instance.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.jogamp.java3d.BranchGroup;
import org.junit.jupiter.api.Test;

import geometry.Point32;
import geometry.Point33;

class TransformHandleTest {

	@Test
	void axisConstraintsFireChangesAndAllThreeMeanNone() {
		TransformHandle handle = new TransformHandle();
		List<TransformHandleChange> changes = new ArrayList<>();
		handle.addListener(e -> changes.add(e.getChange()));
		handle.setConstrainedX(true);
		handle.setConstrainedZ(true);
		// X and Z, each set on its own, are both kept.
		assertArrayEquals(new boolean[] { true, false, true }, handle.getConstraints());
		handle.setConstrainedY(true);
		// Setting the third axis clears all three. The listener still receives one change per
		// setter call, three in all.
		assertArrayEquals(new boolean[] { false, false, false }, handle.getConstraints());
		assertEquals(3, changes.size());
	}

	@Test
	void snapPointFollowsTheLockedAxisOrPlaneAndDrawsItsGuide() {
		Point33 dragged = new Point33(3f, 4f, 5f);
		Point33 origin = new Point33(1f, 1f, 1f);
		// Locking x keeps x from the dragged point and takes y and z from the origin, so (3, 4, 5)
		// and (1, 1, 1) give (3, 1, 1).
		Point32 onX = TransformHandle.computeSnapPoint(dragged, origin, null, true, false, false, false);
		assertEquals(new Point32(3, 1, 1), onX);
		BranchGroup guides = new BranchGroup();
		// A single drawAxes call adds exactly one guide child to the group.
		TransformHandle.drawAxes(guides, null, false, false, "", Color.red, null, null);
		assertEquals(1, guides.numChildren());
		// Locking both x and y keeps both values from the dragged point, giving (3, 4, 1).
		Point32 onXY = TransformHandle.computeSnapPoint(dragged, origin, null, true, true, false, false);
		assertEquals(new Point32(3, 4, 1), onXY);
		// With the last flag true, the dragged point comes back unchanged despite the x lock.
		Point32 snapping = TransformHandle.computeSnapPoint(dragged, origin, null, true, false, false, true);
		assertEquals(new Point32(3, 4, 5), snapping);
	}

	@Test
	void measuringShowsItsNoticeInTheStatusBarUntilItEnds() {
		TransformHandle handle = new TransformHandle();
		// Starting to measure posts a TextStatusNotice. Stopping removes it and turns isMeasuring
		// off.
		handle.setMeasuring(true, new Account2(), new Account2());
		StatusNotice notice = Document2.getStatusBar().getCurrentNotice();
		assertTrue(notice instanceof TextStatusNotice);
		handle.setMeasuring(false, null, null);
		assertNull(Document2.getStatusBar().getCurrentNotice());
		assertFalse(handle.isMeasuring());
	}

	@Test
	void snappingToTheTargetNeedsASelectedElementAnEditableNodeAndARunningInteraction() {
		// With the element selected, a running interaction, an editable node and TRANSLATE mode,
		// canSnapToTarget is true. The test then breaks one condition at a time and restores it. A
		// non-editable node, a finished interaction and an element whose container is another node
		// each make the result false.
		TransformHandle handle = new TransformHandle();
		Container2 node = new Container2("node");
		Element4 element = new Element4();
		element.selected = true;
		CaptureSource view = new CaptureSource(new Document2());
		view.setElement(element);
		EventContext interaction = new EventContext();
		handle.setTarget(interaction);
		handle.transformMode = TransformType.TRANSLATE;
		assertTrue(handle.canSnapToTarget(node, view));
		node.setEditable(false);
		assertFalse(handle.canSnapToTarget(node, view));
		node.setEditable(true);
		interaction.setFinished(true);
		assertFalse(handle.canSnapToTarget(node, view));
		interaction.setFinished(false);
		element.container = new Container2("other");
		assertFalse(handle.canSnapToTarget(node, view));
	}
}
