package unnamed;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

/** A form row: an on/off box, a box for its own values and three value fields. */
public class CheckRow {
    /**
     * The fields start null until whoever builds the row sets them.
     */
    public String name;
    public JCheckBox enabledBox;
    public JCheckBox subBox;
    public JTextField first;
    public JTextField second;
    public JTextField third;
}
