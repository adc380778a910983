/*
 * A panel that shows a PageTable inside a wrapper panel, using two nested MigLayouts whose
 * constraints come from a static string table. The controller is given in the constructor and can
 * be replaced later with setController. Callers reach the table through getPageList, not through
 * this panel.
 */
package unnamed;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class PageListPanel extends JPanel{
    private PageTable pageList = null;
    private JPanel wrapper = null; // This should wrap the page list
    private AppContext2 controller;
    
    private static final long serialVersionUID = 1L; 
    
    public void setController (AppContext2 _c) { controller = _c; }
      
    /**
     * Returns the live table created in the constructor, so changes made by a caller show directly
     * in this panel.
     */
    public PageTable getPageList() { return pageList; }
    
    public PageListPanel(AppContext2 _controller) {
        this.setBorder(null);
        controller = _controller;
         setLayout(new MigLayout(
                 /*            Layout Constraints            */ strings[6],
                 /*            Column Constraints            */ strings[5],
                 /*               Row Constraints            */ strings[7]));
         
                 
         // The wrapper has its own MigLayout, so the table's constraints are separate from those
         // of the outer panel.
         wrapper = new JPanel();
         add(wrapper, strings[2]);
         wrapper.setLayout(new MigLayout(
                 /*            Layout Constraints            */ strings[1],
                 /*            Column Constraints            */ strings[3],
                 /*               Row Constraints            */ strings[0]));
         
         
         // The table is built once here and never replaced, so getPageList always returns the same
         // instance.
         pageList = new PageTable(false);
         wrapper.add(pageList, strings[4]);
    }
    
    
    private static final String[] strings;

    // Decodes the constant string table
    static {
        // The eight slots are pre-filled and decoded with the shared segment scheme: segments of
        // characters are XORed with key ^ mask, where the mask cycles through seven values by
        // index mod 7. The first pass starts with segment length 2 and key 124, and the final pass
        // with length 5 and key 4.
        String[] decoded = new String[8];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        int segmentLength = 2;
        int position = -1;
        int key = 124;
        boolean lastPart = false;
        java.util.Arrays.fill(decoded, "");
        while (true) {
            if (dataLength == 0) { break; }
            position++;
            char[] chars = data.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 90;
                        break;
                    case 1:
                        mask = 108;
                        break;
                    case 2:
                        mask = 1;
                        break;
                    case 3:
                        mask = 78;
                        break;
                    case 4:
                        mask = 46;
                        break;
                    case 5:
                        mask = 28;
                        break;
                    default:
                        mask = 94;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += segmentLength;
            if (position < dataLength) {
                // The character after each segment holds the next segment's length as its char
                // code.
                segmentLength = data.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            data = "";
            dataLength = "".length();
            segmentLength = 5;
            position = -1;
            key = 4;
            lastPart = true;
        }
        strings = decoded;
    }

}
