package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;

class MainFrame4Test {

	/** The main window as far as it is built: its constructor stops at a hidden icon path, after it made its project. */
	static MainFrame4 frame() {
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
			for (int j = 0; m.getText().equals(menu) && j < m.getItemCount(); j++)
				if (m.getItem(j).getText().equals(text))
					return m.getItem(j);
		}
		return null;
	}

	@Test
	void theMenusOpenTheToolWindowWithItsPanelsAndTheSurveyWindowUpToItsHiddenFileFilter() throws Exception {
		MainFrame4 frame = frame();
		JMenuBar bar = frame.buildMenuBar();
		List<String> menus = new ArrayList<>();
		for (int i = 0; i < bar.getMenuCount(); i++)
			menus.add(bar.getMenu(i).getText());
		assertEquals(List.of("Tools", "Windows", "Project", "Import", "Help"), menus);

		// the tool window stops at the hidden path of its logo, before its panels
		assertThrows(StringIndexOutOfBoundsException.class, entry(bar, "Windows", "Tool window")::doClick);
		assertThrows(LinkageError.class, entry(bar, "Windows", "Survey window")::doClick);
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
		assertEquals(new ContextMenuProvider2(List.of(part)).buildMenuItems(onPart).size(), frame.buildContextMenu(onPart).size());

		PreferencesView view = new PreferencesView(new JFrame(), document, ScanMode.MANUAL, true, null);
		List<MenuEntry> scene = frame.buildContextMenu(new ActionContext(view, view, 0, 0));
		((ActionMenuItem) scene.get(1)).run();
		try {
			assertInstanceOf(CircleTangentTool.class, AppContext1.getInstance().getActiveTool());
		} finally {
			AppContext1.getInstance().setActive(true);
		}
	}
}
