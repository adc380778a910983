/*
 * Drives the main window, whose constructor throws a StringIndexOutOfBoundsException after the
 * frame instance and its project exist, so frame() reaches the window through the static accessor.
 * Tests build the menu bar and context menus from that shared frame and click entries. A Swing
 * timer answers file choosers and closes other dialogs opened during a click, and loops poll for
 * background work such as image cache eviction and band export. The frame, the registered account,
 * the project in AppContext4 and the active tool are shared static state, so tests put back what
 * they change in finally blocks.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import geometry.Point3;

class MainFrame4Test {

	/** The main window as far as it is built: its constructor stops at a hidden icon path, after it made its project. */
	static MainFrame4 frame() {
		// Only the first call starts the application; later calls reuse the instance left behind,
		// so every test shares one frame and its project.
		if (MainFrame4.getInstance() == null)
			assertThrows(StringIndexOutOfBoundsException.class, () -> new AppContext3().start(null, null, Map.of()));
		return MainFrame4.getInstance();
	}

	@Test
	void startBehindTheGateOpensTheMainWindowUpToItsHiddenIconPath() {
		MainFrame4 frame = frame();
		AppContext3 app = frame.getController();
		assertSame(frame, app.getMainFrame());
		assertSame(app.getProject(), frame.getProject());
	}

	/** The entry of the menu bar's menu. */
	private static JMenuItem entry(JMenuBar bar, String menu, String text) {
		for (int i = 0; i < bar.getMenuCount(); i++) {
			JMenu m = bar.getMenu(i);
			// The menu name test sits in the loop condition, so a menu with another name is
			// skipped without scanning its items; null comes back when no menu and item pair
			// matches.
			for (int j = 0; m.getText().equals(menu) && j < m.getItemCount(); j++)
				if (m.getItem(j).getText().equals(text))
					return m.getItem(j);
		}
		return null;
	}

	@Test
	void theMenusOpenTheToolWindowWithItsPanelsAndTheSurveyWindowUpToTheirHiddenIconPaths() throws Exception {
		MainFrame4 frame = frame();
		JMenuBar bar = frame.buildMenuBar();
		List<String> menus = new ArrayList<>();
		for (int i = 0; i < bar.getMenuCount(); i++)
			menus.add(bar.getMenu(i).getText());
		assertEquals(List.of("Tools", "Windows", "Project", "Import", "Help"), menus);

		// the tool window stops at the hidden path of its logo, before its panels; the survey window at its icon's, before its tabs
		assertThrows(StringIndexOutOfBoundsException.class, entry(bar, "Windows", "Tool window")::doClick);
		assertThrows(StringIndexOutOfBoundsException.class, entry(bar, "Windows", "Survey window")::doClick);
	}

	@Test
	void theSceneViewsMenuStartsItsToolsAndADocumentsMenuMovesIt() throws Exception {
		MainFrame4 frame = frame();
		Document2 document = new Document2();
		document.prepare();
		Document3 project = new Document3("Project");
		Document3 part = new Document3("Part");
		project.addChild(part);
		document.setActiveLayer(project);
		ActionContext onPart = new ActionContext(null, part, 0, 0);
		// The context menu on a document part holds the part menu's own entries plus two more, so
		// its size equals that menu's size plus 2.
		assertEquals(new ContextMenuProvider2(List.of(part)).buildMenuItems(onPart).size() + 2, frame.buildContextMenu(onPart).size());

		PreferencesView view = new PreferencesView(new JFrame(), document, ScanMode.MANUAL, true, null);
		List<MenuEntry> scene = frame.buildContextMenu(new ActionContext(view, view, 0, 0));
		((ActionMenuItem) scene.get(1)).run();
		try {
			// Running the second scene-view entry makes a circle-tangent tool the active tool; the
			// finally calls setActive(true) on the shared context whatever the assertion's
			// outcome.
			assertInstanceOf(CircleTangentTool.class, AppContext1.getInstance().getActiveTool());
		} finally {
			AppContext1.getInstance().setActive(true);
		}
	}

	/** Approves the file in the next file chooser that shows, and closes every other dialog that shows, noting its class. */
	private static Timer answer(File file, List<Class<?>> shown) {
		// The timer fires every 100 ms on the event thread, so it keeps acting while a dialog
		// opened by a click waits for input. A chooser is recognised as the first component of a
		// dialog's content pane.
		Timer timer = new Timer(100, e -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog dialog && w.isShowing()) {
					if (dialog.getContentPane().getComponentCount() > 0 && dialog.getContentPane().getComponent(0) instanceof JFileChooser chooser) {
						chooser.setSelectedFile(file);
						chooser.approveSelection();
					} else {
						// Every other showing dialog is recorded by class before it is closed,
						// which lets a test assert which dialogs appeared.
						shown.add(w.getClass());
						w.dispose();
					}
				}
		});
		timer.start();
		return timer;
	}

	private static <T> T find(Container container, Class<T> type) {
		// Depth-first search that returns the first component of the given type; a match inside a
		// nested container is found by searching that container a second time.
		for (Component c : container.getComponents()) {
			if (type.isInstance(c))
				return type.cast(c);
			if (c instanceof Container inner && find(inner, type) != null)
				return find(inner, type);
		}
		return null;
	}

	private static MenuEntry labelled(List<MenuEntry> entries, String label) {
		// Returns the first entry with exactly this label, or null when none matches.
		return entries.stream().filter(e -> e.getLabel().equals(label)).findFirst().orElse(null);
	}

	/**
	 * JUnit injects a fresh temporary folder before each test method.
	 */
	@TempDir
	Path dir;

	@Test
	void theToolsMenuListsThePagesOfAChosenFileAndKeepsAShownImageCachedUntilItsWindowCloses() throws Exception {
		MainFrame4 frame = frame();
		JMenuBar bar = frame.buildMenuBar();
		// Each listed entry must exist; its text serves as the assertion message, so a missing one
		// is named in the failure.
		for (String[] e : new String[][] { { "Tools", "Cached image..." }, { "Import", "Stitch panorama..." },
				{ "Project", "Write the transform into a file..." }, { "Project", "Import records from a workbook..." },
				{ "Project", "Export records to a workbook..." }, { "Help", "Support message..." } })
			assertNotNull(entry(bar, e[0], e[1]), e[1]);

		Path scan = Files.writeString(dir.resolve("scan.xyz"), "1 2 3\n4 5 6\n");
		// The timer answers the chooser opened by the Pages entry with the scan file; stopping it
		// in finally keeps it from acting on later tests' dialogs.
		Timer chooser = answer(scan.toFile(), new ArrayList<>());
		try {
			entry(bar, "Tools", "Pages...").doClick();
		} finally {
			chooser.stop();
		}
		// The pages window is the frame whose content pane is a PageListPanel; its table shows one
		// row for the one chosen file, scan.xyz.
		JFrame pages = (JFrame) java.util.Arrays.stream(Window.getWindows()).filter(w -> w instanceof JFrame f && f.getContentPane() instanceof PageListPanel)
				.findFirst().get();
		JTable table = find(pages.getContentPane(), JTable.class);
		pages.dispose();
		assertEquals(1, table.getRowCount());
		assertEquals("scan.xyz", table.getValueAt(0, 0));

		File png = dir.resolve("page.png").toFile();
		// A 4 by 3 image is written, so the cached copy can be recognised by its width of 4.
		ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
		JFrame shown = frame.showCachedImage(png.getPath());
		assertEquals(4, frame.images.getCached(png.getPath()).getWidth());
		shown.dispose();
		// The cache entry may be dropped only some time after the window closes, so the loop polls
		// every 100 ms for up to 30 seconds before asserting it is gone.
		for (int i = 0; i < 300 && frame.images.getCached(png.getPath()) != null; i++)
			Thread.sleep(100);
		assertNull(frame.images.getCached(png.getPath()));
	}

	@Test
	void theRecordsOfTheDocumentGoToTheProjectDatabaseWhoseHiddenTableNamesStopTheStatements() throws Exception {
		MainFrame4 frame = frame();
		Account before = AppRegistry.getInstance().getService(Account.class);
		// The registered account is swapped for one loaded from the temp folder, so the save
		// writes its database there; the previous account is registered again afterwards.
		AppRegistry.getInstance().register(Account.class, Account.load(dir, true));
		try {
			entry(frame.buildMenuBar(), "Project", "Save the records of the document").doClick();
		} finally {
			AppRegistry.getInstance().register(Account.class, before);
		}
		// The H2 database file appears in the folder, yet the query finds no table in the PUBLIC
		// schema, so the record statements created none.
		assertTrue(Files.exists(dir.resolve("account.db.mv.db")));
		try (Connection db = DriverManager.getConnection("jdbc:h2:" + dir.resolve("account.db").toAbsolutePath());
				ResultSet rs = db.createStatement().executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = 'PUBLIC'")) {
			rs.next();
			assertEquals(0, rs.getInt(1));
		}
	}

	@Test
	void theHelpMenuListsTheLicence() {
		List<Class<?>> shown = new ArrayList<>();
		// With no file to approve, the timer only records and closes dialogs; the licence entry
		// must show exactly one, an ItemListDialog.
		Timer closer = answer(null, shown);
		try {
			entry(frame().buildMenuBar(), "Help", "Licence...").doClick();
		} finally {
			closer.stop();
		}
		assertEquals(List.of(ItemListDialog.class), shown);
	}

	@Test
	void aDocumentsMenuMarksItsLikelyBandsAndTheSceneMenuCutsTheModelIntoSections() throws Exception {
		MainFrame4 frame = frame();
		Document3 document = new Document3("site");
		ArcShape band = new ArcShape("b", document, List.of(new Point3(0, 0, 0), new Point3(1, 0, 0)), false, 0.2f);
		// A probability of 0.9 makes this band one that the mark entry selects for export.
		band.setProbability(0.9);
		document.addItem(band);
		List<MenuEntry> entries = frame.buildContextMenu(new ActionContext(null, document, 0, 0));
		assertNotNull(labelled(entries, "Choose the item..."));
		((ActionMenuItem) labelled(entries, "Mark the likely bands for export")).run();
		// Marking runs in the background, so the test polls for up to 30 seconds before asserting
		// the export flag.
		for (int i = 0; i < 300 && !band.isExported(); i++)
			Thread.sleep(100);
		assertTrue(band.isExported());

		// A fixed seed gives the same 20000 samples each run, each with random x and z in [0, 1)
		// and y of 0.
		java.util.Random random = new java.util.Random(5);
		List<Sample> wall = new ArrayList<>();
		for (int i = 0; i < 20000; i++)
			wall.add(new Sample(random.nextDouble(), 0, random.nextDouble(), 0, i));
		AppContext6 scene = new AppContext6(dir);
		scene.setMaterial(new Material2(Source.createDefault()));
		scene.getMaterial().setTarget(new ShapeSource() {
			@Override
			public void forEachSample(java.util.function.Consumer<Sample> action) {
				wall.forEach(action);
			}
		});
		// The scene is the current project only while the scene-view menu is built and checked for
		// its sections entry; the previous project is put back.
		AppContext6 before = AppContext4.getProject();
		AppContext4.setProject(scene);
		try {
			PreferencesView view = new PreferencesView(new JFrame(), new Document2(), ScanMode.MANUAL, true, null);
			assertNotNull(labelled(frame.buildContextMenu(new ActionContext(view, view, 0, 0)), "Sections and contours of the model"));
		} finally {
			AppContext4.setProject(before);
		}
		// doInBackground is called directly, so the sectioning runs on the test thread and is
		// finished before the layers are loaded.
		MainFrame4.sections(scene).doInBackground();
		Document3 layers = scene.getLayers().load(false);
		assertEquals(3, layers.getChildren().size());
		// the wall stands in the X-Z plane: ten vertical cuts across X and ten level cuts up Z each give one line, none along Y
		assertEquals(10, layers.getChildren().get(0).getChildren().get(0).getItems().size());
		assertEquals(0, layers.getChildren().get(1).getChildren().get(0).getItems().size());
		assertEquals(10, layers.getChildren().get(2).getChildren().get(0).getItems().size());
		// The sectioning also writes at least one file into the scene's folder.
		assertFalse(Files.list(dir).toList().isEmpty());
	}
}
