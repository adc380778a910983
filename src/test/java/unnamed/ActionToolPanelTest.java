/*
 * Drives an ActionToolPanel bound to a 3-D position through its buttons, which the tests press by
 * index. pickAt wraps a point in a mouse-click pick, which is fed to handleClick as if picked in a
 * view. The panel registers the tool it starts as AppContext1's active tool and clears it when the
 * tool ends; both tests check this alongside the panel's value.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import geometry.Point32;

class ActionToolPanelTest {

	private static Element4 pickAt(double x, double y, double z) {
		return new Element4().setProjection(new CurveItem(new Point32(x, y, z), InputType.MOUSE_CLICK));
	}

	/**
	 * Only direct children that are buttons are kept, in layout order; the tests expect four, so a
	 * button nested in a sub-panel would not be found and the indices would shift.
	 */
	private static List<AbstractButton> buttons(ActionToolPanel panel) {
		List<AbstractButton> buttons = new ArrayList<>();
		for (java.awt.Component c : panel.getComponents()) {
			if (c instanceof AbstractButton) {
				buttons.add((AbstractButton) c);
			}
		}
		return buttons;
	}

	@Test
	void dragToolMovesThePositionTowardsTheSecondPickAndEnds() throws Exception {
		ActionToolPanel panel = new ActionToolPanel(Messages.DEFAULT, false, false, BindingMode.POSITION3, EditState.ENABLED, null);
		List<String> told = new ArrayList<>();
		panel.setListener(new PositionInput.Listener() {
			public void targetChosen(Target target) {
				told.add("target");
			}

			public void pointChosen(Point32 point) {
				told.add("point " + point);
			}

			public void pointMoved(Point32 point) {
				told.add("moved");
			}

			public void finished() {
				told.add("finished");
			}
		});
		List<AbstractButton> buttons = buttons(panel);
		assertEquals(4, buttons.size());

		// No tool is active yet, so the pick is not consumed.
		assertFalse(panel.handleClick(pickAt(0, 0, 0)));
		buttons.get(1).doClick();
		assertTrue(panel.hasActiveTool());
		assertTrue(AppContext1.getInstance().getActiveTool() instanceof DragTool);
		// The first pick reports the target and then the chosen point to the listener, in that
		// order.
		assertTrue(panel.handleClick(pickAt(1, 1, 1)));
		assertEquals(List.of("target", "point (1.0, 1.0, 1.0)"), told);
		assertTrue(panel.handleClick(pickAt(1, 1, 4)));
		// An empty task run with invokeAndWait returns only after every event already queued on
		// the event dispatch thread has run, so work the panel posted there is done before the
		// value is read.
		SwingUtilities.invokeAndWait(() -> {
		});
		assertEquals(new Point32(0, 0, 1), panel.getValue());
		assertFalse(panel.hasActiveTool());
		assertNull(AppContext1.getInstance().getActiveTool());
		assertTrue(told.contains("finished"));

		// The fourth button puts the value back to the origin.
		buttons.get(3).doClick();
		assertEquals(new Point32(0, 0, 0), panel.getValue());
	}

	@Test
	void selectToolThatEndsWithoutAResultIsCleanedUp() {
		ActionToolPanel panel = new ActionToolPanel(Messages.DEFAULT, false, false, BindingMode.POSITION3, EditState.ENABLED, null);
		buttons(panel).get(2).doClick();
		assertTrue(AppContext1.getInstance().getActiveTool() instanceof SelectTool);

		// Running the select tool with null returns null; the panel then drops the tool without
		// changing its value.
		assertNull(AppContext1.getInstance().getActiveTool().run(null));
		assertFalse(panel.hasActiveTool());
		assertEquals(new Point32(0, 0, 0), panel.getValue());
	}
}
