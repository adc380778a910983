/*
 * Drives the toolbar against a stub scene view that keeps modes in fields and counts view resets.
 * applyChoice sets the view kind and secondary mode and resets the view once. A button in the
 * toolbar's third component is then checked against the selected node's flag after refreshState.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JButton;
import javax.swing.JToolBar;

import org.junit.jupiter.api.Test;

class MainToolBarTest {

	/** The settings of a view, as a scene view keeps them. */
	static class Settings implements SceneView {
		/**
		 * The selected node the toolbar reads; its flag 2 decides whether the checked button is
		 * enabled.
		 */
		BaseSurface node;
		/**
		 * The modes start at 1, 2 and 1, so the values applyChoice writes can be told apart;
		 * resets counts resetView calls.
		 */
		int primary = 1, secondary = 2, kind = 1, resets;

		public BaseSurface getSelectedNode() { return node; }
		public int getPrimaryMode() { return primary; }
		public void setPrimaryMode(int c) { primary = c; }
		public int getSecondaryMode() { return secondary; }
		public void setSecondaryMode(int c) { secondary = c; }
		public int getViewKind() { return kind; }
		public void setViewKind(int c) { kind = c; }
		public boolean isShowLabels() { return false; }
		public void setShowLabels(boolean b) { }
		public void setAutoFit(boolean b) { }
		public void setShowAxes(boolean b) { }
		public void setShowHidden(boolean b) { }
		public void setCpEnabled(boolean v) { }
		public void setLocked(boolean v) { }
		/**
		 * Counting resets lets the test assert that applyChoice resets the view exactly once.
		 */
		public void resetView() { resets++; }
		public void refreshAll() { }
		public void addSelectedToEditor() { }
		public void addSelectedToEditorList() { }
		public void refreshSelected() { }
		public void removeSelectedFromEditor() { }
		public void confirmDelete() { }
	}

	@Test
	void choiceSetsViewModesAndFollowsEditableFlag() {
		Settings settings = new Settings();
		settings.node = new BaseSurface("wall") {
			@Override
			public double getMeasure() {
				return 90;
			}
		};
		MainToolBar bar = new MainToolBar(settings);
		bar.applyChoice(2, 1, 1);
		assertEquals(2, settings.kind);
		assertEquals(1, settings.secondary);
		assertEquals(1, settings.resets);
		// The third toolbar component is a nested toolbar; its second button starts disabled while
		// the node lacks flag 2.
		JToolBar buttons = (JToolBar) bar.getToolBar().getComponent(2);
		JButton first = (JButton) buttons.getComponent(1);
		assertFalse(first.isEnabled());
		settings.node.setFlag((byte) 2, true);
		// refreshState re-reads the node after its flag changes, and the button becomes enabled.
		bar.refreshState();
		assertTrue(first.isEnabled());
	}
}
