package unnamed;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;

/** A dialog that lists the entries of the work's account. */
public class ModalDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	private final DefaultListModel<ListItem> model = new DefaultListModel<>();

	public ModalDialog(Window owner, String title, boolean modal) {
		// APPLICATION_MODAL blocks input to the program's other windows while the dialog is open.
		super(owner, title, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
		JList<ListItem> list = new JList<>(model);
		list.setCellRenderer(new ItemRenderer());
		getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
		// Filled here so the dialog opens with its entries.
		reload();
		setSize(300, 400);
	}

	/** Shows the dialog next to its owner, until it is closed when it is modal. */
	public void open() {
		setLocationRelativeTo(getOwner());
		// For a modal dialog this call returns only once the dialog is closed.
		setVisible(true);
	}

	/** Lists the entries again. */
	public void reload() {
		// Cleared first so reloading does not list entries twice.
		model.clear();
		for (ListItem item : AppContext4.getItems(true)) {
			model.addElement(item);
		}
	}
}
