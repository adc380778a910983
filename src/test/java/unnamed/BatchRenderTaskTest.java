/*
 * Runs BatchRenderTask.doInBackground directly on the test thread against a project in a temporary
 * folder, with a Document2 whose widget factory is a counting stub. The first test puts two pipes
 * into AppContext5's shared item list and picks three points; the second gives no picks at all.
 * Results are read back from the project's items, the task's extras and the stub's show and hide
 * counts. The shared list is cleared after each test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javafx.util.Pair;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import geometry.Point32;

class BatchRenderTaskTest {

	/** Counts the status widgets shown and hidden. */
	static class StatusWidgets extends WidgetFactory {
		int shown;
		int hidden;

		public ErrorReporter createNode(Notification note, Object... args) {
			return new ErrorReporter() {
			};
		}

		public void refresh() {
		}

		public ErrorReporter wrap(ErrorReporter n) {
			return n;
		}

		public ErrorReporter create(Object... args) {
			return new ErrorReporter() {
			};
		}

		public ErrorReporter createLayout(Object... args) {
			return create(args);
		}

		public ErrorReporter addChild(ErrorReporter anchor, Object... args) {
			return create(args);
		}

		public ErrorReporter attach(ErrorReporter parent, ErrorReporter child) {
			return child;
		}

		public void show(ErrorReporter widget) {
			shown++;
		}

		public void hide(ErrorReporter widget) {
			hidden++;
		}

		public Dimension getSize() {
			return new Dimension();
		}

		public void setEnabled(ErrorReporter widget, boolean enabled) {
		}

		public ErrorReporter createFromModel(ActionKind kind, StoredDocument document) {
			return create();
		}

		public ErrorReporter createWithAction(String name, String label, String command, ActionListener listener) {
			return create();
		}

		public ActionListener createListener(ErrorReporter action) {
			return e -> {
			};
		}
	}

	@AfterEach
	void clear() {
		// The list is shared state, so pipes added by one test would otherwise still be there for
		// the next.
		AppContext5.current().getItems(true).clear();
	}

	@Test
	void eachPickFindsItsPipeOnceAndAPickOnAPipeFoundAlreadyIsSkipped(@TempDir Path folder) {
		// Two pipes, made by PathRendererTest.pipe with 0 and 0.5 as second argument; the found
		// items are later told apart by their first point's z of 0 and 0.5.
		AppContext5.current().getItems(true).add(PathRendererTest.pipe(0, 0));
		AppContext5.current().getItems(true).add(PathRendererTest.pipe(0, 0.5));
		StatusWidgets widgets = new StatusWidgets();
		Document2 doc = new Document2();
		doc.setWidgetFactory(widgets);
		doc.prepare();
		AppContext6 project = new AppContext6(folder);
		List<Pair<Point32, AppContext6>> picks = new ArrayList<>();
		// The first two picks both have z 0 and fall on the first pipe; the third, at z 0.5, falls
		// on the second.
		picks.add(new Pair<>(new Point32(0.5, 0.05, 0), project));
		picks.add(new Pair<>(new Point32(0.8, 0.05, 0), project));
		picks.add(new Pair<>(new Point32(0.5, 0.05, 0.5), project));
		PanelModel panel = new PanelModel();
		BatchRenderTask task = new BatchRenderTask(project, picks, null, false, 0, true, false, false, true, panel);

		// Called directly, so the whole task runs synchronously here and the assertions below see
		// its final state.
		task.doInBackground();

		List<Item> found = project.items().getItems();
		// Two items from three picks: the second pick hits a pipe the first already found and adds
		// nothing.
		assertEquals(2, found.size());
		assertEquals(0.0, ((Analysis) found.get(0)).point(0, false).z, 0.01);
		assertEquals(0.5, ((Analysis) found.get(1)).point(0, false).z, 0.01);
		// The found items are named by their count, 1 and 2, in pick order.
		assertEquals("1", found.get(0).getName());
		assertEquals("2", found.get(1).getName());
		assertEquals(2, task.getExtras().size());
		assertTrue(task.getExtras().get(0) instanceof filter.Shell);
		// The status widget was shown twice and hidden once.
		assertEquals(2, widgets.shown);
		assertEquals(1, widgets.hidden);
	}

	@Test
	void withoutPicksTheTaskEndsAndClosesItsStatus(@TempDir Path folder) {
		StatusWidgets widgets = new StatusWidgets();
		Document2 doc = new Document2();
		doc.setWidgetFactory(widgets);
		doc.prepare();
		AppContext6 project = new AppContext6(folder);
		BatchRenderTask task = new BatchRenderTask(project, new ArrayList<>(), null, false, 0, true, false, false, true, new PanelModel());

		task.doInBackground();

		// With no picks nothing is found, yet the status is still hidden once.
		assertTrue(project.items().getItems().isEmpty());
		assertEquals(1, widgets.hidden);

		// A second run, with a freshly prepared Document2 whose widget factory was never set, has
		// no assertions: it only has to finish without throwing.
		new Document2().prepare();
		new BatchRenderTask(project, new ArrayList<>(), null, false, 0, true, false, false, true, new PanelModel())
				.doInBackground();
	}
}
