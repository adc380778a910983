package unnamed;

import java.awt.Container;
import java.util.List;

import net.miginfocom.swing.MigLayout;

public class MigLayoutSpec extends LayoutSpec {
    private String colConstraints;
    private String rowConstraints;
    private String constraints;
    private static final String[] STRINGS;

    public MigLayoutSpec() {
        colConstraints = STRINGS[2];
        rowConstraints = STRINGS[0];
        constraints = STRINGS[3];
        suffix = STRINGS[4];
    }

    public MigLayoutSpec(MigLayoutSpec other) {
        this(other.getConstraints(), other.getColConstraints(), other.getRowConstraints());
    }

    public MigLayoutSpec(String constraints, String colConstraints, String rowConstraints) {
        this();

        this.constraints = constraints;
        this.colConstraints = colConstraints;
        this.rowConstraints = rowConstraints;
    }

    @Override
    public String toString() {
        return String.format(STRINGS[1], constraints, colConstraints, rowConstraints, suffix);
    }

    public String getColConstraints() {
        return colConstraints;
    }

    public MigLayoutSpec setColConstraints(String colConstraints) {
        this.colConstraints = colConstraints;
        return this;
    }

    public String getRowConstraints() {
        return rowConstraints;
    }

    public MigLayoutSpec setRowConstraints(String rowConstraints) {
        this.rowConstraints = rowConstraints;
        return this;
    }

    public String getConstraints() {
        return suffixed ? constraints + STRINGS[5] : constraints;
    }

    public MigLayoutSpec setConstraints(String constraints) {
        this.constraints = constraints;
        return this;
    }

    @Override
    public MigLayout createLayout() {
        return new MigLayout(getConstraints(), getColConstraints(), getRowConstraints());
    }

    public void applyLayout(Container panel) {
        panel.setLayout(createLayout());
    }

    @Override
    public boolean isValid() {
        return !Utils.isEmpty(constraints) && !Utils.isEmpty(colConstraints) && !Utils.isEmpty(rowConstraints);
    }

    @Override
    protected String join() {
        List parts = Utils.toList((Object[]) new String[] {constraints, colConstraints, rowConstraints});
        return String.join(STRINGS[6], parts);
    }

    // Decodes the class's string table from two encoded segments.
    static {
        String[] table = new String[7];
        int count = 0;
        String data = "";
        int length = data.length();
        char partLength = '\u0004';
        int pos = -1;
        int key = 27;
        boolean secondPart = false;
        java.util.Arrays.fill(table, "");
        while (true) {
            if (length == 0) { break; }
            pos++;
            char[] chars = data.substring(pos, pos + partLength).toCharArray();
            int n = 0;
            do {
                int mask;
                switch (n % 7) {
                    case 0:
                        mask = 23;
                        break;
                    case 1:
                        mask = 3;
                        break;
                    case 2:
                        mask = 94;
                        break;
                    case 3:
                        mask = 47;
                        break;
                    case 4:
                        mask = 112;
                        break;
                    case 5:
                        mask = 80;
                        break;
                    default:
                        mask = 88;
                        break;
                }
                chars[n] = (char) (chars[n] ^ (key ^ mask));
                n++;
            } while (n < chars.length);
            table[count++] = new String(chars).intern();
            pos += partLength;
            if (pos < length) {
                partLength = data.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            data = "";
            length = data.length();
            partLength = '\u0007';
            pos = -1;
            key = 123;
            secondPart = true;
        }
        STRINGS = table;
    }

    private String title;

    /** The title of the panel laid out, or null. */
    public String getTitle() {
        return title;
    }

    public MigLayoutSpec setTitle(String title) {
        this.title = title;
        return this;
    }
}
