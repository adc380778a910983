/*
 * A Swing table that either wraps a given model or shows a controller's column tree model as a
 * flat list of rows. In the tree form, any change to the tree rebuilds the rows, and a finished
 * row selection is passed to the controller. A right click opens a context menu when the
 * controller is a Joiner. Filter events pass their first criterion on to the tree model.
 */
package unnamed;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/** A table of items in a window. */
public class ItemTable extends JTable implements FilterListener {
	private static final long serialVersionUID = 1L;

	private java.awt.Window owner;

	public ItemTable(java.awt.Window owner, TableModel model) {
		super(model);
		this.owner = owner;
	}

	public java.awt.Window getOwner() {
		return owner;
	}

	private MainController controller;
	private ColumnTreeModel treeModel;
	private int depth;
	private Object source;
	/**
	 * The tree nodes in depth-first order, the root itself left out; table row i is rows.get(i).
	 */
	private final java.util.List<Object> rows = new java.util.ArrayList<>();

	/**
	 * A table of the controller's tree of items: a row for each item of the tree, down to {@code depth} levels (all
	 * when 0), with the tree model's columns sized from {@code style}; a click on a row selects its item.
	 */
	public ItemTable(MainController controller, ColumnTreeModel model, PropertyBag style, boolean alternateRows, int depth, PropertyBag nodes,
			PropertyBag hotNodes, java.util.ArrayList finders, PropertyBag filters) {
		this.controller = controller;
		this.treeModel = model;
		this.depth = depth;
		this.owner = controller.getWindow();
		// Row data comes from the rows list, while column names and cell values come from the tree
		// model.
		setModel(new javax.swing.table.AbstractTableModel() {
			private static final long serialVersionUID = 1L;

			@Override
			public int getRowCount() {
				return rows.size();
			}

			@Override
			public int getColumnCount() {
				return treeModel.getColumnCount();
			}

			@Override
			public String getColumnName(int column) {
				return treeModel.getColumnName(column);
			}

			@Override
			public Object getValueAt(int row, int column) {
				return treeModel.getValueAt(rows.get(row), column);
			}
		});
		setShowHorizontalLines(alternateRows);
		// Every kind of tree change rebuilds the whole row list.
		model.addTreeModelListener(new javax.swing.event.TreeModelListener() {
			public void treeNodesChanged(javax.swing.event.TreeModelEvent e) {
				refresh();
			}

			public void treeNodesInserted(javax.swing.event.TreeModelEvent e) {
				refresh();
			}

			public void treeNodesRemoved(javax.swing.event.TreeModelEvent e) {
				refresh();
			}

			public void treeStructureChanged(javax.swing.event.TreeModelEvent e) {
				refresh();
			}
		});
		// Adjusting events are skipped so the controller gets one selection per finished change,
		// not one per drag step.
		getSelectionModel().addListSelectionListener(e -> {
			if (!e.getValueIsAdjusting())
				controller.select(getSelectedItem());
		});
		addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mousePressed(java.awt.event.MouseEvent e) {
				int row = rowAtPoint(e.getPoint());
				// The clicked row is selected first so that getSelectedItem returns the item under
				// the mouse.
				if (!javax.swing.SwingUtilities.isRightMouseButton(e) || !(controller instanceof Joiner) || row < 0)
					return;
				setRowSelectionInterval(row, row);
				new ActionContext(ItemTable.this, getSelectedItem(), e.getX(), e.getY()).bind((Joiner) controller).show();
			}
		});
		refresh();
		applySettings(style);
	}

	/** Makes the rows the items of the tree again. */
	public void refresh() {
		// The first constructor leaves treeModel null, so there is nothing to rebuild.
		if (treeModel == null)
			return;
		rows.clear();
		collect(treeModel.getRoot(), 0);
		((javax.swing.table.AbstractTableModel) getModel()).fireTableDataChanged();
	}

	private void collect(Object parent, int level) {
		// With depth 2, the root's children (level 0) and grandchildren (level 1) become rows, and
		// the call at level 2 returns; a depth of 0 never stops.
		if (depth > 0 && level >= depth)
			return;
		for (int i = 0; i < treeModel.getChildCount(parent); i++) {
			Object child = treeModel.getChild(parent, i);
			rows.add(child);
			collect(child, level + 1);
		}
	}

	/** The item of the selected row, or null. */
	public Object getSelectedItem() {
		int row = getSelectedRow();
		if (row < 0)
			return null;
		// Converting the index lets the lookup still match rows when the view is sorted.
		Object node = rows.get(convertRowIndexToModel(row));
		// A TreeNode2 is unwrapped to its handler, and a NodeXmlHandler to its node.
		Object value = node instanceof TreeNode2 ? ((TreeNode2) node).getHandler() : node;
		return value instanceof NodeXmlHandler ? ((NodeXmlHandler) value).getNode() : value;
	}

	/** Sizes the columns: the settings give a column's width in pixels under its name. */
	public void applySettings(PropertyBag settings) {
		if (settings == null)
			return;
		for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
			Object width = settings.get(getColumnName(i));
			if (width instanceof Integer)
				getColumnModel().getColumn(i).setPreferredWidth((Integer) width);
		}
	}

	/** What the table's items come from. */
	public void setSource(Object source) {
		this.source = source;
	}

	public Object getSource() {
		return source;
	}

	@Override
	public void filterApplied(FilterEvent event) {
		PropertyBag payload = event.getPayload();
		// Only the payload's first value is used; a null or empty payload clears the filter.
		Object criterion = payload == null || payload.isEmpty() ? null : payload.values().iterator().next();
		treeModel.setFilter(criterion instanceof CriterionNode ? ((CriterionNode) criterion).criterion.text : criterion == null ? null : criterion.toString());
	}

	@Override
	public void filterCleared(FilterEvent event) {
		treeModel.setFilter(null);
	}
}
