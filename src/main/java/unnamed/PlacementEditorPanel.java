package unnamed;

import java.awt.Color;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class PlacementEditorPanel extends TableTab
{
    Action2 item = null;
    PropertyBag ref = null;
    private SceneNode part = null;
    private HashMap<String, Budget> itemsByName = new HashMap<String, Budget>();
    private Numeric.Matrix4 transform = null;

    private JPanel panel;

    private CheckRow axisFieldA = null;
    private CheckRow axisFieldB = null;
    private CheckRow axisFieldC = null;
    private CheckRow axisFieldD = null;
    private CheckRow axisFieldE = null;
    private CheckRow axisFieldF = null;
    private SelectorGroup selector;

    private EntryEditor startFields;
    private EntryEditor endFields;

    private List<SceneNode> parts;


    public HashMap<String, Budget> getItemsByName()
    {
        return itemsByName;
    }


    public PlacementEditorPanel(MainFrame4 session, SceneNode node)
    {
        super(strings5[8], session, null);

        this.part = node;

        if (this.part == null)
            return;

        this.detailsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings5[34], TitledBorder.CENTER, TitledBorder.TOP, null, null));

        this.datesPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings5[30], TitledBorder.CENTER, TitledBorder.TOP, null, null));

        this.tablePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings5[41], TitledBorder.CENTER, TitledBorder.TOP, null, null));

        item = part.a();

        if (item == null)
        {
            // the member cannot be found
            return;
        }

        parts = super.session.y();

        ref = item.A();
        build();

        Numeric.Matrix4 t = part.an();
        Account2 account = AppContext4.k().d();
        if (t != null)
        {
            Log.v.error(strings5[21]);
            Numeric.Frame2 frame = Account2.a(account, true);

            this.transform = new Numeric.Matrix4(frame);
            transform.mul(t);
        }
        this.startFields.b.setText((t != null) ? "" + FormUtil.round3(transform.m03) : "");
        this.startFields.c.setText((t != null) ? "" + FormUtil.round3(transform.m13) : "");
        this.startFields.d.setText((t != null) ? "" + FormUtil.round3(transform.m23) : "");

        Numeric.Point3 point = account.c(part.x(), true);
        endFields.b.setText("" + FormUtil.round3(transform.m03 + point.x));
        endFields.c.setText("" + FormUtil.round3(transform.m13 + point.y));
        endFields.d.setText("" + FormUtil.round3(transform.m23 + point.z));

        endFields.e.setText(strings5[32] + ((point.x >= 0.0) ? strings5[14] : "") + FormUtil.round3(point.x) +
                "");
        endFields.f.setText(strings5[15] + ((point.y >= 0.0) ? strings5[33] : "") + FormUtil.round3(point.y) +
                "");
        endFields.g.setText(strings5[29] + ((point.z >= 0.0) ? strings5[33] : "") + FormUtil.round3(point.z) +
                "");

        Axis a = part.y().a;
        Axis b = part.y().b;
        Axis c = part.y().c;
        Axis d = part.y().d;
        Axis e = part.y().e;
        Axis f = part.y().f;

        FormUtil.writeRowFrom(a, axisFieldA);
        FormUtil.writeRowFrom(b, axisFieldB);
        FormUtil.writeRowFrom(c, axisFieldC);
        FormUtil.writeRowFrom(d, axisFieldD);
        FormUtil.writeRowFrom(e, axisFieldE);
        FormUtil.writeRowFrom(f, axisFieldF);

        if (part.f() != null)
        {
            this.selector.a.setSelected(true);
            this.selector.d = part.f();

            this.selector.b.setSelectedItem(part.f().c());

            this.selector.a.setEnabled(true);
            this.selector.b.setEnabled(true);
            this.selector.c.setEnabled(true);
        }
    }

    @Override
    protected void buildNameInput()
    {
        JLabel item_name = new JLabel(strings5[0]);
        detailsPanel.add(item_name, strings5[26]);

        JLabel displayText = new JLabel(this.item.an());
        detailsPanel.add(displayText, strings5[2]);

        JButton btnReset = new JButton(strings5[39]);
        btnReset.addActionListener((event -> {
            Numeric.Frame2 orient = new Numeric.Frame2();
            orient.setIdentity();
            item.a(orient, ref, true, true, true);
            MainFrame4.applyChange(item);
        }));
        detailsPanel.add(btnReset, strings5[25]);

        Numeric.Matrix4 t = item.g();
        Account2 account = AppContext4.k().d();
        AtomicInteger num = new AtomicInteger(1);
        if (t != null)
        {
            Log.v.error(strings5[12]);
            Numeric.Frame2 frame = Account2.a(account, true);

            this.transform = new Numeric.Matrix4(frame);
            transform.mul(t);
        }

        startFields = FormUtil.addFieldRow(detailsPanel, strings5[35], "", transform, num, false);
        startFields.b();
        startFields.b(true);
        startFields.a(true);

        JButton btnSetLoc = new JButton(strings5[5]);
        btnSetLoc.addActionListener((event -> {
            Numeric.Point3 pos = account.e(Float.parseFloat(startFields.b.getText()),
                    Float.parseFloat(startFields.c.getText()),
                    Float.parseFloat(startFields.d.getText()), true);

            Numeric.Matrix4 t2 = new Numeric.Matrix4();
            t2.setIdentity();
            t2.m03 = (float)pos.x;
            t2.m13 = (float)pos.y;
            t2.m23 = (float)pos.z;

            MainFrame4.applyChange(item);
        }));
        detailsPanel.add(btnSetLoc, strings5[1]);

        if (t != null)
        {
            Log.v.error(strings5[12]);
            Numeric.Frame2 frame = Account2.a(account, true);

            this.transform = new Numeric.Matrix4(frame);
            transform.mul(t);
        }

        endFields = FormUtil.addFieldRow(detailsPanel, strings5[44], strings5[16], transform, num, true);
        endFields.b();
        endFields.b(true);
        endFields.a(true);

        startFields.a(endFields);
    }

    @Override
    protected void buildDateInputs()
    {
        JLabel lblAxisLabels = new JLabel(strings5[6]);
        datesPanel.add(lblAxisLabels, strings5[46]);

        JLabel lblPositionLabel = new JLabel(strings5[7]);
        datesPanel.add(lblPositionLabel, strings5[42]);

        JLabel lblOriginLabel = new JLabel(strings5[22]);
        datesPanel.add(lblOriginLabel, strings5[43]);

        this.axisFieldA = FormUtil.addCheckRow(datesPanel, strings5[31], 1, "", "", "", false, true);
        this.axisFieldB = FormUtil.addCheckRow(datesPanel, strings5[20], 2, "", "", "", false, true);
        this.axisFieldC = FormUtil.addCheckRow(datesPanel, strings5[38], 3, "", "", "", false, true);
        this.axisFieldD = FormUtil.addCheckRow(datesPanel, strings5[19], 4, "", "", "", false, true);
        this.axisFieldE = FormUtil.addCheckRow(datesPanel, strings5[13], 5, "", "", "", false, true);
        this.axisFieldF = FormUtil.addCheckRow(datesPanel, strings5[27], 6, "", "", "", false, true);
    }

    @Override
    protected void buildTable()
    {
        selector = createSelector();
    }

    @Override
    protected void buildButtons()
    {
        JButton btnOK = new JButton(strings5[11]);
        btnOK.addActionListener((event -> {
            part.b(this.item.an());
            part.a(this.item);

            float x1 = Float.parseFloat(startFields.b.getText());
            float y1 = Float.parseFloat(startFields.c.getText());
            float z1 = Float.parseFloat(startFields.d.getText());

            float x2 = Float.parseFloat(endFields.b.getText());
            float y2 = Float.parseFloat(endFields.c.getText());
            float z2 = Float.parseFloat(endFields.d.getText());

            Log.v.error(strings5[18]);

            Numeric.Matrix4 at = new Numeric.Matrix4();
            at.setIdentity();
            at.m03 = x1;
            at.m13 = y1;
            at.m23 = z1;

            part.a(at);

            Numeric.Point3 pos2 = new Numeric.Point3(x2 - x1, y2 - y1, z2 - z1);
            Item3 size = new Item3(ElementType.STRUCTURE, "", 0L, pos2.x, pos2.y, pos2.z, false, "", true);

            part.a(size);

            if (selector.a.isSelected())
            {
                part.a(selector.d);
            }

            Axis a = part.y().a;
            Axis b = part.y().b;
            Axis c = part.y().c;
            Axis d = part.y().d;
            Axis e = part.y().e;
            Axis f = part.y().f;

            FormUtil.readRowInto(this.axisFieldA, a);
            FormUtil.readRowInto(this.axisFieldB, b);
            FormUtil.readRowInto(this.axisFieldC, c);
            FormUtil.readRowInto(this.axisFieldD, d);
            FormUtil.readRowInto(this.axisFieldE, e);
            FormUtil.readRowInto(this.axisFieldF, f);

            if (super.session.a(item) == null)
            {
                parts.add(part);
            }

            setVisible(false);
        }));

        this.buttonPanel.setLayout(new MigLayout("", strings5[9], strings5[45]));
        this.buttonPanel.add(btnOK, strings5[3]);

        JButton btnCancel = new JButton(strings5[28]);
        btnCancel.addActionListener((event -> {
            int answer = JOptionPane.showConfirmDialog(this, strings5[10], strings5[24], JOptionPane.YES_NO_OPTION);
            if (answer == JOptionPane.OK_OPTION)
                setVisible(false);
        }));
        this.buttonPanel.add(btnCancel, strings5[40]);
    }

    private SelectorGroup createSelector()
    {
        ArrayUtils[] extras = getExtras();

        SelectorGroup selection = new SelectorGroup();

        List<Budget> table = null;

        if (this.session != null)
        {
            table = this.session.r();
        }

        String[] names = null;

        if (table != null)
        {
            names = new String[table.size()];

            // with extras present the first entry is read before the bound is checked
            for (int i = 0; (extras != null && i == 0) || i < table.size(); ++i)
            {
                Budget member = table.get(i);
                names[i] = member.c();
                itemsByName.put(member.c(), member);
            }
        }

        if (names != null && names.length > 0 && extras == null)
            selection.b = new JComboBox<String>(names);
        else
            selection.b = new JComboBox<String>();
        selection.b.setEnabled(false);
        selection.b.addActionListener((event -> {
            String name = (String)selection.b.getSelectedItem();
            selection.d = itemsByName.get(name);
        }));

        selection.c = new JButton(strings5[23]);
        selection.c.setEnabled(false);
        selection.a = new JCheckBox(strings5[4], false);
        selection.a.addActionListener((event -> {
            JCheckBox box = (JCheckBox)event.getSource();
            selection.b.setEnabled(box.isSelected());
            selection.c.setEnabled(box.isSelected());

            String name = (String)selection.b.getSelectedItem();
            selection.d = itemsByName.get(name);
        }));
        tablePanel.add(selection.a, strings5[17]);
        tablePanel.add(selection.b, strings5[37]);

        selection.c.addActionListener((event -> {
            String name = (String)selection.b.getSelectedItem();
            Budget point = itemsByName.get(name);

            if (point == null)
                return;

            DetailDialog dlg = new DetailDialog(super.session, point);
            dlg.setVisible(true);
        }));
        tablePanel.add(selection.c, strings5[36]);

        return selection;
    }

    private static final String[] strings5;

    // decodes the string table from two length-prefixed blocks
    static
    {
        String[] array = new String[47];
        int n = 0;
        String data = "";
        int length = data.length();
        char size = '\u0006';
        int pos = -1;
        int key = 26;
        boolean secondBlock = false;

        java.util.Arrays.fill(array, "");
        while (true)
        {
            if (length == 0) { break; }
            char[] chars = data.substring(++pos, pos + size).toCharArray();
            int j = 0;
            do
            {
                int mask;
                switch (j % 7)
                {
                case 0:
                    mask = 100;
                    break;
                case 1:
                    mask = 93;
                    break;
                case 2:
                    mask = 81;
                    break;
                case 3:
                    mask = 74;
                    break;
                case 4:
                    mask = 103;
                    break;
                case 5:
                    mask = 122;
                    break;
                default:
                    mask = 39;
                    break;
                }
                chars[j] ^= (char)(key ^ mask);
                j++;
            }
            while (j < chars.length);

            array[n++] = new String(chars).intern();

            if ((pos += size) < length)
            {
                size = data.charAt(pos);
                continue;
            }

            if (secondBlock)
                break;

            data = "";
            length = data.length();
            size = '\u0006';
            pos = -1;
            key = 52;
            secondBlock = true;
        }

        strings5 = array;
    }
}
