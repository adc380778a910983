package unnamed;

import javax.swing.JLabel;
import javax.swing.JTextField;

/** A form row editing the x, y and z of a transform, with labels of their differences to the start value. */
public class EntryEditor {
    public JLabel label;
    public String title;
    public boolean withDiff;
    public e.Transform value;
    public JTextField xField;
    public JTextField yField;
    public JTextField zField;
    public JLabel xDiff;
    public JLabel yDiff;
    public JLabel zDiff;

    public JTextField textField;
    public Account account;

    private java.util.List<JTextField> fields() {
        java.util.List<JTextField> list = new java.util.ArrayList<>();
        // Only the fields that are set, the text field first.
        for (JTextField f : new JTextField[] { textField, xField, yField, zField })
            if (f != null)
                list.add(f);
        return list;
    }

    /** Shows the row's value again: the account's name, or the x, y and z of the transform. */
    public void refresh() {
        // With no account the text field is cleared.
        if (textField != null)
            textField.setText(account != null ? account.getName() : "");
        // The translation column of the transform: m03, m13 and m23 are x, y and z.
        if (value != null && xField != null) {
            xField.setText("" + DurationFormatter.round3(value.m03));
            yField.setText("" + DurationFormatter.round3(value.m13));
            zField.setText("" + DurationFormatter.round3(value.m23));
        }
    }

    public void setEditable(boolean editable) {
        for (JTextField f : fields())
            f.setEditable(editable);
    }

    /** With {@code required}, the row's fields keep the focus while they are empty. */
    public void setRequired(boolean required) {
        for (JTextField f : fields())
            f.setInputVerifier(required ? new javax.swing.InputVerifier() {
                @Override
                public boolean verify(javax.swing.JComponent input) {
                    // Whitespace only counts as empty.
                    return !((JTextField) input).getText().isBlank();
                }
            } : null);
    }

    /** Keeps the differences shown by {@code other} to the values typed in this row. */
    public void link(EntryEditor other) {
        JTextField[] mine = { xField, yField, zField };
        JTextField[] theirs = { other.xField, other.yField, other.zField };
        JLabel[] diffs = { other.xDiff, other.yDiff, other.zDiff };
        for (int i = 0; i < 3; i++) {
            // A final copy of i for the lambda.
            int k = i;
            javax.swing.event.ChangeListener update = e -> {
                // A row with no difference label shows nothing.
                if (diffs[k] == null)
                    return;
                try {
                    // The other row's value minus this one's, e.g. 5.2 there and 3 here gives 2.2.
                    double d = Double.parseDouble(theirs[k].getText()) - Double.parseDouble(mine[k].getText());
                    diffs[k].setText(other.title + DurationFormatter.round3(d));
                } catch (NumberFormatException ex) {
                    // A field that is not a number leaves only the title.
                    diffs[k].setText(other.title);
                }
            };
            // Bound to the fields of both rows, so an edit on either side updates the label.
            Binder.bind(mine[k], update);
            Binder.bind(theirs[k], update);
        }
    }
}
