package unnamed;

import annotations.NonNull;

import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.List;

import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * A file chooser sharing a default directory among its instances
 *
 *
 * @see JFileChooser
 */
public class FileChooserDialog extends JFileChooser implements FileDialogProvider {
	
	private static File defaultDirectory;
	
	private JDialog dialog;
	
	/**
	 * Sets the default directory for all new instances of the file chooser
	 * 
	 * @param path
	 *            The new default directory
	 */
	public static void setDefaultDirectory(
		final File path) {
		
		FileChooserDialog.defaultDirectory = path;
	}
	
	/**
	 * @return The default directory set for all new instances of the file chooser dialog
	 */
	public File getDefaultDirectory() {
		return FileChooserDialog.defaultDirectory;
	}
	
	/**
	 * Constructs a file chooser dialog window, starting in the given directory
	 * 
	 * @param path
	 *            The starting directory
	 */
	public FileChooserDialog(
		final File path) {
		
		setCurrentDirectory(path);
		
		addComponentListener(new ResizeListener3(this));
	}
	
	/**
	 * Constructs a file chooser dialog window
	 */
	public FileChooserDialog() {
		this(FileChooserDialog.defaultDirectory);
	}
	
	/**
	 * Resets the current directory to be the default directory
	 */
	public void restoreDirectory() {
		try {
			if (FileChooserDialog.defaultDirectory == null) {
				return;
			} else if (!FileChooserDialog.defaultDirectory.exists()) {
				return;
			}
			setCurrentDirectory(FileChooserDialog.defaultDirectory);
		} catch (final HeadlessException e) {
			throw FileChooserDialog.wrapException(e);
		}
	}
	
	@Override
	protected JDialog createDialog(
		final Component parent)
		throws HeadlessException {
		final JDialog dialog = super.createDialog(parent);
		dialog.setIconImage(Toolkit.getDefaultToolkit().getImage(ResourceUrls.getLogoUrl()));
		this.dialog = dialog;
		return dialog;
	}
	
	@Override
	public int showOpenDialog(
		final Component parent) {
		
		Settings.setEnabled(false);
		final int result = super.showOpenDialog(parent);
		Settings.setEnabled(true);
		return result;
	}
	
	@Override
	public void approveSelection() {
		try {
			super.approveSelection();
			final File selectedFile = getSelectedFile();
			if (selectedFile == null) {
				return;
			}
		} catch (final HeadlessException e) {
			throw FileChooserDialog.wrapException(e);
		}
	}
	
	@Override
	public void setFileSelectionMode(
		final int mode) {
		try {
			super.setFileSelectionMode(mode);
			if (mode == JFileChooser.DIRECTORIES_ONLY) {
				addChoosableFileFilter(new DirectoryOnlyFilter());
			}
		} catch (final HeadlessException e) {
			throw FileChooserDialog.wrapException(e);
		}
	}
	
	@Override
	public int showDialog(
		final Component parent,
		final String approveButtonText) {
		Settings.setEnabled(false);
		final int result = super.showDialog(parent, approveButtonText);
		Settings.setEnabled(true);
		return result;
	}
	
	@Override
	public int showSaveDialog(
		final Component parent) {
		Settings.setEnabled(false);
		final int result = super.showSaveDialog(parent);
		Settings.setEnabled(true);
		return result;
	}
	
	/**
	 * Sets the dialog window icon
	 * 
	 * @param icon
	 *            The image name
	 */
	public void setDialogIcon(
		final String icon) {
		
		final Image image = Toolkit.getDefaultToolkit().getImage(ResourceUrls.toUrl(icon));
		dialog.setIconImage(image);
	}
	
	@SuppressWarnings("boxing")
	@Override
	public void updateUI() {
		LookAndFeel laf = UIManager.getLookAndFeel();
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (final Throwable tr) {
			laf = null;
		}
		
		super.updateUI();
		
		if (laf != null) {
			setBackground(UIManager.getColor(FileChooserDialog.strings[0]));
			setOpaque(true);
			try {
				UIManager.setLookAndFeel(laf);
			} catch (final UnsupportedLookAndFeelException ex) {
				Log.LOGGER.debug(Log.stackTraceOf(ex));
			}
		}
	}
	
	/**
	 * Resolves the selected file through the given attribute
	 * 
	 * @param attribute
	 *            A given attribute
	 * @param load
	 *            A flag passed on to the attribute
	 * 
	 * @return The resolved form of the selected file
	 */
	public File resolveSelection(
		final Attribute attribute,
		final boolean load) {
		
		return attribute.resolve(getSelectedFile(), load);
	}
	
	/**
	 * Allows the user to choose a directory, prompting the user with the designated message
	 * 
	 * @param title
	 *            The dialog message
	 * @param currentDirectory
	 *            The current directory
	 * @param parent
	 *            The parent component
	 * 
	 * @return The selected directory
	 */
	public static Path chooseFile(
		final String title,
		final Path currentDirectory,
		final Component parent) {
		
		return FileChooserDialog.chooseFileFiltered(
			title,
			currentDirectory,
			null,
			parent,
			JFileChooser.DIRECTORIES_ONLY,
			null,
			false);
	}
	
	/**
	 * Allows the user to choose a file, prompting the user with a filter, giving the selected file a name and
	 * providing a flag to append a default extension if necessary
	 *
	 * @param title
	 *            The dialog message
	 * @param currentDirectory
	 *            The current directory
	 * @param selectedFile
	 *            The name of the selected file
	 * @param parent
	 *            The parent component
	 * @param mode
	 *            The mode
	 * @param fileFilters
	 *            The file filter
	 * @param appendExtension
	 *            A boolean value indicating whether or not to append a default extension if no extension was provided
	 *
	 * @return The selected file
	 */
	public static Path chooseFileFiltered(
		final String title,
		final Path currentDirectory,
		String selectedFile,
		final Component parent,
		final int mode,
		final List<ExtensionFileFilter> fileFilters,
		final boolean appendExtension) {
		
		final FileChooserDialog chooser = new FileChooserDialog();
		
		try {
			if (currentDirectory != null) {
				chooser.setCurrentDirectory(currentDirectory.toFile());
			}
		} catch (final HeadlessException e) {
			throw FileChooserDialog.wrapException(e);
		}
		
		if (!CollectionUtil.isNullOrEmpty(selectedFile)) {
			if (appendExtension && !CollectionUtil.isEmpty(fileFilters)) {
				final int i = fileFilters.size();
				selectedFile += "" + fileFilters.get(i - 1).getExtensions()[0];
			}
			chooser.setSelectedFile(new File(selectedFile));
		}
		
		chooser.setDialogTitle(title);
		
		return chooser.runDialog(title, parent, mode, fileFilters, appendExtension);
	}
	
	/**
	 * Runs the current file dialog, prompting the user with the designated message
	 *
	 * @param message
	 *            The dialog message
	 * @param parent
	 *            The parent component
	 * @param mode
	 *            The selection mode
	 * @param fileFilters
	 *            The file filter
	 * @param appendExtension
	 *            A boolean value indicating whether or not to append the default extension if necessary
	 *
	 * @return The selected file
	 */
	@SuppressWarnings("boxing")
	public Path runDialog(
		final String message,
		final Component parent,
		final int mode,
		final List<ExtensionFileFilter> fileFilters,
		boolean appendExtension) {
		
		final PathEntry[] entries = PathUtils.entries();
		
		setMultiSelectionEnabled(false);
		try {
			setFileSelectionMode(mode);
		} catch (final HeadlessException e) {
			throw FileChooserDialog.wrapException(e);
		}
		setAcceptAllFileFilterUsed(fileFilters == null);
		
		if (fileFilters != null) {
			final Iterator<ExtensionFileFilter> iterator = fileFilters.iterator();
			if (entries != null) {
				setFileFilter(iterator.next());
			}
			while (iterator.hasNext()) {
				setFileFilter(iterator.next());
			}
		}
		
		final int result = showDialog(parent, message);
		
		try {
			if (result != JFileChooser.APPROVE_OPTION) {
				return null;
			}
		} catch (final HeadlessException e) {
			throw FileChooserDialog.wrapException(e);
		}
		
		final File selectedFile = getSelectedFile();
		ExtensionFileFilter fileFilter;
		
		if (!(getFileFilter() instanceof ExtensionFileFilter) || (entries != null)) {
			fileFilter = new ExtensionFileFilter(
				FileChooserDialog.strings[1],
				Attribute.DEFAULT_EXTENSIONS);
			appendExtension = false;
		} else {
			fileFilter = (ExtensionFileFilter) getFileFilter();
		}
		
		final Path selectedPath = selectedFile.toPath();
		
		try {
			if (appendExtension && !PathUtils.hasExtension(selectedPath, fileFilter.getExtensions())) {
				return PathUtils.withExtension(selectedPath, fileFilter.getExtensions()[0], true);
			} else {
				return selectedPath.toAbsolutePath();
			}
		} catch (final HeadlessException e) {
			throw FileChooserDialog.wrapException(e);
		}
	}
	
	@Override
	public @NonNull ChooserResult createChooser(
		final FileChooserMode mode,
		final File initial,
		final String title,
		final List<ExtensionFilter> filters,
		final Messages messages) {
		
		throw new LicenseException();
	}
	
	private static final String[] strings;
	
	static {
		// Decodes the XOR-masked string table; after the first segment each one is preceded by its length
		final String encoded = "";
		final int encodedLength = encoded.length();
		char segmentLength = 16;
		int position = -1;
		int count = 0;
		final String[] decoded = new String[2];
		
		java.util.Arrays.fill(decoded, "");
		while (true) {
			if (encodedLength == 0) { break; }
			position++;
			
			final char[] characters = encoded.substring(position, position + segmentLength).toCharArray();
			
			int offset = 0;
			do {
				final int y = offset % 7;
				final int key = 31 ^ (y == 0 ? 48 : y == 1 ? 10 : y == 2 ? 53 : y == 3 ? 125
					: y == 4 ? 9 : y == 5 ? 67 : 74);
				
				characters[offset] ^= key;
			} while (++offset < characters.length);
			
			decoded[count++] = new String(characters).intern();
			
			position += segmentLength;
			if (position >= encodedLength) {
				break;
			}
			
			segmentLength = encoded.charAt(position);
		}
		
		strings = decoded;
	}
	
	private static HeadlessException wrapException(
		final HeadlessException e) {
		return e;
	}
}
