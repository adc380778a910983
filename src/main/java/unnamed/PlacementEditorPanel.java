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
    private Category part = null;
    private HashMap<String, Budget> itemsByName = new HashMap<String, Budget>();
    private e.Transform transform = null;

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

    private List<Category> parts;


    public HashMap<String, Budget> getItemsByName()
    {
        return itemsByName;
    }


    public PlacementEditorPanel(MainFrame4 session, Category node)
    {
        super(strings5[8], session, null);

        this.part = node;

        if (this.part == null)
            return;

        this.detailsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings5[34], TitledBorder.CENTER, TitledBorder.TOP, null, null));

        this.datesPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings5[30], TitledBorder.CENTER, TitledBorder.TOP, null, null));

        this.tablePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings5[41], TitledBorder.CENTER, TitledBorder.TOP, null, null));

        item = part.getAction();

        if (item == null)
        {
            // the member cannot be found
            return;
        }

        parts = super.session.getShifts();

        ref = item.getProperties();
        build();

        e.Transform t = part.getPosition();
        Account2 account = AppContext4.getInstance().getAccount();
        if (t != null)
        {
            Log.logger.error(strings5[21]);
            Frame2 frame = account.getFrame(true);

            this.transform = new e.Transform(frame);
            transform.mul(t);
        }
        this.startFields.xField.setText((t != null) ? "" + DurationFormatter.round3(transform.m03) : "");
        this.startFields.yField.setText((t != null) ? "" + DurationFormatter.round3(transform.m13) : "");
        this.startFields.zField.setText((t != null) ? "" + DurationFormatter.round3(transform.m23) : "");

        geometry.Vector3 point = account.transform(part.getSize(), true);
        endFields.xField.setText("" + DurationFormatter.round3(transform.m03 + point.x));
        endFields.yField.setText("" + DurationFormatter.round3(transform.m13 + point.y));
        endFields.zField.setText("" + DurationFormatter.round3(transform.m23 + point.z));

        endFields.xDiff.setText(strings5[32] + ((point.x >= 0.0) ? strings5[14] : "") + DurationFormatter.round3(point.x) +
                "");
        endFields.yDiff.setText(strings5[15] + ((point.y >= 0.0) ? strings5[33] : "") + DurationFormatter.round3(point.y) +
                "");
        endFields.zDiff.setText(strings5[29] + ((point.z >= 0.0) ? strings5[33] : "") + DurationFormatter.round3(point.z) +
                "");

        Axis a = part.getAxes().first;
        Axis b = part.getAxes().second;
        Axis c = part.getAxes().third;
        Axis d = part.getAxes().fourth;
        Axis e = part.getAxes().fifth;
        Axis f = part.getAxes().sixth;

        DurationFormatter.writeRowFrom(a, axisFieldA);
        DurationFormatter.writeRowFrom(b, axisFieldB);
        DurationFormatter.writeRowFrom(c, axisFieldC);
        DurationFormatter.writeRowFrom(d, axisFieldD);
        DurationFormatter.writeRowFrom(e, axisFieldE);
        DurationFormatter.writeRowFrom(f, axisFieldF);

        if (part.getBudget() != null)
        {
            this.selector.a.setSelected(true);
            this.selector.d = part.getBudget();

            this.selector.b.setSelectedItem(part.getBudget().getName());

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

        JLabel displayText = new JLabel(this.item.getName());
        detailsPanel.add(displayText, strings5[2]);

        JButton btnReset = new JButton(strings5[39]);
        btnReset.addActionListener((event -> {
            geometry.Matrix42 orient = new geometry.Matrix42();
            orient.setIdentity();
            item.setTransform(orient, ref, true, true, true);
            MainFrame4.applyChange(item);
        }));
        detailsPanel.add(btnReset, strings5[25]);

        e.Transform t = item.getLocalAccount();
        Account2 account = AppContext4.getInstance().getAccount();
        AtomicInteger num = new AtomicInteger(1);
        if (t != null)
        {
            Log.logger.error(strings5[12]);
            Frame2 frame = account.getFrame(true);

            this.transform = new e.Transform(frame);
            transform.mul(t);
        }

        startFields = DurationFormatter.addFieldRow(detailsPanel, strings5[35], "", transform, num, false);
        startFields.refresh();
        startFields.setEditable(true);
        startFields.setRequired(true);

        JButton btnSetLoc = new JButton(strings5[5]);
        btnSetLoc.addActionListener((event -> {
            e.Coordinates pos = account.toInternal(Float.parseFloat(startFields.xField.getText()),
                    Float.parseFloat(startFields.yField.getText()),
                    Float.parseFloat(startFields.zField.getText()), true);

            e.Transform t2 = new e.Transform();
            t2.setIdentity();
            t2.m03 = (float)pos.x;
            t2.m13 = (float)pos.y;
            t2.m23 = (float)pos.z;

            MainFrame4.applyChange(item);
        }));
        detailsPanel.add(btnSetLoc, strings5[1]);

        if (t != null)
        {
            Log.logger.error(strings5[12]);
            Frame2 frame = account.getFrame(true);

            this.transform = new e.Transform(frame);
            transform.mul(t);
        }

        endFields = DurationFormatter.addFieldRow(detailsPanel, strings5[44], strings5[16], transform, num, true);
        endFields.refresh();
        endFields.setEditable(true);
        endFields.setRequired(true);

        startFields.link(endFields);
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

        this.axisFieldA = DurationFormatter.addCheckRow(datesPanel, strings5[31], 1, "", "", "", false, true);
        this.axisFieldB = DurationFormatter.addCheckRow(datesPanel, strings5[20], 2, "", "", "", false, true);
        this.axisFieldC = DurationFormatter.addCheckRow(datesPanel, strings5[38], 3, "", "", "", false, true);
        this.axisFieldD = DurationFormatter.addCheckRow(datesPanel, strings5[19], 4, "", "", "", false, true);
        this.axisFieldE = DurationFormatter.addCheckRow(datesPanel, strings5[13], 5, "", "", "", false, true);
        this.axisFieldF = DurationFormatter.addCheckRow(datesPanel, strings5[27], 6, "", "", "", false, true);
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
            part.setName(this.item.getName());
            part.setAction(this.item);

            float x1 = Float.parseFloat(startFields.xField.getText());
            float y1 = Float.parseFloat(startFields.yField.getText());
            float z1 = Float.parseFloat(startFields.zField.getText());

            float x2 = Float.parseFloat(endFields.xField.getText());
            float y2 = Float.parseFloat(endFields.yField.getText());
            float z2 = Float.parseFloat(endFields.zField.getText());

            Log.logger.error(strings5[18]);

            e.Transform at = new e.Transform();
            at.setIdentity();
            at.m03 = x1;
            at.m13 = y1;
            at.m23 = z1;

            part.setPosition(at);

            geometry.Vector3 pos2 = new geometry.Vector3(x2 - x1, y2 - y1, z2 - z1);
            Item3 size = new Item3(ElementType.STRUCTURE, "", 0L, pos2.x, pos2.y, pos2.z, false, "", true);

            part.setElement(size);

            if (selector.a.isSelected())
            {
                part.setBudget(selector.d);
            }

            Axis a = part.getAxes().first;
            Axis b = part.getAxes().second;
            Axis c = part.getAxes().third;
            Axis d = part.getAxes().fourth;
            Axis e = part.getAxes().fifth;
            Axis f = part.getAxes().sixth;

            DurationFormatter.readRowInto(this.axisFieldA, a);
            DurationFormatter.readRowInto(this.axisFieldB, b);
            DurationFormatter.readRowInto(this.axisFieldC, c);
            DurationFormatter.readRowInto(this.axisFieldD, d);
            DurationFormatter.readRowInto(this.axisFieldE, e);
            DurationFormatter.readRowInto(this.axisFieldF, f);

            if (super.session.findShift(item) == null)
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
            table = this.session.getBudgets();
        }

        String[] names = null;

        if (table != null)
        {
            names = new String[table.size()];

            // with extras present the first entry is read before the bound is checked
            for (int i = 0; (extras != null && i == 0) || i < table.size(); ++i)
            {
                Budget member = table.get(i);
                names[i] = member.getName();
                itemsByName.put(member.getName(), member);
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
