package unnamed;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

/** A tab of the survey window: the surveyed surfaces of a record that a filter takes, as the rows of a table. */
public class Group2 extends MainController implements ModelObserver, ViewHost, Joiner {

	private final Predicate<Item2> filter;
	private RecordEntity record;

	public Group2(Document2 document, Window window, Predicate<Item2> filter) {
		super(document, window);
		this.filter = filter;
	}

	/** Shows the surfaces of the record, and follows its changes. */
	public void setRecord(RecordEntity record) {
		this.record = record;
		// Every later change of the record rebuilds the rows; the rows are also built now, before
		// any change.
		record.addListener(this::rebuild);
		rebuild();
	}

	/** The root of the table's rows. */
	public TreeNode2 getTreeModel() {
		return getTreeRoot();
	}

	/** Runs the visitor on each surface the filter takes. */
	public void visitItems(Consumer<Item2> visitor) {
		getSurfaces().forEach(visitor);
	}

	/** The surfaces of the record the filter takes. */
	@Override
	public List<BaseSurface> getSurfaces() {
		List<BaseSurface> surfaces = new ArrayList<>();
		// No record yet gives no surfaces.
		if (record == null)
			return surfaces;
		List<BaseSurface> items = record.getItems();
		for (int i = 0; i < items.size(); i++) {
			// The item's position as a whole percent of the list, rounded down: item 3 of 8 gives
			// 300 / 8 = 37. Only positions within the settings' range, both ends included, are
			// taken.
			int percent = i * 100 / items.size();
			// A null filter takes every item in range.
			if (percent >= Settings4.rangeStart && percent <= Settings4.rangeEnd && (filter == null || filter.test(items.get(i))))
				surfaces.add(items.get(i));
		}
		return surfaces;
	}

	/** Makes the table's rows the surfaces the filter takes. */
	public void rebuild() {
		TreeNode2 root = getTreeRoot();
		// All rows are dropped and made again from the current surfaces.
		root.removeAllChildren();
		for (BaseSurface surface : getSurfaces())
			root.add(surface.toElement(true));
		refreshTable();
		Settings4.enableIndex();
	}

	/**
	 * Load and save errors leave the rows as they are.
	 */
	@Override
	public void onLoadError(ModelEvent event) {
	}

	@Override
	public void onAdded(ModelEvent event) {
		rebuild();
	}

	@Override
	public void onRemoved(ModelEvent event) {
		rebuild();
	}

	@Override
	public void onChanged(ModelEvent event) {
		rebuild();
	}

	@Override
	public void onSaveError(ModelEvent event) {
	}

	/** The context menu of a row: that of its surface as a node of the view, with its isolation in the scene. */
	@Override
	public List<MenuEntry> buildMenuItems(ActionContext context) {
		List<MenuEntry> entries = new ArrayList<>();
		// Surface entries come only when the selection is a surface; the export entry needs only
		// an open document.
		if (context.getSelection() instanceof BaseSurface surface) {
			entries.addAll(new NodeContextMenu(this, surface).buildMenuItems(context));
			SelectionMenuBuilder.addSetOperationItems(surface, entries);
		}
		Document3 document = AppContext4.getCurrentDocument();
		if (document != null) {
			entries.add(new ActionMenuItem(new Messages("Export the points of the document"), "", () -> new ExportWorker(new ViewContext(this), null, "",
					document, new Messages(""), Constants.resolution, 0, false).execute()));
		}
		return entries;
	}
}
