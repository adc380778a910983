package unnamed;

import annotations.NonNull;
import geometry.Point32;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.concurrent.Executors;

import javax.swing.JButton;
import javax.swing.JPanel;

public class EditorPanel extends JPanel implements ActionListener {

	private static final String [] strings;

	private static final long serialVersionUID = 1L;

	private static int level;
	public static void setLevel( int level ) {
		EditorPanel.level = level;
	}
	
	public static int getLevel() {
		return EditorPanel.level;
	}
	
	public static int getPaddingCode() {
		return getLevel()==0?54:0;
	}
	
	// decodes the string table: chunks of XOR-encoded characters, each prefixed by its length
	static {
		EditorPanel.setLevel( 48 );
		
      String [] decoded = new String [40];
      int count = 0;
      String encoded = "";
      int encodedLength = "".length();
      char chunkLength = '\f';
      int position = -1;
      int seed = 7;
      boolean lastPart = false;
      java.util.Arrays.fill(decoded, "");
      while (true) {
         if (encodedLength == 0) { break; }
         position++;
         char [] chars = encoded.substring(position, position + chunkLength).toCharArray();
         int index = 0;
         do {
            int key = index % 7 == 0 ? 36 : (index % 7 == 1 ? 99 : (index % 7 == 2 ? 117 : (index % 7 == 3 ? 50
                  : (index % 7 == 4 ? 20 : (index % 7 == 5 ? 117 : 119)))));
            chars[index] = (char) (chars[index] ^ (seed ^ key));
            index++;
         } while (index < chars.length);
         decoded[count++] = new String(chars).intern();
         position += chunkLength;
         if (position < encodedLength) {
            chunkLength = encoded.charAt(position);
            continue;
         }
         if (lastPart)
            break;
         // the remaining strings come from a second table with another seed
         encoded = "";
         encodedLength = "".length();
         chunkLength = '\u001c';
         position = -1;
         seed = 101;
         lastPart = true;
      }
      strings = decoded;
	}
	
	private CaptureSource model;

	private JPanel panel;
	protected final Scene2 canvas;

	private int iconSize = 32;

	private int lowerBound = 200;
	private int upperBound = 400;
	private int offset = 200;
	private int step = 100;
	private int direction = 100;

	@NonNull
	public Scene2 getCanvas() { return this.canvas; }

	public void setAutoUpdate(boolean b) {
		this.canvas.setAutoUpdate(b);
		
	}

	public void setPaused(boolean b) {
	     this.canvas.setPaused(b); 
	
	}

	public void paintScaled(Point32 pos, Account2 color, float width, float height ) {
		if(this.canvas == null) return;

		float s = this.canvas.getViewTransform().getScale();
		float height2 = s*height, width2 = s*width;

		this.canvas.paintAt(pos, color, width2, height2);
	}

	public void setModel(CaptureSource model) { this.canvas.setModel(model); }

	public CaptureSource getModel() { return this.canvas.getModel(); }

	public EntityContext getSelectedNode(){ return this.canvas.getSelectedNode(); }

	public double getZoom(){ return this.canvas.getZoom(); }

	public void setSelectedNode(EntityContext node){ this.canvas.setSelectedNode(node); }
	
	public void applyToSite( EntityContext node ) {
		int level = EditorPanel.getLevel();
		if ( this.canvas != null ) {
			Object o = this.model.getActionRegistry().query( ActionType.APPLY_NODE_IN_SITE_LEVEL_COMPONENT, node );

			PropertyBag parameters = new PropertyBag();
			parameters.put( strings[29], this.canvas );
			parameters.put( strings[10], node );
			if ( o == Boolean.valueOf( false ) ) {
				Executors.newSingleThreadExecutor().submit( () -> this.model.getActionRegistry().execute( ActionType.APPLY_NODE_IN_SITE_LEVEL_COMPONENT, parameters ) );
				if ( level != 0 )
					return;
			}
			this.model.getActionRegistry().execute( ActionType.APPLY_NODE_IN_SITE_LEVEL_COMPONENT, parameters );
		}
	}

	public EditorPanel( Document2 document, EntityContext node, CaptureSource captureSource ) {
		super();
		int level = EditorPanel.getLevel();
		
		this.canvas = new Scene2( document, ScanMode.AUTOMATIC, "");

		try{
			document.addView( new Scene2( document, ScanMode.AUTOMATIC, "") );
			this.canvas.getSceneView().initialize();

			this.canvas.open(node, null, null);

			String project, path;
			project = captureSource == null ? strings[36] : captureSource.getProjectName();
			if(captureSource != null) {
				path = captureSource.getFilePath();
			} else {
				path = strings[23];
			}
			this.canvas.setProjectText(strings[18] + project);
			this.canvas.setPathText(strings[14] + path);

			this.canvas.setActive(true);
			document.addScene( this.canvas );

			this.model = captureSource;

			this.panel = this;
			new Font(strings[34], Font.PLAIN, 3);
			setLayout(new BorderLayout());
			JPanel topPanel = new JPanel();
			topPanel.setLayout(new BorderLayout( 0, 0 ));
			JPanel panelLeft = new JPanel();
			panelLeft.setLayout( new FlowLayout( FlowLayout.LEFT, 5, 2 ));
			topPanel.add( panelLeft, strings[30] );
			JPanel panelRight = new JPanel();
			panelRight.setLayout( new FlowLayout( FlowLayout.RIGHT, 5, 2 ));
			topPanel.add( panelRight, strings[3] );

			List images1 = ButtonFactory.imageList( document.getResources().get( strings[6], strings[39]),
			        document.getResources().get( strings[15], strings[4]));
			JButton b1 = ButtonFactory.createButton( Messages.NONE, images1, "", strings[9], null, new Messages( strings[11] ), this.iconSize);
			b1.addMouseListener(new OuterLeftButtonMouseListener(this));
			b1.addActionListener( this);
			panelLeft.add( b1);

			List images2 = ButtonFactory.imageList( document.getResources().get( strings[8], strings[32]),
			        document.getResources().get( strings[33], strings[38]));
			JButton b2 = ButtonFactory.createButton( Messages.NONE, images2, "", strings[1], null, new Messages( strings[7]), this.iconSize);
			b2.addMouseListener(new InnerLeftButtonMouseListener(this));
			b2.addActionListener( this);
			panelLeft.add( b2);

			List images3 = ButtonFactory.imageList( document.getResources().get( strings[35], strings[17]),
			        document.getResources().get( strings[13], strings[25]));
			JButton b3 = ButtonFactory.createButton( Messages.NONE, images3, "", strings[24], null, new Messages( strings[2]), this.iconSize);
			b3.addMouseListener(new InnerRightButtonMouseListener(this));
			b3.addActionListener( this);
			panelRight.add( b3);

			List images4 = ButtonFactory.imageList( document.getResources().get( strings[27], strings[5]),
			        document.getResources().get( strings[19], strings[16]));
			JButton b4 = ButtonFactory.createButton( Messages.NONE, images4, "", strings[21], null, new Messages( strings[37]), this.iconSize);
			b4.addMouseListener(new OuterRightButtonMouseListener(this));
			b4.addActionListener( this);
			panelRight.add( b4);

			add( topPanel, strings[31]);
			add( this.canvas, strings[20] );
		}
		catch( Exception ex ) {
			Log.LOGGER.error(strings[28]);
			Log.LOGGER.debug( Log.stackTrace(ex) );
		}
		if(RuntimeState.current() == null) {
			level++;
			EditorPanel.setLevel(level);
		}
	}
	
    final void setHandCursor() { this.model.getView().setCursor(new Cursor(Cursor.HAND_CURSOR)); }

	final void resetMode() { this.model.setMode(InteractionMode.DEFAULT); }

	@Override
	public void actionPerformed( ActionEvent e ) {
		final CaptureSource model = this.canvas.getModel();
		String cmd = e.getActionCommand();

		int level = EditorPanel.getLevel();
		String command = cmd;

		// with a zero level each handled command also runs the steps that follow it
		boolean refresh = command.equals( strings[22] );
		boolean center = command.equals( strings[26] );
		boolean move = command.equals( strings[0] );
		if ( !refresh && !center && !move && !command.equals( strings[12] ) )
			return;

		if ( refresh ) {
			this.canvas.resetView();
			if ( level != 0 )
				return;
			RuntimeState.setStates( new RuntimeState[5] );
			center = true;
		}

		if ( center ) {
		    if ( model == null )
		        return;

		    Selection selection = model.getView().getSelection();
		    if ( selection == null || selection.getItem() == null || !this.canvas.centerOn( selection.getItem().getPosition(),
		            selection.getItem().getSize(), this.canvas.getZoom() ) )
		        return;
		    this.revalidate();
		    this.canvas.updateView();
		    if ( level != 0 )
		        return;
		    move = true;
		}

		if ( move ) {
            if ( model == null )
                return;

            // bounce the offset between the lower and upper bound
            if ( this.offset >= this.upperBound )
                this.direction = -this.step;
            else if ( this.offset <= this.lowerBound )
                this.direction = this.step;
	        this.offset += this.direction;
		    model.setExtent( this.offset, this.offset );

		    this.revalidate();
		    if ( level != 0 )
		        return;
		}

		Log.LOGGER.debug( cmd );
		if ( model != null )
			model.setHighlighted( true );
		this.revalidate();
	}

}
