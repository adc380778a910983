/*
 * An undecorated startup window that shows the account's client, instance and project names, the
 * owner, the license number, the database path, the UI language and build information, above a
 * status line and a progress bar. It acts as a StatusView, so startup code can push messages
 * through setStatus, move the bar through setProgress and close the window with hideWindow. Every
 * layout constraint, font name and most texts are read from stringTable, which the static
 * initializer fills when the class is initialised, before any constructor runs. The window is
 * built entirely in the constructor and then centered on screen.
 */
package unnamed;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class SplashFrame extends JFrame implements StatusView,KeyHandler {

	private static final long serialVersionUID = 1L;
	private AppContext2 controller;
	static ResourceUrls iconLoader;
	static boolean ready;
    private PanelModel progress;
    private JLabel statusLabel;
    /**
     * Static, so it is shared by every instance; the constructor resets it to null before the drag
     * listeners receive this frame.
     */
    static Point dragStart;

	public SplashFrame(AppContext2 controler, String productName, Account account) {
		try {
			setIconImage(Toolkit.getDefaultToolkit().getImage(ResourceUrls.getLogoUrl()));
			this.controller=controler;
			Container contentPane = getContentPane();
			setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
			setTitle(productName);
			// Without decorations there is no title bar, so window movement depends on the mouse
			// listeners added next.
			setUndecorated(true);
			dragStart=null;
			addMouseListener(new DragStartListener(this));
			addMouseMotionListener(new DragMotionListener(this));
			
			contentPane.setLayout(new MigLayout("", stringTable[36], stringTable[29]));
			
			JPanel panel = new JPanel();
			panel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			panel.setBackground(UIManager.getColor(stringTable[33]));
			contentPane.add(panel, stringTable[35]);
			panel.setLayout(new MigLayout("", stringTable[30], stringTable[17]));
			
			JPanel panel_2 = new JPanel();
			panel.add(panel_2, stringTable[27]);
			panel_2.setLayout(new MigLayout("", stringTable[20], stringTable[44]));
			
			// System.exit does not return, so a null account never reaches the getClientName call
			// below; this path exits with status 1.
			if(account==null) {
				Log.logger.error(stringTable[0]);
				System.exit(1);
			}
			JLabel clientLabel = new JLabel(account.getClientName());
			panel_2.add(clientLabel, stringTable[4]);
			clientLabel.setHorizontalAlignment(SwingConstants.CENTER);
			clientLabel.setFont(new Font(stringTable[14], Font.BOLD, 14));
			String instance=account.getInstanceName();
			String project=account.getProjectName();
			JLabel productLabel = new JLabel(instance+stringTable[7]+project);
			panel_2.add(productLabel, stringTable[31]);
			productLabel.setHorizontalAlignment(SwingConstants.CENTER);
			productLabel.setFont(new Font(stringTable[19], Font.BOLD, 14));
			String captionText=I18n.text(stringTable[37]);
			String brand=account.getProjectName();
			JLabel vendorLabel = new JLabel(captionText+
					stringTable[38]+brand);
			panel_2.add(vendorLabel, stringTable[45]);
			vendorLabel.setHorizontalAlignment(SwingConstants.CENTER);
			vendorLabel.setFont(new Font(stringTable[19], Font.BOLD, 14));
			
			JPanel panel_1 = new JPanel();
			panel.add(panel_1, stringTable[28]);
			panel_1.setLayout(new MigLayout("", stringTable[9], stringTable[1]));
			
			JLabel ownerCaptionLabel = new JLabel(I18n.text(stringTable[8]));
			panel_1.add(ownerCaptionLabel, stringTable[15]);
			ownerCaptionLabel.setFont(new Font(stringTable[34], Font.PLAIN, 10));
			
			// The owner comes from the controller rather than the account, unlike the other fields
			// in this panel.
			JLabel    owner = new JLabel(this.controller.getOwnerName());
			panel_1.add(owner, stringTable[39]);
			owner.setFont(new Font(stringTable[23], Font.PLAIN, 10));
			
			JLabel    keyLabel = new JLabel(I18n.text(stringTable[46]));
			panel_1.add(keyLabel, stringTable[16]);
			keyLabel.setFont(new Font(stringTable[23], Font.PLAIN, 10));
			
			JLabel    licenseNo = new JLabel(account.getLicenseNumber());
			panel_1.add(licenseNo, stringTable[42]);
			// The tooltip repeats the full text because the 430-pixel maximum width can cut long
			// license numbers short.
			licenseNo.setToolTipText(licenseNo.getText());
			licenseNo.setFont(new Font(stringTable[23], Font.PLAIN, 10));
			licenseNo.setMaximumSize(new Dimension(430, 20));
			Binder.bind(this, licenseNo, account.getLicensePath());
			
			JLabel  pathLabel = new JLabel(I18n.text(stringTable[41]));
			panel_1.add(pathLabel, stringTable[11]);
			pathLabel.setFont(new Font(stringTable[23], Font.PLAIN, 10));
			
			Path dbPath=controler.getDatabasePath(account,false);
			JLabel path = new JLabel(dbPath.toString());
			panel_1.add(path, stringTable[26]);
			path.setToolTipText(path.getText());
			path.setFont(new Font(stringTable[23], Font.PLAIN, 10));
			path.setMaximumSize(new Dimension(430, 20));
			Binder.bind(this, path, dbPath);
			
			JPanel panel_3 = new JPanel();
			panel_3.setBorder(null);
			getContentPane().add(panel_3, stringTable[12]);
			panel_3.setLayout(new MigLayout("", stringTable[49], stringTable[13]));
			
			JLabel lblNewLabel_3 = new JLabel("");
			lblNewLabel_3.setIcon(ResourceUrls.getThemeIcon(false));
			panel_3.add(lblNewLabel_3, stringTable[5]);
			
	 		// getDisplayLanguage(l) names the language in that language itself, so a German locale
	 		// shows "Deutsch" rather than "German".
	 		Locale l=I18n.getLocale();
			
			String country = l.getDisplayLanguage(l);
	        JLabel lblNewLabel_4 = new JLabel();
	        lblNewLabel_4.setText(country);
	        lblNewLabel_4.setHorizontalAlignment(SwingConstants.LEFT);
	        lblNewLabel_4.setFont(new Font(stringTable[19], Font.ITALIC, 9));
			panel_3.add(lblNewLabel_4, stringTable[18]);
			
			JLabel lblBuildDate = new JLabel();
			String buildStr=Messages.format(stringTable[21]);
			String pn=controler.getProductInfo().getProduct().getName();
			String bv=BuildInfo.getVersionText();
			String bd=BuildInfo.getBuildDate();
			// The build line joins the localized caption, the product name, the version and the
			// build date, with the same separator between the last three.
			buildStr=buildStr+pn+stringTable[40]+bv+stringTable[40]+bd;
	    	// In safe mode a localized notice is appended after a further separator.
	    	if(FeatureFlag.SafeMode.isEnabled()) {
	    		String msg=Messages.format(stringTable[2]);
	    		buildStr=buildStr+stringTable[6]+msg+"";
	    	}
	        lblBuildDate.setText(buildStr);
	        lblBuildDate.setHorizontalAlignment(SwingConstants.RIGHT);
	        lblBuildDate.setFont(new Font(stringTable[19], Font.ITALIC, 9));
			panel_3.add(lblBuildDate, stringTable[47]);
			
			
			JPanel panel_4 = new JPanel();
			getContentPane().add(panel_4, stringTable[24]);
			panel_4.setLayout(new MigLayout(stringTable[22], stringTable[25], stringTable[3]));
			
			statusLabel = new JLabel(stringTable[32]);
			statusLabel.setFont(new Font(stringTable[23], Font.ITALIC, 10));
			panel_4.add(statusLabel,stringTable[48]);
			
		     progress = new PanelModel();
		     progress.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		     progress.getProgressBar().setBounds(10, 260, 348, 18);
			 panel_4.add(progress.getProgressBar(),stringTable[43]);
			 
			 // pack() right after this replaces the size with the components' preferred size.
			 setSize(508,375);
			 this.pack();
			
			// A null reference component centers the window on the screen.
			setLocationRelativeTo(null);
			// On touch screens the window is kept above other windows and brought to the front.
			if(FeatureFlag.TOUCH_SCREEN.isEnabled()) {
				this.setAlwaysOnTop(true);
				this.toFront();
			}
		} catch (IllegalArgumentException | SecurityException e) {
			Log.logger.error(e.getMessage());
			Log.logger.info(stringTable[10]);
			System.exit(0);
		}

	}

	@Override
	public void setStatus(String message) {
		// A trailing space is always appended to the message.
		statusLabel.setText(message+" ");
		
	}

	@Override
	public void setProgress(double progress) {
		// progress is a fraction of the bar's range: with min 0 and max 100, 0.42 gives 0+100*0.42
		// = 42, and the int cast truncates, so 0.999 gives 99.
		int max=this.progress.getProgressBar().getMaximum();
		int min=this.progress.getProgressBar().getMinimum();
		this.progress.getProgressBar().setValue((int)(min+(max-min)*progress));
	}

	@Override
	public void hideWindow() {
		// The frame is only hidden, not disposed, so it can be shown again.
		this.setVisible(false);
		
	}

	@Override
	public boolean handleKey(KeyEvent e) {
		// Every key event is reported as handled without being inspected.
		return true;
	}
	
	
	
	private static final String[] stringTable;
	// decodes the string table from length-prefixed chunks
	static {
		// Fifty slots, all set to the empty string first, so an index that no chunk fills reads as
		// "" rather than null.
		String[] table=new String[50];
		int count=0;
		String blob="";
		int blobLength=blob.length();
		// Only the first chunk's length is fixed here; each later length is the character that
		// follows the previous chunk.
		int chunkLength='-';
		int pos=-1;
		int salt=80;
		boolean lastBlob=false;
		java.util.Arrays.fill(table, "");
		while(true) {
			if (blobLength == 0) { break; }
			// pos starts at -1, so this makes it 0 for the first chunk; afterwards it steps past
			// the length character read at the end of the previous pass.
			pos++;
			char[] chars=blob.substring(pos,pos+chunkLength).toCharArray();
			int index=0;
			do {
				int mask;
				// The key repeats every 7 characters, and each character is XORed with salt^mask;
				// applying the same XOR again gives back the input.
				switch (index%7) {
				case 0: mask=107; break;
				case 1: mask=41;break;
				case 2: mask=7;break;
				case 3: mask=95; break;
				case 4: mask=70; break;
				case 5: mask=46; break;
				default: mask=112; break;
				}
				chars[index]=(char)(chars[index]^(salt^mask));
				index++;
			} while(index<chars.length);
			// count is not bounds-checked, so more than 50 chunks would throw
			// ArrayIndexOutOfBoundsException.
			table[count++]=new String(chars).intern();
			pos+=chunkLength;
			// While characters remain, the character at pos gives the next chunk's length and the
			// loop continues in the same blob.
			if(pos<blobLength) {
				chunkLength=blob.charAt(pos);
				continue;
			}
			// A second blob is processed once, with its own first length and salt; lastBlob ends
			// the loop after it.
			if(lastBlob) {
				break;
			}
			blob="";
			blobLength=blob.length();
			chunkLength='\u0013';
			pos=-1;
			salt=113;
			lastBlob=true;
		}
		stringTable=table;
		iconLoader=new ResourceUrls();
	}
}
