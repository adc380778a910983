package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;

import geometry.Point3;

class TreeTableMouseHandler implements MouseListener
{

    private final JXTreeTable treeTable;


    private final Booking projectModel;


    private final Project document;


    private final CheckableItem selectedItem;


    private final MainFrame parentFrame;


    TreeTableMouseHandler( JXTreeTable table, Booking booking, Project doc,
            CheckableItem checkable, MainFrame frame )
    {
        treeTable = table;
        projectModel = booking;
        document = doc;
        selectedItem = checkable;
        parentFrame = frame;
    }


    @Override
    public void mouseClicked( MouseEvent e )
    {
    }


    @SuppressWarnings("unchecked")
    @Override
    public void mousePressed( MouseEvent e )
    {
        String[] az = Element5.getFlags();

        Point3 point = new Point3( e.getX(), e.getY() );
        int xcoo = (int) point.x;
        int ycoo = (int) point.y;

        int selectedRow = treeTable.getSelectedRow();
        int selectedColumn = treeTable.getSelectedColumn();

        for ( int j = 0; j < treeTable.getRowCount(); j++ )
        {
            if ( j != selectedRow )
            {
                TreePath tpath = treeTable.getPathForRow( j );
                TreeNode tn = (TreeNode) tpath.getLastPathComponent();
                tn.setChecked( false );
            }
        }
        TreePath tpath = treeTable.getPathForRow( selectedRow );
        if ( tpath == null )
        {
            return;
        }
        TreeNode tn = (TreeNode) tpath.getLastPathComponent();
        ProjectItem assignable = (ProjectItem) tn.getItem();
        if ( assignable == null )
        {
            return;
        }
        switch ( e.getButton() )
        {
            case MouseEvent.BUTTON1:

                List<Object> selRes = new ArrayList<>();
                Object selTasks = null;
                Object selItem = null;
                int selType = 0;

                if ( selectedColumn == 1 )
                {
                    if ( assignable instanceof CheckableItem )
                    {
                        final boolean booleanValue = (Boolean) treeTable
                                .getValueAt( selectedRow, selectedColumn );
                        tn.setChecked( !booleanValue );

                        Booking booking = projectModel;
                        Project project = document;
                        CheckableItem item = selectedItem;
                        Runnable runnable = () -> {

                            String[] az2 = Element5.getFlags();

                            if ( !booleanValue )
                            {
                                booking.addEntry(
                                        (ProjectEntry) assignable );
                                assignable.attach( booking );
                                if ( az2 == null )
                                {

                                }
                                else
                                {
                                    booking.reset();
                                    assignable.detach( booking );
                                }
                            }
                            else
                            {
                                booking.reset();
                                assignable
                                        .detach( booking );
                            }
                            project.refreshBooking( booking );
                            if ( item != null )
                            {
                                item.detach( booking );
                                project.refreshItem( item );
                            }
                            project.refreshItem( (CheckableItem) assignable );
                        };
                        parentFrame.execute( runnable );
                        if ( az == null )
                        {
                            break;
                        }
                    }
                    
                    if( assignable instanceof Folder ){
                    	new JOptionPane();
                    	JOptionPane.showMessageDialog( parentFrame, stringTable[1], stringTable[0], JOptionPane.INFORMATION_MESSAGE );
                    
                    	if( az!=null ) {
                    		new ActionContext( e.getComponent(),
                    		        assignable, xcoo, ycoo ).show();
                    	}
                    }
                }
                break;
            case MouseEvent.BUTTON3:
                new ActionContext( e.getComponent(),
                        assignable, xcoo, ycoo ).show();
                break;
            default:
                break;
        }
    }


    @Override
    public void mouseReleased( MouseEvent e )
    {
    }


    @Override
    public void mouseEntered( MouseEvent e )
    {
    }


    @Override
    public void mouseExited( MouseEvent e )
    {
    }
    private static final String[] stringTable;
    static {
    	// Decodes the obfuscated string table
    	String[] table = new String[2];
    	int i = 0;
    	String encoded = "";
    	int encodedLength = "".length();
    	char chunkLength = '\u000b';
    	int start = -1;
    	java.util.Arrays.fill( table, "" );
    	while ( true )
    	{
    		if ( encodedLength == 0 ) { break; }
    		start++;
    		char[] chars = encoded.substring( start, start + chunkLength ).toCharArray();
    		for ( int pos = 0; pos < chars.length; pos++ )
    		{
    			int mask;
    			switch ( pos % 7 )
    			{
    				case 0:
    					mask = 53;
    					break;
    				case 1:
    					mask = 85;
    					break;
    				case 2:
    					mask = 126;
    					break;
    				case 3:
    					mask = 73;
    					break;
    				case 4:
    					mask = 35;
    					break;
    				case 5:
    					mask = 98;
    					break;
    				default:
    					mask = 41;
    					break;
    			}
    			chars[pos] = (char) ( chars[pos] ^ ( 100 ^ mask ) );
    		}
    		table[i++] = new String( chars ).intern();
    		if ( ( start += chunkLength ) >= encodedLength )
    		{
    			break;
    		}
    		chunkLength = encoded.charAt( start );
    	}
		stringTable = table;
    }
}
