/*
 * Keeps a list of ContextMenuProvider entries, one for each option item or change target, and
 * keeps that list in step with model events. setEntries fills the list from option items. onAdded
 * and onRemoved add or drop entries whose model matches a change target, comparing by identity.
 * buildTree turns the list into a root node with one child per entry. Registered ModelListeners
 * receive a ChangeEvent carrying the entries after adds, removals and save errors. onChanged
 * instead moves targets into or out of the shared ViewOptions.
 */
package unnamed;

import annotations.NonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ItemModel implements ModelObserver {
	
    /**
     * Each instance owns one bag, and the getter always hands out that same object.
     */
    private PropertyBag2 state = new PropertyBag2();

	public PropertyBag2 getState()
	{
	    return state;
	}

	protected final List< ContextMenuProvider > entries = new ArrayList<>();
	
	public List< ContextMenuProvider > getEntries()
	{
		return entries;
	}
	
    /**
     * Matches by reference identity, not equals, and returns the first entry whose model is the
     * given object, or null.
     */
    public ContextMenuProvider findEntry( @NonNull Container2 arg_model )
	{
        int limit = ObfuscationOptions.resolveLimit();
        if( entries == null ) return null;

        Iterator< ContextMenuProvider > iterator = entries.iterator();
        // The first hasNext() check only runs when resolveLimit() is 0
        boolean checkNext = limit == 0;
        while( true )
        {
            if( checkNext && !iterator.hasNext() ) return null;
            ContextMenuProvider entry = iterator.next();
            if( entry.getModel() == arg_model )
            {
                return entry;
            }
            checkNext = true;
        }
	}

    public ItemModel( List< ObfuscationOptions > arg_options )
    {
        // Runs the empty constructor first, then fills entries.
        this();
    	setEntries( arg_options );
    }

    public ItemModel()
    {

	}

    public TreeNode2 buildTree()
	{
		TreeNode2 folder = new TreeNode2();
		int limit = ObfuscationOptions.resolveLimit();
		
		// The root carries a handler with a null entry, and each child gets a handler for one
		// entry.
		folder.setData( new NodeXmlHandler( null ) );
		if( CollectionUtil.isNullOrEmpty( entries ) ) return folder;
		
		Iterator< ContextMenuProvider > iterator = entries.iterator();
		// The first hasNext() check only runs when resolveLimit() is 0
		boolean checkNext = limit == 0;
		while( true )
		{
			if( checkNext && !iterator.hasNext() ) return folder;
			ContextMenuProvider entry = iterator.next();
		 	TreeNode2 fileEntry = new TreeNode2();
		 	folder.addChild( fileEntry );

		 	fileEntry.setData( new NodeXmlHandler( entry ) );
		 	checkNext = true;
		}
	}

	public void setEntries( List< ObfuscationOptions > arg_items )
	{
		int limit = ObfuscationOptions.resolveLimit();
		// Clearing comes first, so calling this again replaces the list and a null or empty
		// argument leaves it empty.
		entries.clear();
		if( CollectionUtil.isNullOrEmpty( arg_items ) ) return;
		
		Iterator< ObfuscationOptions > iterator = arg_items.iterator();
		// The first hasNext() check only runs when resolveLimit() is 0
		boolean checkNext = limit == 0;
		while( true )
		{
			if( checkNext && !iterator.hasNext() ) return;
			ObfuscationOptions item = iterator.next();
			entries.add( new ContextMenuProvider( this, item ) );
			checkNext = true;
		}
	}
	
	List< ModelListener > listeners = new ArrayList<>();
	
	/**
	 * Duplicates are checked with equals, so registering the same listener twice still notifies it
	 * once per change.
	 */
	public void addListener( @NonNull ModelListener arg_listener )
	{
		if( !listeners.contains( arg_listener ) )
		{
			listeners.add( arg_listener );
		}
	}
	
	public void removeListener( @NonNull ModelListener arg_listener )
	{
		listeners.remove( arg_listener );
	}
	
	@Override
    public void onLoadError( ModelEvent arg_event )
    {
    	// Load errors are only logged; listeners are not notified.
    	Log.LOGGER.error( messages[ 1 ] );
    }

	@Override
	@SuppressWarnings( "checkstyle:LambdaParameterName" )
	public void onAdded( ModelEvent arg_event )
	{
		arg_event.getChanges().forEach( ( ze ) -> {
			int phase = ObfuscationOptions.getPhase();
			Iterator< ContextMenuProvider > iterator = getEntries().iterator();
			// The first hasNext() check only runs when getPhase() is not 0
			boolean checkNext = phase != 0;
			while( true )
			{
				if( checkNext && !iterator.hasNext() )
				{
					// Appends only when no existing entry has this target as its model, so a
					// repeated add leaves one entry.
					entries.add( new ContextMenuProvider( this, ze ) );
					return;
				}
				if( iterator.next().getModel() == ze.getTarget() ) return;
				checkNext = true;
			}
		} );
		// Listeners are notified once, after all changes in the event are applied.
		notifyListeners();
	}

	@Override
	@SuppressWarnings( "checkstyle:LambdaParameterName" )
	public void onRemoved( ModelEvent arg_event )
	{

		arg_event.getChanges().forEach( ( ze ) ->
		{
			int limit = ObfuscationOptions.resolveLimit();
			ContextMenuProvider target = null;
			Iterator< ContextMenuProvider > iterator = getEntries().iterator();
			// The first hasNext() check only runs when resolveLimit() is 0
			boolean checkNext = limit == 0;
			while( true )
			{
				if( checkNext && !iterator.hasNext() ) break;
				ContextMenuProvider provider = iterator.next();
				if( provider.getModel() == ze.getTarget() )
				{
					target = provider;
					break;
				}
				checkNext = true;
			}
			// When no provider matches, target stays null and remove is called with null.
			entries.remove( target );
		} );
		notifyListeners();
	}

	@Override
	@SuppressWarnings( "checkstyle:LambdaParameterName" )
	public void onChanged( ModelEvent arg_event )
	{
		arg_event.getChanges().forEach( ( ze ) -> {
		int limit = ObfuscationOptions.resolveLimit();
		// A non-clashing target is only removed from ViewOptions. A clashing one is added, and
		// when limit is nonzero removeOption also runs after the add.
		if( ze.isClashing() )
		{
			ViewOptions.getInstance().addOption( ze.getTarget() );
			if( limit == 0 ) return;
		}
		ViewOptions.getInstance().removeOption( ze.getTarget() ); } );

	}
	
	@Override
	public void onSaveError( ModelEvent arg_event )
	{
		Log.LOGGER.error( messages[ 0 ] );
		// Save errors are logged and also notify listeners, unlike load errors.
		notifyListeners();
	}
	
	void notifyListeners()
	{
		// The event is built once and shared by all listeners, and it carries the entries list.
		ChangeEvent event = new ChangeEvent( false ).withEntries( entries );
		listeners.forEach( ( listener ) -> listener.onChange( event ) );
	}

	private static final String[] messages;

	static
	{
		// Decodes the packed message table: length-prefixed chunks, each XOR-encoded
		String[] table = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u0019';
		int offset = -1;
		// Slots the loop never writes keep this filler, so each message lookup returns a non-null
		// string.
		java.util.Arrays.fill( table, "" );
		while( true )
		{
			if( packedLength == 0 ) break;
			offset++;
			char[] chars = packed.substring( offset, offset + chunkLength ).toCharArray();
			int pos = 0;
			do
			{
				int mask;
				switch( pos % 7 )
				{
					case 0:
						mask = 88;
						break;
					case 1:
						mask = 48;
						break;
					case 2:
						mask = 66;
						break;
					case 3:
						mask = 92;
						break;
					case 4:
						mask = 94;
						break;
					case 5:
						mask = 71;
						break;
					default:
						mask = 60;
						break;
				}
				// The mask cycles every seven positions and is combined with a fixed key before
				// the XOR.
				chars[ pos ] = (char) ( chars[ pos ] ^ ( 101 ^ mask ) );
				pos++;
			}
			while( pos < chars.length );
			table[ count++ ] = new String( chars ).intern();
			// While more packed data remains, the character at the new offset gives the next chunk
			// length; otherwise decoding stops after this single segment.
			if( ( offset += chunkLength ) < packedLength )
			{
				chunkLength = packed.charAt( offset );
				continue;
			}
			break;
		}
		messages = table;
	}
	
}
