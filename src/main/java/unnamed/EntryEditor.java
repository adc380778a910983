package unnamed;

import javax.swing.JLabel;
import javax.swing.JTextField;

/** A form row editing the x, y and z of a transform, with labels of their differences to the start value. */
public class EntryEditor {
    public JLabel label;
    public String title;
    public boolean withDiff;
    public e.s value;
    public JTextField xField;
    public JTextField yField;
    public JTextField zField;
    public JLabel xDiff;
    public JLabel yDiff;
    public JLabel zDiff;
}
