/*
 * Builds a dockable panel that lists items in a sortable, filterable table with a toolbar of
 * action, refresh, clash-mode and options buttons. The constructor runs initialize, which sets up
 * settings, listeners, the toolbar, the dock and the layout. reload later rebuilds the table
 * content. Each rebuild creates a fresh ItemModel from the shared ViewOptions, wraps it in a
 * FileTable with a tree model and a filter panel, and hands the result to the dock. Labels, icon
 * names, layout constraints and messages all come from the static strings table, filled once when
 * the class loads.
 */
package unnamed;

import annotations.NonNull;
import bibliothek.util.Path;
import settings.ClashMode;

import java.awt.BorderLayout;
import java.nio.file.Paths;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

public class FileBrowserPanel extends BasePanel {

	/**
	 * Replaced on every buildContent call. createView and createTreeModel both read it, so it must
	 * be assigned before either of them runs.
	 */
	private ItemModel model;

	public FileBrowserPanel( AppContext7 arg_cx, Path arg_path, PropertyBag arg_bag )
	{
		super( arg_cx, arg_path, arg_bag );
		// Runs straight after the base constructor, so each step in initialize can rely on state
		// the base class has already set up.
		initialize( arg_bag );
		
	}

	protected final void initialize( PropertyBag arg_bag )
	{
		loadSettings();
		registerListeners();
		// toolBar and dock must both be assigned before layoutComponents runs, because the layout
		// places them.
		toolBar = createToolBar();
		dock = createDock( arg_bag );
		layoutComponents();
        setActionOffers( createActions() );
	}

	/**
	 * Order matters: the model is built first, then the view that reads it, then the filter panel
	 * bound to that view, and only then is the container passed to the dock.
	 */
	private void buildContent()
	{
		ViewOptions viewOptions = ViewOptions.getInstance();
		model = new ItemModel( viewOptions.getOptions() );
		// Registering the new model lets later option changes reach it. A model from an earlier
		// reload stays registered unless other code removes it.
		viewOptions.register( model );

		FileTable view = createView();
		configureTable( view );

		FilterPanel2 filterPanel = new FilterPanel2( Documents.getDocumentModel(), getPathArgs() );
		filterPanel.attach( view );
		JPanel panel = new JPanel( new BorderLayout() );
		addComponents( view, filterPanel, panel );
		// The table component and its tooltip are passed alongside the finished container, and the
		// third argument is left null.
		dock.setContent( panel, view.getComponent(), null, view.getTooltip() );
	} 
	
	/**
	 * The filter panel goes into the strings[10] border region and the scrolled table into
	 * strings[7]. A subclass can override this to arrange them differently.
	 */
	protected void addComponents( FileTable arg_view, FilterPanel2 arg_filterPanel, JPanel arg_panel )
	{
		arg_panel.add( arg_filterPanel, strings[10] );
		arg_panel.add( new JScrollPane( arg_view ), strings[7] );
	}
	
	protected void configureTable( @NonNull FileTable arg_view )
	{
		TableManager.getInstance().attach( arg_view );
		arg_view.setStyle( Documents.getDocumentModel().getColumnWidths() );
		// Adds a default row sorter, so clicking a column header sorts the rows without extra
		// code.
		arg_view.setAutoCreateRowSorter( true );
	}

	/**
	 * Defaults to the document model's column names. A launch path argument replaces them when one
	 * is present.
	 */
	protected String[] getPathArgs()
	{
		String[] args = Documents.getDocumentModel().getColumnNames();
		final String pathArg = LaunchArgs.getPathArg();
		if( pathArg != null )
		{
			// Splitting on the empty pattern yields one string per character, so "ab" becomes
			// {"a", "b"}.
			args = pathArg.split( "" );
		}
		return args;
	}

	/**
	 * Every setting comes from LaunchArgs. The same column array feeds the tree model and both
	 * parsed property bags, so they describe the same columns.
	 */
	protected FileTable createView()
	{
		boolean isSorted = LaunchArgs.isSorted();
		int columnToSort = LaunchArgs.getSortColumn();
		List filters = LaunchArgs.getFilters();
		
		PropertyBag columnSpecs = LaunchArgs.getProperties();
		
		String[] args = LaunchArgs.getColumns();
		PropertyBag nodePropG = ConfigParser.parseNodesWithValues( args );
		PropertyBag nodeProp = ConfigParser.parseNodes( args );

		return new FileTable( model, createTreeModel( args ), options, isSorted, columnToSort, nodePropG, nodeProp, filters, columnSpecs );
	}

	protected ColumnTreeModel createTreeModel( @NonNull String[] arg_args )
	{
		DebugFlags.check();
		// This line reads the field, because the local named model is only declared on the next
		// line.
		TreeNode2 root = model.buildTree();
		ColumnTreeModel model = new ColumnTreeModel( root, arg_args );
		// Attaches a new TreeListener to each tree model this method builds.
		model.addTreeModelListener( new TreeListener() );
		return model;
	}

	@Override
	protected java.nio.file.Path getDataPath()
	{
		return Paths.get( strings[13] );
	}

	@Override
	public String getDescription()
	{
		return Messages.getMessage( strings[ 19 ] );
	}

	@Override
	public final String getTitleText()
	{
		return Messages.getMessage( strings[ 4 ] );
	}

	@Override
	@SuppressWarnings( "checkstyle:MagicNumber" )
	protected final JToolBar createToolBar()
	{
		// Starts from the base toolbar and adds a separator, then the buttons in this order:
		// action, refresh, clash toggle, options.
		JToolBar toolbar = super.createToolBar();
		toolbar.add( new JToolBar.Separator() );
		addActionButton( toolbar );
		addRefreshButton( toolbar );
		addClashesToggle( toolbar );
		addOptionsButton( toolbar );

		return toolbar;
	}

	public void addClashesToggle( JToolBar toolbar )
	{
		ClashesHandler handler = new ClashesHandler( this );
		// The value is passed unchanged to ButtonFactory, like the same value in the other button
		// builders.
		int mode = 32;
		String[] names = new String[]{ strings[17], strings[0] };
		List images = ButtonFactory.loadIcons( names );
		Messages message = new Messages( strings[5] );
		JToggleButton clashModeToggle = ButtonFactory.createToggle( Messages.DEFAULT_GROUP, images, strings[3], null, handler, message, mode );
		toolbar.add( clashModeToggle );
		// The toggle is selected after it is added, so it starts out matching the current
		// clash-mode setting.
		clashModeToggle.setSelected( ClashMode.CLASHES.isEnabled() );
	}

	public void addActionButton( JToolBar toolBar )
	{
		ActionHandler actionHandler = new ActionHandler( this );
		int mode = 32;
		Messages message = new Messages( strings[9] );
		List images = ButtonFactory.loadIcons( new String[]{ strings[18] } );
		toolBar.add( ButtonFactory.createButton( group, images, "", null, actionHandler, message, mode ) );
	}

	public void addRefreshButton( JToolBar toolbar )
	{
		int mode = 32;
		Messages message = new Messages( strings[8] );
		List images = ButtonFactory.loadIcons( new String[]{ strings[2] } );
		// The button is created with no handler. Its listener is attached next through
		// bindButtonAction, which subclasses can override.
		JButton refreshButton = ButtonFactory.createButton( group, images, "", null, null, message, mode );
		bindButtonAction( refreshButton );
		toolbar.add( refreshButton );
	}
	
	@SuppressWarnings( "checkstyle:MagicNumber" )
	protected void bindButtonAction( JButton arg_button )
	{
		// The handler gets the shared executor from Threads together with the button it serves.
		arg_button.addActionListener( new ButtonHandler( this, Threads.getExecutor(), strings[12], arg_button ));
	}

	public void addOptionsButton( JToolBar toolbar )
	{
		int mode = 32;
		String[] names = new String[]{ strings[11] };
		List images = ButtonFactory.loadIcons( names );
		Messages message = new Messages( strings[15] );
		OptionsHandler handler = new OptionsHandler( this );
		// Unlike the other buttons, this one is added with the strings[6] constraint.
		toolbar.add( ButtonFactory.createButton( group, images, strings[1], null, handler, message, mode ), strings[6] );
	}

	/**
	 * Rebuilds the table content and swaps the dock component into slot 1 of the panel.
	 */
	public void reload()
	{
		// Logs when the dock already has content, then rebuilds anyway.
		if( dock.getContent() != null )
		{
			Log.LOGGER.error( strings[14] );
		}
		
		// Removes only an existing second child, so the first reload works on a panel that has a
		// single child.
		if( getPanel().getComponentCount() > 1 )
		{
			getPanel().remove( 1 );
		}
		buildContent();
		dock.update();
		// Adding at index 1 keeps the dock in the same slot that was just removed.
		getPanel().add( dock.getComponent(), 1 );
	}
	
	private static final String defaultName;
	private static final Messages group;
	private static final String[] strings;

	static
	{
		// Decodes the packed string table: two segments of length-prefixed chunks, each XOR-encoded with its segment's key
		String[] table = new String[20];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u0015';
		int key = 117;
		int offset = -1;
		boolean lastSegment = false;
		// Slots the loop never writes keep this filler, so lookups by index never return null.
		java.util.Arrays.fill( table, "" );
		while( true )
		{
			if( packedLength == 0 ) { break; }
			offset++;
			// Each chunk is the chunkLength characters after offset. The character at the
			// following offset gives the next chunk's length.
			char[] chars = packed.substring( offset, offset + chunkLength ).toCharArray();
			int pos = 0;
			do
			{
				int mask;
				switch( pos % 7 )
				{
					case 0:
						mask = 72;
						break;
					case 1:
						mask = 11;
						break;
					case 2:
						mask = 51;
						break;
					case 3:
						mask = 11;
						break;
					case 4:
						mask = 49;
						break;
					case 5:
						mask = 97;
						break;
					default:
						mask = 44;
						break;
				}
				// Each character is XORed with the segment key combined with a mask that cycles
				// every seven positions.
				chars[ pos ] = (char) ( chars[ pos ] ^ ( key ^ mask ) );
				pos++;
			}
			while( pos < chars.length );
			table[ count++ ] = new String( chars ).intern();
			if( ( offset += chunkLength ) < packedLength )
			{
				chunkLength = packed.charAt( offset );
				continue;
			}
			// lastSegment stops the loop after the second segment, which has its own length and
			// key.
			if( lastSegment )
			{
				break;
			}
			packed = "";
			packedLength = packed.length();
			chunkLength = '\u0013';
			key = 43;
			offset = -1;
			lastSegment = true;
		}
		strings = table;
		// defaultName and group are set only after the table is complete, because defaultName is
		// read from it.
		defaultName = strings[16];
		group = Messages.DEFAULT_GROUP;
	}
	
}
