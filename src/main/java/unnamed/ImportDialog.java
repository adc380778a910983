/*
 * Runs a Swing dialog for importing model files into the current account's document set. A file
 * chooser supplies the selection, and buildLayout then creates the path, unit, options and button
 * rows. refreshState reads each file's options handler to set up the check boxes and type combo.
 * The import button runs runImport, which turns each path into a Context entry with a transform
 * built from the chosen unit and type, hands the entries to a background ImportWorker and disposes
 * the dialog. When the worker finishes, onImportDone shows a per-file summary through the shared
 * callback.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import geometry.Matrix42;
import geometry.Vector3;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import net.miginfocom.swing.MigLayout;

public class ImportDialog extends FileChooserDialog2
						  implements KeyHandler
{
	private static final boolean ENABLED_FLAG = true;
	private static final boolean DEBUG_FLAG = false;

	/**
	 * Shared by every instance. It enables the select-all box and, with that box checked, marks
	 * OBJ entries as always selected in addByKind.
	 */
	private static boolean hasDefaultUnit = ENABLED_FLAG;

	private static final long serialVersionUID = 1L;

	public static final Selection2 USER_DEFINED_FORMAT;
	private static Node2 projectSettings = null;

	private JPanel pathPanel = null;
	private JPanel optionsPanel = null;
	private JButton importButton;
	private JButton cancelButton;
	private JTextField pathField;
	private JLabel infoLabel;
	private JCheckBox recursiveCheckBox;
	private JCheckBox selectAllCheckBox;
	private JCheckBox caseSensitiveCheckBox;
	@Nullable private JCheckBox tooltipCheckBox;
	private JComboBox<LengthUnit> unitCombo;
	private JComboBox<ListItem> typeCombo;
	private JCheckBox lockedCheckBox;
	private AppContext2 settings;
	private AppContext3 callback;

	@Nullable public Settings2 progressDialog = null;
	@Nullable ImportWorker importWorker = null;

	/**
	 * Bound once so the same listener instance is registered on the root pane for the Escape key.
	 */
	ActionListener escListener = this::closeOnEscape;

	/**
	 * Both corners start at the origin in the constructor and change only when editDetails accepts
	 * the transform dialog; createEntry does not read them.
	 */
	private Vector3 minCorner;
	private Vector3 maxCorner;

	/**
	 * Replaced on each runImport and filled only by addByKind with RVM entries; showSummary reads
	 * it after the worker finishes, so only those entries reach the summary.
	 */
	private List<Context> fileEntries;

	/**
	 * Passing true for both flags clears the path text and opens the file chooser straight away; a
	 * cancelled chooser disposes the dialog.
	 */
	public static void show( ToolWindow window, AppContext3 callback, AppContext2 settings )
	{
		ImportDialog dialog = new ImportDialog( window, callback, settings );
		dialog.showDialog( ENABLED_FLAG, ENABLED_FLAG );
	}

	public ImportDialog( Window owner, AppContext3 callback, AppContext2 settings )
	{
		super( owner, callback );

		super.setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );
		super.setResizable( ENABLED_FLAG );
		super.setIconImage( Toolkit.getDefaultToolkit().getImage( ResourceUrls.toUrl( Strings[29] ) ) );
		super.setTitle( I18n.translate( Strings[46] ) );

		this.settings = settings;
		this.callback = callback;

		this.minCorner = new Vector3( 0D, 0D, 0D );
		this.maxCorner = new Vector3( 0D, 0D, 0D );

		KeyStroke ks = KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 );
		// WHEN_IN_FOCUSED_WINDOW makes Escape close the dialog whichever child has focus.
		rootPane.registerKeyboardAction( escListener, ks, JComponent.WHEN_IN_FOCUSED_WINDOW );

		Container pane = getContentPane();
		pane.setLayout( new MigLayout( Strings[54], Strings[17], Strings[56] ) );
		// Builds the rows before registering with the callback, so the registered dialog already
		// has its fields and buttons.
		buildLayout();

		this.callback.register( this );
	}

	public void buildLayout()
	{
		// Most builders skip work once their row exists, so calling buildLayout again adds no
		// duplicate rows; buildOptionsPanel is the exception and recreates its check boxes each
		// time.
		buildPathRow();
		buildUnitRow();
		buildOptionsPanel();
		buildButtons();
		pack();
	}

	/**
	 * Takes the files directly and skips the chooser. The layout must be built before
	 * refreshState, because refreshState uses the check boxes that buildOptionsPanel replaces.
	 */
	public void setFiles( List<File> files )
	{
		super.selectedFiles = files;
		buildLayout();
		refreshState();
		setLocationRelativeTo( this );
		setVisible( ENABLED_FLAG );
	}

	protected Set<FileValidator> collectFileKinds()
	{
		// A file can match several kinds, and the set keeps each kind once; an empty selection
		// gives an empty set.
		Set<FileValidator> set = new HashSet<FileValidator>();
		for( File file : getSelectedFiles() )
		{
			for( FileValidator fileKind : FileValidator.values() )
			{
				if( fileKind.accepts( file ) )
				{
					set.add( fileKind );
				}
			}
		}
		return set;
	}

	public void refreshState()
	{
		// Disables the three boxes first so that, with no file handler found, only the later lines
		// decide their state.
		selectAllCheckBox.setEnabled( DEBUG_FLAG );
		caseSensitiveCheckBox.setEnabled( DEBUG_FLAG );
		recursiveCheckBox.setEnabled( DEBUG_FLAG );

		StringBuilder buf = new StringBuilder();
		boolean scalable = ENABLED_FLAG;
		boolean recursive = ENABLED_FLAG;
		boolean selectAll = ENABLED_FLAG;
		boolean userFormat = ENABLED_FLAG;
		for( File file : getSelectedFiles() )
		{
			Attribute attr = new Attribute( file );
			// Each file that resolves to a FileOptions handler overwrites recursive, scalable and
			// selectAll, so the last such file wins. userFormat only stays true while every
			// handler so far supports it: once one returns false it stays false.
			if( Kind.GROUP.resolve( attr ) instanceof FileOptions optionsHandler )
			{
				recursive = optionsHandler.isRecursive();
				if( userFormat )
				{
					userFormat = optionsHandler.supportsUserFormat( file );
				}
				scalable = optionsHandler.isScalable();
				selectAll = optionsHandler.isSelectAll();
			}

			buf.append( file.getPath() );
			buf.append( Strings[65] );
		}

		recursiveCheckBox.setEnabled( recursive );
		selectAllCheckBox.setVisible( selectAll );
		selectAllCheckBox.setEnabled( selectAll );
		caseSensitiveCheckBox.setEnabled( ENABLED_FLAG );
		pathField.setText( buf.toString() );
		// Passes a non-null Boolean, so after the first build the combo is refilled rather than
		// left empty.
		updateTypeCombo( Boolean.valueOf( userFormat ) );

		int size = getSelectedFiles().size();
		// Chooses the singular or plural text by count; for three files the button text is
		// formatted with 3.
		infoLabel.setText( I18n.translate( size == 1 ? Strings[7] : Strings[8] ) );
		this.importButton.setText( String.format( I18n.translate( size == 1 ? Strings[42] : Strings[1] ), size ) );

		boolean allSupported = ENABLED_FLAG;
		for( File file : getSelectedFiles() )
		{
			// Short-circuits after the first unsupported file, so one such file disables the
			// case-sensitive box for the whole selection.
			allSupported = allSupported && Context.isSupported( file );
		}

		caseSensitiveCheckBox.setEnabled( allSupported );
		caseSensitiveCheckBox.setSelected( ENABLED_FLAG );
		// Enables or disables every component in the unit row together, following the scalable
		// flag of the last handled file.
		Binder.setEnabledTree( this.pathPanel, scalable );

		if( tooltipCheckBox != null )
		{
			// Syncs the box with the shared SelectionManager value, which runImport writes back
			// when the user imports.
			tooltipCheckBox.setSelected( SelectionManager.getInstance().getValue() );
		}

		importButton.requestFocus();
		importButton.setEnabled( ENABLED_FLAG );
	}

	private void buildPathRow()
	{
		// infoLabel is only null before the first build, so this row is created once per dialog.
		if( this.infoLabel == null )
		{
			JPanel row = new JPanel();
			row.setBorder( null );
			getContentPane().add( row, Strings[6] );
			row.setLayout( new MigLayout( "", Strings[3], Strings[10] ) );

			infoLabel = new JLabel();
			row.add( infoLabel, Strings[36] );

			pathField = new JTextField();
			pathField.addKeyListener( new PathKeyListener( this ) );
			row.add( pathField, Strings[15] );
			// The path text is filled by refreshState from the chosen files, not typed by the
			// user.
			pathField.setEditable( false );

			JButton browseButton = new JButton();
			// The browse button reopens the chooser with this dialog as parent.
			browseButton.addActionListener( e -> display( this, DEBUG_FLAG ) );
			browseButton.setIcon( IconLoader.load( Strings[12], Strings[18], 16 ) );
			browseButton.setMaximumSize( new Dimension( 30, 30 ) );
			browseButton.setFocusPainted( DEBUG_FLAG );
			row.add( browseButton, Strings[67] );

			row.revalidate();
		}
	}

	private void buildUnitRow()
	{
		if( this.pathPanel == null )
		{
			this.pathPanel = new JPanel();
			getContentPane().add( this.pathPanel, Strings[37] );
			this.pathPanel.setLayout( new MigLayout( "", Strings[72], Strings[40] ) );

			JLabel unitLabel = new JLabel( I18n.translate( Strings[38] ) );
			pathPanel.add( unitLabel, Strings[39] );

			this.unitCombo = new JComboBox<>();
			this.unitCombo.setModel( new DefaultComboBoxModel<>( LengthUnit.values() ) );
			// Metre is preselected; the factor of the selected unit later scales each entry's
			// transform in createEntry.
			this.unitCombo.setSelectedItem( LengthUnit.METRE );
			this.pathPanel.add( this.unitCombo, Strings[51] );

			JLabel typeLabel = new JLabel( Messages.format( Strings[33] ) );
			this.pathPanel.add( typeLabel, Strings[57] );
			typeLabel.setToolTipText( Messages.format( Strings[76] ) );

			// Called with null before typeCombo exists, so it creates an empty combo that can be
			// added to the row below; refreshState fills it later.
			updateTypeCombo( null );

			this.pathPanel.add( typeCombo, Strings[14] );

			JButton detailsButton = new JButton( "..." );
			detailsButton.addActionListener( e -> editDetails() );
			this.pathPanel.add( detailsButton );
		}
	}

	/**
	 * A null argument creates an empty combo on first use; only TRUE offers the user-defined format.
	 */
	private void updateTypeCombo( Boolean allowAll )
	{
		// Example: TRUE keeps the single user-defined item and selects it; FALSE or null gives an
		// empty array, so the full type list is shown and the default type selected.
		ListItem[] types = new ListItem[] { USER_DEFINED_FORMAT };
		if( !Boolean.TRUE.equals( allowAll ) )
		{
			types = new ListItem[0];
		}
		if( typeCombo == null )
		{
			// A null argument makes an empty combo, so the first build has no types until
			// refreshState runs.
			typeCombo = allowAll == null ? new JComboBox<ListItem>() : newTypeCombo( types );
		}
		else
		{
			fillTypeCombo( typeCombo, types );
		}
		typeCombo.setSelectedItem( types.length == 0 ? AppContext4.getInstance().getDefaultType() : types[0] );
	}

	protected boolean isOnlyKind( FileValidator kind )
	{
		Set<FileValidator> set = collectFileKinds();
		// True only when every selected file matched exactly this one kind; an empty selection or
		// a mix of kinds gives false.
		return set.size() == 1 && set.contains( kind );
	}

	private void editDetails()
	{
		JFrame frame = Document2.getInstance().getMainFrame();
		AppContext6 account = AppContext4.getInstance().getProject();
		// Opens the transform editor seeded with the current corners, type and unit.
		TransformDialog dialog = new TransformDialog( frame, null, account, DialogMode.IMPORT );
		dialog.setValues( this.minCorner );
		dialog.setBaseValues( this.maxCorner );
		dialog.setExportUnit( ( ListItem ) this.typeCombo.getSelectedItem() );
		dialog.setFromUnit( ( LengthUnit ) this.unitCombo.getSelectedItem() );
		dialog.setVisible( ENABLED_FLAG );
		// Values are read back only when the dialog state is not 2; otherwise the previous corners
		// and selections are kept.
		if( dialog.getState() != 2 )
		{
			this.minCorner = dialog.readValues();
			this.maxCorner = dialog.readBaseValues();
			this.typeCombo.setSelectedItem( dialog.getExportUnit() );
			this.unitCombo.setSelectedItem( dialog.getFromUnit() );
		}
	}

	public Vector3 getMinCorner()
	{
		return this.minCorner;
	}

	public Vector3 getMaxCorner()
	{
		return this.maxCorner;
	}

	public static JComboBox<ListItem> createTypeCombo()
	{
		// Gives a combo listing only the types from AppContext4, because an empty array adds no
		// items of its own.
		return newTypeCombo( new ListItem[0] );
	}

	public static JComboBox<ListItem> newTypeCombo( ListItem[] items )
	{
		JComboBox<ListItem> combo = new JComboBox<ListItem>();
		fillTypeCombo( combo, items );
		return combo;
	}

	public static ListItem[] typesOrAll( ListItem[] items )
	{
		ListItem[] types = AppContext4.getTypes( ENABLED_FLAG );
		// A null array yields just the account types; otherwise CollectionUtil.merge combines the
		// given items with them.
		return items == null ? types : CollectionUtil.merge( items, types );
	}

	public static void fillTypeCombo( JComboBox<ListItem> combo, ListItem[] types )
	{
		// A new renderer and model replace the old ones on each call, so refilling an existing
		// combo drops its previous entries.
		combo.setRenderer( new ItemRenderer() );
		combo.setModel( new DefaultComboBoxModel<>( typesOrAll( types ) ) );
	}

	private void buildOptionsPanel()
	{
		// On rebuilds the panel is emptied and refilled, so the check box fields point at new
		// components after every buildLayout.
		if( this.optionsPanel == null )
		{
			this.optionsPanel = new JPanel();
		}
		else
		{
			this.optionsPanel.removeAll();
		}
		getContentPane().add( optionsPanel, Strings[11] );
		optionsPanel.setLayout( new MigLayout( Strings[66], Strings[21], "" ) );

		this.recursiveCheckBox = new JCheckBox( I18n.translate( Strings[13] ) );
		optionsPanel.add( this.recursiveCheckBox );

		this.lockedCheckBox = new JCheckBox( I18n.translate( Strings[64] ) );
		this.lockedCheckBox.setSelected( ENABLED_FLAG );
		// The locked option is shown checked but cannot be changed; createEntry always sets
		// entries locked.
		this.lockedCheckBox.setEnabled( DEBUG_FLAG );
		optionsPanel.add( this.lockedCheckBox );

		this.selectAllCheckBox = new JCheckBox( I18n.translate( Strings[20] ) );
		optionsPanel.add( this.selectAllCheckBox );
		this.selectAllCheckBox.setSelected( ENABLED_FLAG );
		this.selectAllCheckBox.setEnabled( hasDefaultUnit );

		this.caseSensitiveCheckBox = new JCheckBox( I18n.translate( Strings[47] ) );
		this.caseSensitiveCheckBox.setSelected( ENABLED_FLAG );
		optionsPanel.add( this.caseSensitiveCheckBox );

		// Starts from the stored SelectionManager value so the choice persists between dialogs.
		this.tooltipCheckBox = new JCheckBox( ( Icon ) null, SelectionManager.getInstance().getValue() );
		this.tooltipCheckBox.setText( Messages.format( Strings[50] ) );
		this.tooltipCheckBox.setToolTipText( Messages.format( Strings[55] ) );
		optionsPanel.add( tooltipCheckBox );
	}

	private void buildButtons()
	{
		// cancelButton is only null on first build, so the button row and default button are set
		// up once.
		if( this.cancelButton == null )
		{
			JPanel panel = new JPanel();
			panel.setBorder( null );
			getContentPane().add( panel, Strings[43] );
			panel.setLayout( new MigLayout( "", Strings[52], Strings[60] ) );

			cancelButton = new JButton( I18n.translate( Strings[27] ) );
			cancelButton.setIcon( IconLoader.load( Strings[0], Strings[31], 12 ) );
			panel.add( cancelButton, Strings[62] );
			cancelButton.addActionListener( e -> dispose() );
			cancelButton.setActionCommand( Strings[34] );

			importButton = new JButton( I18n.translate( Strings[25] ) );
			importButton.setIcon( IconLoader.load( Strings[16], Strings[63], 16 ) );
			panel.add( importButton, Strings[35] );
			importButton.addActionListener( e -> runImport() );
			importButton.setActionCommand( Strings[26] );

			// Makes Enter trigger the import button.
			getRootPane().setDefaultButton( importButton );
		}
	}

	final void updateImportButton()
	{
		boolean enabled = DEBUG_FLAG;
		String text = pathField.getText().trim();
		String[] params = pathField.getText().trim().split( "" );
		if( params != null && params.length > 0 )
		{
			text = params[0];
		}

		// The button is enabled only when the first piece of the path text names an existing file.
		if( new File( text ).exists() )
		{
			enabled = ENABLED_FLAG;
		}
		importButton.setEnabled( enabled );
	}

	public void showDialog( boolean visible, boolean clear )
	{
		if( clear )
		{
			this.pathField.setText( "" );
		}
		if( visible )
		{
			display( getParent(), ENABLED_FLAG );
		}
	}

	private void display( Component parent, boolean dialog )
	{
		// Account lookup happens before the chooser so resolveFile can pick a start folder for
		// that account.
		Account2 account = AppContext5.getContext().getCurrentAccount();

		JFrame mainFrame = callback.getWindowManager().getMainFrame();
		// Resets the main frame cursor in case it was left in a busy state.
		mainFrame.setCursor( Cursor.getDefaultCursor() );

		if( parent == null )
		{
			parent = mainFrame;
		}

		// Stored in a static field, so later dialogs open in the same folder.
		lastDirectory = FileChooserDialog2.resolveFile( lastDirectory, settings, account );

		// chooseFiles comes from the base class; a false result means nothing was picked, so the
		// dialog is disposed instead of shown.
		if( chooseFiles() )
		{
			buildLayout();
			refreshState();

			setLocationRelativeTo( parent );
			setVisible( ENABLED_FLAG );
		}
		else
		{
			dispose();
		}
	}

	private boolean validatePaths()
	{
		int files = 0;

		String text = pathField.getText().trim();
		for( String path : text.split( "" ) )
		{
			path = path.trim();
			// A path counts only if its kind is supported and FileChecker accepts it; an
			// IOException is logged and the path skipped, so one unreadable file does not stop
			// validation.
			if( CADDecomposer.isSupportedKind( new Attribute( path ) ) )
			{
				try
				{
					if( FileChecker.isImportable( path ) )
					{
						files++;
					}
				}
				catch( IOException e )
				{
					Log.logger.error( Strings[2] + path + Strings[59] + e.getMessage() );
				}
			}
		}

		return files > 0;
	}

	public void onImportDone()
	{
		// Expects runImport to have created progressDialog before the worker calls this.
		progressDialog.setVisible( DEBUG_FLAG );
		Log.logger.info( Strings[75] );
		showSummary();
	}

	/**
	 * Import in background thread.
	 * 
	 */
	private void runImport()
	{
		// Stores the tooltip choice so the next dialog starts with it.
		SelectionManager.getInstance().setValue( tooltipCheckBox.isSelected() );

		// Pairs with removeOwner in dispose, which runImport calls further down.
		callback.addOwner( ( Object ) this );
		Thread.yield();

		importButton.setEnabled( DEBUG_FLAG );
		cancelButton.setEnabled( DEBUG_FLAG );
		// Deferred to the event thread so the label change is queued behind the current event.
		SwingUtilities.invokeLater( () -> importButton.setText( Strings[4] ) );
		Thread.yield();

		String[] imports = pathField.getText().trim().split( "" );

		Account2 account = AppContext4.getInstance().getAccount();
		ItemGuard guard = account.getGuard();

		// Two sources: the imported-files set and the account's full item set; the case-sensitive
		// box picks which model entries use.
		Document3 root = guard.getSet( DocumentType.ImportedFiles );
		Document3 fullSet = guard.getItems();

		this.fileEntries = new ArrayList<>();

		progressDialog = new Settings2( this, Dialog.ModalityType.APPLICATION_MODAL, Messages.format( Strings[53], imports.length ),
										ENABLED_FLAG, ENABLED_FLAG, Strings[71] );
		int fileCount = 0;

		// Shadows the callback field. Progress arrives in percent: 50 becomes 0.5 for the dialog.
		// Either argument may be null to update only the other, and calls are ignored once no
		// progress dialog exists.
		BiConsumer<Float, String> callback = ( progress, message ) -> {
			if( progressDialog == null )
			{
				return;
			}
			if( progress != null )
			{
				progressDialog.setProgress( progress / 100f );
			}
			if( message != null )
			{
				progressDialog.getLabel().setText( message );
			}
		};
		this.importWorker = new ImportWorker( null, progressDialog, callback, this::onImportDone );

		ProgressListener taskMonitor = ( ( ProgressListener ) WidgetFactory.createDefault( Strings[61], Strings[24], 0f ) ).setCallback( callback );
		this.importWorker.setListener( taskMonitor );

		// Entries added to this list go straight into the worker's own result list.
		List<Context> entries = this.importWorker.getResults();

		// An unchecked box means entries use the full item set and are marked recursive and not
		// relative; a checked box uses the imported-files set.
		boolean caseInsensitive = !caseSensitiveCheckBox.isSelected();
		ModelSource realSource = caseInsensitive ? fullSet.getModel() : root.getModel();

		for( String pathText : imports )
		{
			pathText = pathText.trim();
			fileCount++;
			entries.add( createEntry( account, fileEntries, caseInsensitive, realSource, pathText ) );
		}

		// The dialog closes before the worker runs, so showSummary reports through the callback
		// rather than this window.
		dispose();

		// Both lists empty means no path produced an entry, so no worker is started.
		if( fileEntries.isEmpty() && entries.isEmpty() )
		{
			Log.logger.error( Strings[70] );
			return;
		}

		if( !this.importWorker.getResults().isEmpty() )
		{
			taskMonitor.report( Messages.format( Strings[41], this.importWorker.getResults().size() ) );
			// Starts the background work before showing the modal progress dialog, because showing
			// it blocks this thread until it closes.
			importWorker.execute();
			progressDialog.setVisible( ENABLED_FLAG );
		}
	}

	public Context createEntry( Account2 account, List<Context> fileEntries, boolean caseInsensitive, ModelSource source, String pathText )
	{
		File pathFile = new File( pathText );
		String rawName = pathFile.getName();

		// Each entry gets a fixed set of options; only recursion, relative paths, source and
		// selection depend on dialog state.
		Context entry = new Context( this.callback, new File( pathText ) );
		entry.setRecursive( caseInsensitive );
		entry.setIncludeHidden( DEBUG_FLAG );
		entry.configure( DEBUG_FLAG, DEBUG_FLAG, DEBUG_FLAG );
		entry.setFlatten( DEBUG_FLAG );
		entry.setKeepNames( ENABLED_FLAG );
		entry.setKeepTypes( ENABLED_FLAG );
		entry.setRelative( !caseInsensitive );
		entry.setLocked( ENABLED_FLAG );
		entry.setSource( source );

		entry.setImported( DEBUG_FLAG );
		entry.setIgnored( DEBUG_FLAG );

		entry.setSelected( selectAllCheckBox.isSelected() );
		FileOptions handler = ( FileOptions ) entry.getHandler();
		// Needs importWorker to be set, as runImport does before calling this; otherwise
		// getTaskMonitor returns null.
		ProgressListener taskMonitor = getTaskMonitor();
		taskMonitor.logStatus( Strings[30] + handler.getDescriptor().getName() );
		// Only handlers that are FileValidator kinds get the per-kind handling in addByKind.
		if( handler instanceof FileValidator )
		{
			FileValidator fileKind = ( FileValidator ) handler;
			addByKind( fileEntries, rawName, entry, fileKind );
		}

		// The selected unit's factor scales the transform built for the file's path, type and
		// account.
		double factor = selectedUnitValue();
		Matrix42 matrix = TransformFactory.create( handler, entry.getFile().toPath(), ( ListItem ) this.typeCombo.getSelectedItem(), factor, account );
		// When the handler's supported-type result equals the recursive box state, the transform
		// is composed with the identity filter.
		if( CADDecomposer.isSupportedType( handler ) == recursiveCheckBox.isSelected() )
		{
			matrix = AngleMath.compose( new Matrix42[] { matrix, DefaultFilter.identity } );
		}

		entry.setTransform( matrix );

		return entry;
	}

	@Nullable
	public ProgressListener getTaskMonitor()
	{
		// Null until runImport creates the worker.
		return importWorker == null ? null : importWorker.getListener();
	}

	private void addByKind( List<Context> fileEntries, String rawName, Context entry, FileValidator fileKind )
	{
		switch( fileKind )
		{
		// MSZ only gets its renamed flag checked and is not kept for the summary.
		case MSZ:
			fixFileName( entry );
			return;

		// OBJ falls through to the always-selected check below.
		case OBJ:
			break;

		case RVM:
			// RVM entries are the only ones collected into fileEntries for showSummary.
			registerLinks( rawName, entry );
			fileEntries.add( entry );
			return;

		default:
			return;
		}

		// Both the select-all box and the shared hasDefaultUnit flag must be true to force the
		// entry selected.
		if( !selectAllCheckBox.isSelected() || !hasDefaultUnit )
		{
			return;
		}
		entry.setAlwaysSelected( Boolean.TRUE );
	}

	private void fixFileName( Context entry )
	{
		String fileName = entry.getFile().getName();
		StoredDocument storedFile = StoredDocument.find( entry.getFile().toPath(), DocumentType.ImportedFiles );
		// Without a stored document the name is compared with its own lower case, so "Part.MSZ"
		// compares equal ignoring case and is not marked renamed.
		String storedName = storedFile != null ? storedFile.getStoredName() : fileName.toLowerCase();
		entry.setRenamed( !storedName.equalsIgnoreCase( fileName ) );
	}

	private void registerLinks( String fileName, Context entry )
	{
		Consumer<Document3> callback = modelSource -> {
			// A one-element array lets the lambda increment the count, since locals captured by a
			// lambda cannot be reassigned.
			int[] attributes = new int[1];
			attributes[0] = 0;
			modelSource.visit( item -> {
				if( item instanceof Analysis && item instanceof Tuning )
				{
					attributes[0]++;
				}
			} );
			Log.logger.debug( String.format( Strings[45], attributes[0], fileName, attributes ) );

			String message = String.format( Strings[73], Strings[32], Strings[44] );
			TextViewDialog dialog = new TextViewDialog( this, Strings[23], message, entry.getResult().getText() );
			dialog.setVisible( ENABLED_FLAG );

			Toolkit tk = Toolkit.getDefaultToolkit();
			Dimension size = tk.getScreenSize();
			// Centres the dialog: a 1920-wide screen and 600-wide dialog give x = 960 - 300 = 660.
			int x = ( size.width / 2 ) - ( dialog.getSize().width / 2 );
			int y = ( size.height / 2 ) - ( dialog.getSize().height / 2 );
			dialog.setLocation( x, y );
		};
	}

	private void showSummary()
	{
		int size = fileEntries.size();
		// Nothing to report when no RVM entries were collected.
		if( size <= 0 )
		{
			return;
		}

		String text = "";
		int fileCount = 0;
		int warnings = 0;
		int errors = 0;
		for( Context entry : fileEntries )
		{
			// File and warning counts sum over all entries, and each entry appends its path and
			// result text to one growing report.
			fileCount += entry.getFileCount();
			warnings += entry.getWarningCount();

			String prefix = text;
			prefix += "\n";
			prefix += I18n.translate( Strings[28] );
			StringBuilder buffer = new StringBuilder( prefix );
			buffer.append( entry.getFile().getAbsolutePath() );
			buffer.append( Strings[74] );
			buffer.append( entry.getResult().getText() );
			buffer.append( Strings[69] );
			text = buffer.toString();
			text += Strings[19];

			List<Message3> lines = entry.getResult().getMessages( Severity2.ERROR.getLevel() );
			if( !CollectionUtil.isEmpty( lines ) )
			{
				// Errors are counted per entry from its ERROR-level messages and decide which
				// summary key is used below.
				errors += lines.size();
				continue;
			}
		}

		Messages body;
		if( size == 1 )
		{
			// A single entry names its file in the body; several use a generic message.
			String filePath = fileEntries.get( 0 ).getFile().getName();
			body = new Messages( Strings[68], filePath );
		}
		else
		{
			body = new Messages( Strings[5] );
		}

		String key = errors > 0 ? Strings[58] : Strings[22];
		Messages summary = new Messages( key, size, body, fileCount, warnings, errors );

		Messages title = new Messages( Strings[48] );
		callback.report( this, title, summary, text );
	}

	private double selectedUnitValue()
	{
		// Reads the factor of the unit currently shown in the combo.
		return ( ( LengthUnit ) unitCombo.getSelectedItem() ).getFactor();
	}

	@Override
	public void dispose()
	{
		// Undoes the owner and registration added in runImport and the constructor before the
		// window is released.
		callback.removeOwner( ( Object ) this );
		callback.unregister( this );
		super.dispose();
	}

	@Override
	public boolean shouldHandleKey( KeyEvent evt )
	{
		// Every key event is accepted for this dialog.
		return ENABLED_FLAG;
	}

	protected boolean hasMatch( @NonNull FileSelector selector )
	{
		for( File file : getSelectedFiles() )
		{
			// Returns on the first match; an empty selection gives false.
			if( selector.matches( file ) )
			{
				return ENABLED_FLAG;
			}
		}
		return DEBUG_FLAG;
	}

	@Override
	public List<ExtensionFilter> getExtensionFilters()
	{
		// Filters come from the GROUP kind, so the chooser offers every file type that group
		// handles.
		return Kind.GROUP.getFilters( DEBUG_FLAG, DEBUG_FLAG );
	}

	@Override
	public FileChooserMode getDialogType()
	{
		// Allows several files to be chosen at once.
		return FileChooserMode.OPEN_MULTIPLE;
	}

	@Override
	public File getInitialFile()
	{
		return lastDirectory;
	}

	@Override
	public boolean acceptsFile( File value )
	{
		// Records the chosen file in the shared static field so the next chooser starts there, and
		// accepts every file.
		lastDirectory = value;
		return ENABLED_FLAG;
	}

	@Override
	public ExtensionFilter getSelectedFilter()
	{
		return lastFilter;
	}

	@Override
	protected boolean acceptsFilter( ExtensionFilter filter )
	{
		// Remembers the filter the same way, shared by all instances.
		lastFilter = filter;
		return ENABLED_FLAG;
	}

	@Override
	protected Messages getHeader()
	{
		return new Messages( Strings[9] );
	}

	/**
	 * Static, so these choices last for the lifetime of the class rather than one dialog.
	 */
	@Nullable protected static File lastDirectory = null;
	@Nullable protected static ExtensionFilter lastFilter;

	/**
	 * Closes the dialog when Escape is pressed.
	 * 
	 */
	private void closeOnEscape( ActionEvent evt )
	{
		dispose();
	}

	/**
	 * Every text, key and layout string above is read from this table by index.
	 */
	private static final String[] Strings;

	static
	{
		// Decodes the string table chunk by chunk
		String[] decoded = new String[77];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char chunkLength = '\u0010';
		int index = -1;
		int key = 8;
		boolean lastPart = false;
		// Every slot starts as an empty string, so an index the loop never writes is never null.
		java.util.Arrays.fill(decoded, "");
		while( true )
		{
			if( dataLength == 0 )
			{
				break;
			}
			index++;
			char[] chars = data.substring( index, index + chunkLength ).toCharArray();
			int position = 0;
			// A first chunk of a single character still passes through the loop once, since the
			// length check only applies after the first pass.
			boolean check = chars.length > 1;
			while( true )
			{
				if( check && chars.length <= position )
				{
					break;
				}
				int mask;
				switch( position % 7 )
				{
				case 0:
					mask = 3;
					break;
				case 1:
					mask = 47;
					break;
				case 2:
					mask = 122;
					break;
				case 3:
					mask = 126;
					break;
				case 4:
					mask = 81;
					break;
				case 5:
					mask = 24;
					break;
				default:
					mask = 100;
					break;
				}
				// Each character is XORed with the key combined with a mask that repeats every
				// seven positions.
				chars[position] = ( char ) ( chars[position] ^ ( key ^ mask ) );
				position++;
				check = true;
			}
			decoded[count++] = new String( chars ).intern();
			// A character after each chunk gives the next chunk's length; when a run ends, the
			// loop switches once to a second run with its own chunk length and key, and lastPart
			// stops it after that.
			if( ( index += chunkLength ) < dataLength )
			{
				chunkLength = data.charAt( index );
				continue;
			}
			if( lastPart )
			{
				break;
			}
			data = "";
			dataLength = data.length();
			chunkLength = '\u001e';
			index = -1;
			key = 7;
			lastPart = true;
		}
		Strings = decoded;

		// Must run after Strings is assigned because it reads an entry from the table.
		USER_DEFINED_FORMAT = new Selection2( null, null, FormatType.USER_DEFINED, Strings[49], null );
		hasDefaultUnit = ENABLED_FLAG;
		projectSettings = null;
		lastDirectory = null;
		lastFilter = null;
	}
}
