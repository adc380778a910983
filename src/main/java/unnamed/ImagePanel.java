package unnamed;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class ImagePanel extends JPanel {

	private static final String debugMessage;

	private static final long serialVersionUID = 1L;

	private BufferedImage image = null;

	public void setImage( BufferedImage image ) {
		this.image = image;
		if ( RuntimeState.current() == null ) {
			setBuffer( new int [1] );
		}
	}

	@Override
	public void paintComponent( Graphics g ) {
		int [] state = getBuffer();
		
		super.paintComponent( g );
		Log.LOGGER.debug( debugMessage );
		if ( this.image != null ) {
			int diw = this.getWidth();
			int dih = this.getHeight();
			int biw = this.image.getWidth();
			int bih = this.image.getHeight();

			g.drawImage( this.image, 0, 0, diw, dih, 0, 0, biw, bih, null);
		}
		if ( state == null ) {
			RuntimeState.setStates( new RuntimeState[1] );
		}
	}

	private static int[] buffer;

	// decodes the XOR-encoded debug message
    static {
         if ( getBuffer() == null ) {
            setBuffer( new int [2] );
         }
         char [] chars = "".toCharArray();
         int index = 0;
         do {
            if ( chars.length == 0 ) break;
            int key = index % 7 == 0 ? 95 : (index % 7 == 1 ? 19 : (index % 7 == 2 ? 57 : (index % 7 == 3 ? 98
                  : (index % 7 == 4 ? 36 : (index % 7 == 5 ? 106 : 21)))));
            chars[index] = (char) (chars[index] ^ (47 ^ key));
            index++;
         } while (index < chars.length);
         debugMessage = new String( chars ).intern();
      }

	public static void setBuffer(int[] buffer) {
		ImagePanel.buffer = buffer;
	}

	public static int[] getBuffer() {
		return buffer;
	}

}
