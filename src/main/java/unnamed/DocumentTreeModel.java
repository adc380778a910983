/*
 * Keeps a tree of bookings under one root and relays document change events to registered
 * PositionListeners as EventPayload objects. The constructor and notifyNodesLoaded build the tree
 * through rebuildTree, and notifyNodeDeleted and notifyNodeRenamed edit it before they notify
 * anyone. Every notify method follows one pattern: read the Project from the incoming event, build
 * a payload that holds this model, that Project and sometimes one more value copied from the
 * event, then hand it to each listener. Property keys on both sides come from the static
 * stringTable by index, so that table must be filled before any event arrives. createSnapshot
 * writes the current tree into a new TreeNode2.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.EventListenerList;

public class DocumentTreeModel

        implements ClockListener
{
	
	/**
	 * Created once per model and handed out through getData, so every caller shares the same bag.
	 */
	private PropertyBag2 data = new PropertyBag2();
	
	public PropertyBag2 getData() {
		return this.data;
	}

    /**
     * Holds the PositionListeners; addListener keeps each instance in it at most once.
     */
    private final EventListenerList listenerList = new EventListenerList();

    /**
     * Replaced by every rebuildTree call, so outside code should not keep a reference to an old
     * root.
     */
    protected RootNode rootNode = null;


    protected Document2 treeModel;

    public Document2 getTreeModel() {
    	return this.treeModel;
    }


    protected javax.swing.JTable table;

    /** The table that shows the tree. */
    public void setTable( javax.swing.JTable table )
    {
        this.table = table;
    }

    protected Project document = null;


    public Project getDocument()
    {
        return this.document;
    }


    /**
     * The document and tree model are assigned first, so they are already set when rebuildTree
     * passes this model to each new RootNode.
     */
    public DocumentTreeModel( Project document, Document2 treeModel,
    		List<Booking> projects )
    {
        this.document = document;
        this.treeModel = treeModel;

        rebuildTree( projects );
    }


    /**
     * Adds the listener unless it is already registered.
     * 
     * @param x
     *            New event listener
     */
    public void addListener( PositionListener x )
    {
        String[] az = Element5.getFlags();
        boolean contained = false;
        // Listeners are compared by identity, not equals, so two equal but distinct objects can
        // both be registered.
        for ( PositionListener ql : listenerList
                .getListeners( PositionListener.class ) )
        {
            if ( ql == x )
            {
                contained = true;
                if ( az == null )
                {
                    break;
                }

            }
        }
        if ( !contained )
        {
            listenerList.add( PositionListener.class, x );
        }

    }


    public void removeListener( PositionListener x )
    {
        listenerList.remove( PositionListener.class, x );
    }


    public PositionListener[] getListeners()
    {
        return listenerList.getListeners( PositionListener.class );
    }


    /**
     * The snapshot is always a new TreeNode2 with a NodeXmlHandler; if rootNode is null it is
     * returned with nothing written into it.
     */
    public TreeNode2 createSnapshot()
    {
        TreeNode2 snapshot = new TreeNode2();
        snapshot.setHandler(
                new NodeXmlHandler( null ) );

        if ( rootNode != null )
        {
            rootNode.writeTo( snapshot );
        }

        return snapshot;
    }


    /**
     * The new root has a null booking and one child per booking, in list order; for example three
     * bookings give three children under the root. A null list leaves the root without children,
     * and the old tree is dropped either way.
     */
    public void rebuildTree( List<Booking> projects )
    {
        rootNode = new RootNode( this );
        rootNode.setBooking( null );

        if ( projects != null )
        {
            for ( Booking p : projects )
            {
                RootNode tn = new RootNode( this );

                tn.setBooking( p );
                rootNode.addChild( tn );
            }
        }
    }


    @Override
    public void notifyNodeAdded( ChangeEvent2 evt )
    {
        String[] az = Element5.getFlags();
        // Repeated calls to getListeners return the same registrations, and the loop walks the
        // array fetched at its start, so a listener added or removed during dispatch does not
        // change the current round.
        Project doc = (Project) evt
                .getProperty( stringTable[10] );
        if ( getListeners() != null && getListeners().length > 0 )
        {
            // Create event payload
            EventPayload payload = new EventPayload();
            payload.setProperty( stringTable[1],
                    this );
            payload.setProperty( stringTable[10], doc );

            for ( PositionListener l : getListeners() )
            {
                l.structureChanged( payload );
            }
        }
    }


    @Override
    public void notifyNodeChanged( ChangeEvent2 evt )
    {
        String[] az = Element5.getFlags();
        Project doc = (Project) evt
                .getProperty( stringTable[0] );
        if ( getListeners() != null && getListeners().length > 0 )
        {
            // Create event payload
            EventPayload payload = new EventPayload();
            payload.setProperty( stringTable[11],
                    this );
            payload.setProperty( stringTable[10], doc );
            // Beyond the usual model and Project entries, this payload also forwards one value
            // from the event under a different key.
            payload.setProperty( stringTable[6],
                    evt.getProperty(stringTable[9]) );

            for ( PositionListener l : getListeners() )
            {
                l.structureChanged( payload );
            }
        }
    }


    @Override
    public void notifyNodeRemoved( ChangeEvent2 evt )
    {
        String[] az = Element5.getFlags();
        Project doc = (Project) evt
                .getProperty(stringTable[10]);
        if ( getListeners() != null && getListeners().length > 0 )
        {
            // Create event payload
            EventPayload payload = new EventPayload();
            payload.setProperty( stringTable[1],
                    this );
            payload.setProperty(stringTable[10], doc );
            // The value taken from the event is stored under a different key than the one it was
            // read from, so listeners must look it up by the payload key.
            payload.setProperty( stringTable[3],
                    evt.getProperty(stringTable[7]) );

            for ( PositionListener l : getListeners() )
            {
                l.structureChanged( payload );
            }
        }
    }


    @Override
    public void notifyNodeDeleted( ChangeEvent2 evt )
    {
        String[] az = Element5.getFlags();
        Project doc = (Project) evt
                .getProperty( stringTable[10] );
        Booking p = (Booking) evt
                .getProperty(stringTable[4]);
        // If the event carries no booking, the tree is left alone and no listener hears of the
        // deletion.
        if ( p == null )
        {
            return;
        }

        // The booking is removed before dispatch, so listeners that read the tree see it already
        // gone.
        rootNode.removeBooking( p );

        if ( getListeners() != null && getListeners().length > 0 )
        {
            // Create event payload
            EventPayload payload = new EventPayload();
            payload.setProperty(stringTable[1], this );
            payload.setProperty(stringTable[10],
                	doc );
            payload.setProperty( stringTable[4],
                evt.getProperty(stringTable[4]) );

            for ( PositionListener l : getListeners() )
            {
                // Deletions go to nodeDeleted, while added, changed and removed events all go to
                // structureChanged.
                l.nodeDeleted( payload );
            }
        }
    }


    @Override
    public void notifyNodeMoved( ChangeEvent2 evt )
    {
        String[] az = Element5.getFlags();
        Project doc = (Project) evt
                .getProperty( stringTable[10] );
        if ( getListeners() != null && getListeners().length > 0 )
        {
            // Create event payload
            EventPayload payload = new EventPayload();
            payload.setProperty( stringTable[1],
                    this );
            payload.setProperty( stringTable[10], doc );
            // The booking is read under one key and stored under another, and moves are delivered
            // through nodeUpdated.
            payload.setProperty( stringTable[8],
                    evt.getProperty(stringTable[4]) );

            for ( PositionListener l : getListeners() )
            {
                l.nodeUpdated( payload );
            }
        }
    }


    @Override
    public void notifyNodeUpdated( ChangeEvent2 evt )
    {
        String[] az = Element5.getFlags();
        Project doc = (Project) evt
                .getProperty( stringTable[10] );
        Booking p = (Booking) evt
                .getProperty(stringTable[4]);
        if ( getListeners() != null && getListeners().length > 0 )
        {
            // Create event payload
            EventPayload payload = new EventPayload();
            payload.setProperty( stringTable[1],
                    this );
            payload.setProperty( stringTable[10], doc );
            // The booking is passed on even when it is null; unlike deletes and renames, updates
            // do not touch the tree.
            payload.setProperty( stringTable[5], p );

            for ( PositionListener l : getListeners() )
            {
                l.nodeUpdated( payload );
            }
        }
    }


    @Override
    public void notifyNodeRenamed( ChangeEvent2 evt )
    {
        String[] az = Element5.getFlags();
        Project doc = (Project) evt
                .getProperty( stringTable[10] );
        Booking p = (Booking) evt
                .getProperty(stringTable[4]);
        // A rename with no booking is ignored: the tree is not updated and nothing is sent.
        if ( p == null )
        {
            return;
        }

        // The tree node is refreshed first, so listeners see the new state when nodeRenamed runs.
        rootNode.updateBooking( p );

        if ( getListeners() != null && getListeners().length > 0 )
        {
            // Create event payload
            EventPayload payload = new EventPayload();
            payload.setProperty(stringTable[1], this );
            payload.setProperty(stringTable[10],
                	doc );
            payload.setProperty( stringTable[4],
                evt.getProperty(stringTable[4]) );

            for ( PositionListener l : getListeners() )
            {
                l.nodeRenamed( payload );
            }
        }
    }


    /**
     * These lifecycle and view callbacks are empty here, so such events leave the model and its
     * listeners untouched.
     */
    @Override
    public void onDocumentLoad( ChangeEvent2 evt )
    {
    }


    @Override
    public void onSessionClose( ChangeEvent2 evt )
    {
    }


    @Override
    public void onSessionSave( ChangeEvent2 evt )
    {
    }


    @Override
    public void onDocumentClose( ChangeEvent2 evt )
    {
    }


    @Override
    public void onDocumentSave( ChangeEvent2 evt )
    {
    }


    @Override
    public void onDocumentLoadClose( ChangeEvent2 evt )
    {
    }


    @Override
    public void onSelectionChange( ChangeEvent2 evt )
    {
    }


    @Override
    public void onViewOpen( ChangeEvent2 evt )
    {
    }


    @Override
    public void onViewClose( ChangeEvent2 evt )
    {
    }


    @Override
    public void onViewResize( ChangeEvent2 evt )
    {
    }


    @Override
    public void onViewScroll( ChangeEvent2 evt )
    {
    }


    @Override
    public void onViewFocus( ChangeEvent2 evt )
    {
    }


    @Override
    public void onViewBlur( ChangeEvent2 evt )
    {
    }


    @Override
    public void notifyStructureChanged( ChangeEvent2 evt )
    {
        String[] az = Element5.getFlags();
        Project doc = (Project) evt
                .getProperty( stringTable[10] );
        if ( getListeners() != null && getListeners().length > 0 )
        {
            // Create event payload
            EventPayload payload = new EventPayload();
            payload.setProperty(stringTable[1], this );
            payload.setProperty( stringTable[10],
                	doc );

            for ( PositionListener l : getListeners() )
            {
                l.structureChanged( payload );
            }
        }
    }


    @Override
    public void notifyStateChanged( ChangeEvent2 evt )
    {
        String[] az = Element5.getFlags();
        Project doc = (Project) evt
                .getProperty( stringTable[10] );
        if ( getListeners() != null && getListeners().length > 0 )
        {
            // Create event payload
            EventPayload payload = new EventPayload();
            payload.setProperty( stringTable[1],
                    this );
            payload.setProperty( stringTable[10], doc );

            for ( PositionListener l : getListeners() )
            {
                l.stateChanged( payload );
            }
        }
    }


    @SuppressWarnings("unchecked")
    @Override
    public void notifyNodesLoaded( ChangeEvent2 evt )
    {
        String[] az = Element5.getFlags();
        Project doc = (Project) evt
                .getProperty( stringTable[10] );
        // The property must really be an ArrayList, or the cast throws ClassCastException; a null
        // value yields a root with no children.
        rebuildTree( (ArrayList<Booking>) evt.getProperty(stringTable[2]) );

        // The tree is rebuilt before the notice goes out, so listeners that react to
        // structureChanged read the new tree.
        if ( getListeners() != null && getListeners().length > 0 )
        {
            // Create event payload
            EventPayload payload = new EventPayload();
            payload.setProperty( stringTable[1], this );
            payload.setProperty( stringTable[10], doc );

            for ( PositionListener l : getListeners() )
            {
                l.structureChanged( payload );
            }
        }
    }
    /**
     * Holds the twelve property keys that the notify methods read by index; the static block below
     * fills it once, when the class loads.
     */
    private static final String[] stringTable;
    static {
    	// Decodes the obfuscated string table; the second encoded part uses another key
    	String[] table = new String[12];
    	int i = 0;
    	// Each encoded part is paired by index with the key in keys, so both arrays must have the
    	// same length.
    	String[] encodedParts = { "", "" };
    	int[] keys = { 86, 4 };
    	for ( int part = 0; part < encodedParts.length; part++ )
    	{
    		String encoded = encodedParts[part];
    		int encodedLength = encoded.length();
    		// The first chunk of a part is 8 characters long; each later length is read from the
    		// character that follows the chunk before it.
    		char chunkLength = '\b';
    		int start = -1;
    		// Slots from the current index to the end are set to empty strings, so entries that
    		// decoding never reaches are "" rather than null.
    		java.util.Arrays.fill( table, i, table.length, "" );
    		while ( true )
    		{
    			// An empty part adds no entries and moves on to the next part.
    			if ( encodedLength == 0 ) { break; }
    			start++;
    			char[] chars = encoded.substring( start, start + chunkLength ).toCharArray();
    			for ( int pos = 0; pos < chars.length; pos++ )
    			{
    				int mask;
    				// The mask repeats every seven characters of a chunk and is combined with the
    				// part's key before each character is XORed.
    				switch ( pos % 7 )
    				{
    					case 0:
    						mask = 108;
    						break;
    					case 1:
    						mask = 44;
    						break;
    					case 2:
    						mask = 96;
    						break;
    					case 3:
    						mask = 61;
    						break;
    					case 4:
    						mask = 67;
    						break;
    					case 5:
    						mask = 16;
    						break;
    					default:
    						mask = 39;
    						break;
    				}
    				chars[pos] = (char) ( chars[pos] ^ ( keys[part] ^ mask ) );
    			}
    			// Entries are stored in the order they are decoded, so a key's index depends on
    			// where its chunk lies across the parts.
    			table[i++] = new String( chars ).intern();
    			// The loop ends once the read position reaches the end of the part; otherwise the
    			// character at that position gives the next chunk's length.
    			if ( ( start += chunkLength ) >= encodedLength )
    			{
    				break;
    			}
    			chunkLength = encoded.charAt( start );
    		}
    	}
		stringTable = table;
    }
}
