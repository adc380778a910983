package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/** Lets files be dropped on a component and hands them on. */
public class ButtonBinder extends TransferHandler {

	private static final long serialVersionUID = 1L;

	private final Consumer<File[]> onFiles;

	/** Hands the dropped files on. */
	public ButtonBinder(JComponent target, Consumer<File[]> onFiles) {
		this.onFiles = onFiles;
		// Registering here replaces any transfer handler the target had before, so drops on it
		// reach only this one.
		target.setTransferHandler(this);
	}

	/** Receives the path of a dropped file. */
	public interface PathHandler {
		void accept(String path);
	}

	/** Hands on the path of the first dropped file. */
	public ButtonBinder(JComponent target, PathHandler onPath) {
		this(target, (File[] files) -> {
			// An empty drop calls nothing, and files after the first are passed over.
			if (files.length > 0)
				onPath.accept(files[0].getPath());
		});
	}

	@Override
	public boolean canImport(TransferSupport support) {
		return support.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
	}

	@Override
	public boolean importData(TransferSupport support) {
		if (!canImport(support))
			return false;
		try {
			// The file-list flavour gives a List; a member that is not a File makes toArray throw,
			// which lands in the catch and refuses the drop.
			List<?> files = (List<?>) support.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
			onFiles.accept(files.toArray(new File[0]));
			return true;
		} catch (Exception e) {
			Log.logger.debug(Log.stackTrace(e));
			return false;
		}
	}

	/**
	 * Makes the buttons of the container ask before they act, when {@code ask}: the confirmation is given the
	 * button's tooltip as its title and the message; a button acts only when it is confirmed.
	 */
	public ButtonBinder(JComponent container, String message, boolean ask, java.util.function.BiPredicate<String, String> confirmation) {
		this.onFiles = null;
		if (!ask)
			return;
		for (java.awt.Component component : container.getComponents()) {
			if (!(component instanceof javax.swing.JButton))
				continue;
			javax.swing.JButton button = (javax.swing.JButton) component;
			// The listeners are copied before removal so the wrapper can still run them all, in
			// the same order. Only buttons that are direct children now are wrapped.
			java.awt.event.ActionListener[] listeners = button.getActionListeners();
			for (java.awt.event.ActionListener listener : listeners)
				button.removeActionListener(listener);
			button.addActionListener(e -> {
				// A refused confirmation runs none of the button's listeners.
				if (confirmation.test(button.getToolTipText(), message))
					for (java.awt.event.ActionListener listener : listeners)
						listener.actionPerformed(e);
			});
		}
	}
}
