/*
 * Builds a Swing window for adding entries to a scene of a Project and showing them in a table.
 * Picking an entity in the combo box records its position and three angles in origin and
 * lastAngles. Each press of the add button rereads that entity, stores the position change and one
 * angle change with a duration and a note through the scene's addEntry, appends a table row and
 * moves that baseline forward. Save renames the scene and activates or saves it, cancel only
 * closes, and both restore every entity's saved properties before hiding the frame. Captions and
 * MigLayout constraints come from the labels table that the static initializer fills.
 */
package unnamed;

import e.Vector;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

/**
 * The frame implements KeyHandler and MouseListener, but its mouse callbacks are empty and its key
 * handler reports every key as handled.
 */
public class ObjectEditorFrame extends JFrame implements KeyHandler, MouseListener {

    private JPanel contentPanel;
    private JTextField valueField;
    JTable table;
    /**
     * Set in the constructor and by setProject; the constructor reads the fallback scene and the
     * entity list from it.
     */
    Project project=null;
    private DefaultTableModel tableModel;
    Booking viewHelper;
    /**
     * Entities of the project, read once at construction; stays null when no project is given.
     */
    private List<Action2> objects;
    /**
     * Position baseline that the next added entry is measured from; set when a combo item is
     * chosen and advanced after each add.
     */
    private Vector origin=new Vector();

    /**
     * Angle baseline, as returned by AngleMath.toAngles, paired with origin; an entry's weight is
     * the change of one component since this value.
     */
    private double[] lastAngles = new double[3];

    /**
     * Name-keyed lookup filled in the constructor; a repeated name keeps only the last entity with
     * that name.
     */
    HashMap<String, Action2> objectsByName = new HashMap<>();
    /**
     * Properties captured at construction, which resetTransforms puts back.
     */
    private HashMap<String, PropertyBag> posesByName = new HashMap<>();
    HashMap<String, Budget> scenesByName = new HashMap<>();
    private JTextField noteField;

    Budget scene = null;
    /**
     * Launch the application.
     */
    public static void main(String[] v) {

        // Defers start-up to MainStarter on the event dispatch thread, where Swing components are
        // meant to be built.
        EventQueue.invokeLater(new MainStarter());
    }

    public Project getProject() {
        return project;
    }


    /**
     * Set the simulation project
     * @param p - the simulation environment
     */
    public void setProject(Project p) {
        this.project = p;
    }

    public HashMap<String, Action2> getObjectsByName() {
        return objectsByName;
    }

    public HashMap<String, Budget> getScenesByName() {
        return scenesByName;
    }

    /**
     * Returns the project's scenes
     * @return the scenes
     */
    public List<Budget> getScenes() {
        return this.project.getBudgets();
    }

    public List<Budget> getSceneList() {
        return this.project.getBudgets();
    }

    /**
     * Create the editor with the specified scene
     * @param project - the simulation project
     * @param s - the scene to operate on
     */
    public ObjectEditorFrame(Project project, Budget s) {
        this.setTitle(ObjectEditorFrame.labels[1]);
        this.project=project;
        this.scene=s;
        // A null s falls back to the project's default scene; s itself is kept for the save
        // button, which uses it to choose between activating and saving.
        if (scene==null) {
            scene=this.project.getDefaultScene();
        }

        this.setAlwaysOnTop(true);
        setBounds(100, 100, 450, 300);
        contentPanel = new JPanel();
        this.contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        setContentPane(this.contentPanel);
        this.contentPanel.setLayout(new MigLayout("", ObjectEditorFrame.labels[11], ObjectEditorFrame.labels[23]));

        this.addWindowFocusListener(new FocusHandler4(this,project));

        JPanel addPanel = new JPanel();
        this.contentPanel.add(addPanel, ObjectEditorFrame.labels[38]);
        addPanel.setLayout(new MigLayout("", ObjectEditorFrame.labels[57], ObjectEditorFrame.labels[4]));

        // Without a project the entity list stays null and the combo box starts empty.
        this.objects=null;
        if(this.project!=null) {
            this.objects=this.project.getEntities();
        }
        addPanel.add(new JLabel(ObjectEditorFrame.labels[40]), ObjectEditorFrame.labels[48]);
        final JTextField textField = new JTextField();
        // The name field starts with the scene name; save copies it back.
        textField.setText(this.scene.getName());
        textField.setColumns(10);
        addPanel.add(textField, ObjectEditorFrame.labels[43]);
        String[] names=null;
        if(this.objects!=null) {
            names = new String[this.objects.size()];
            // Each entity's current properties are captured here, before any editing, so
            // resetTransforms can restore them later.
            for (int i = 0; i < this.objects.size(); i++) {
                Action2 e = this.objects.get(i);
                names[i] = e.getName();
                this.objectsByName.put(e.getName(), e);
                this.posesByName.put(e.getName(),e.getProperties());

            }
        }
        JComboBox jco;
        if(names!=null && names.length>0) {
            jco = new JComboBox(names);
        } else {
            jco = new JComboBox();
        }
        final JComboBox jcb=jco;
        // Choosing an entity resets the baseline: origin and lastAngles take its current position
        // and angles, so the next add records changes from this point.
        jcb.addActionListener(e->{
            String name = (String) jcb.getSelectedItem();
            Action2 ee = objectsByName.get(name);
            // DataSet entities take angles from their data's local transform and position from
            // their own world transform; others use their local transform for both.
            if (ee instanceof DataSet) {
                lastAngles=this.computeAngles(ee,origin);
            } else {
                // The m03, m13 and m23 entries give the position; the rotation is built from the
                // same transform.
                e.Transform a = ee.getLocalAccount();
                origin.set(a.m03, a.m13, a.m23);
                lastAngles = AngleMath.toAngles(new e.Rotation(a));
            }
        });
        addPanel.add(new JLabel(ObjectEditorFrame.labels[47]), ObjectEditorFrame.labels[27]);
        addPanel.add(jcb,ObjectEditorFrame.labels[42]);

        final JButton transformButton = new JButton(ObjectEditorFrame.labels[8]);
        transformButton.addActionListener(e->{
            String name = (String) jcb.getSelectedItem();
            // Opens ObjectEditor for the selected entity, looked up by its displayed name.
            ObjectEditor.open(objectsByName.get(name));
        });
        addPanel.add(transformButton, ObjectEditorFrame.labels[9]);
        final JButton coordButton = new JButton(ObjectEditorFrame.labels[54]);
        coordButton.addActionListener(e->{showCoordinates(jcb);});
        addPanel.add(coordButton, ObjectEditorFrame.labels[25]);

        addPanel.add(new JLabel(ObjectEditorFrame.labels[32]), ObjectEditorFrame.labels[0]);
        String[] ds ={"","",""};
        JComboBox bodyPartBox=new JComboBox(ds);
        addPanel.add(bodyPartBox,ObjectEditorFrame.labels[46]);
        addPanel.add(new JLabel(ObjectEditorFrame.labels[44]), ObjectEditorFrame.labels[2]);
        valueField = new JTextField();
        addPanel.add(valueField, ObjectEditorFrame.labels[39]);
        valueField.setColumns(10);

        valueField.setText("");
        JComboBox timeUnitBox=new JComboBox(TimeUnit2.values());
        addPanel.add(timeUnitBox,ObjectEditorFrame.labels[33]);
        addPanel.add(new JLabel(ObjectEditorFrame.labels[41]), ObjectEditorFrame.labels[29]);
        noteField = new JTextField();
        addPanel.add(noteField, ObjectEditorFrame.labels[56]);
        noteField.setColumns(10);
        final JButton addButton = new JButton(ObjectEditorFrame.labels[5]);
        addButton.addActionListener(e->{
            // The current row count becomes the new entry's index, so with three rows the next
            // entry gets 3.
            int tableSize=tableModel.getRowCount();



            String name = (String) jcb.getSelectedItem();
            Action2 ee = objectsByName.get(name);
            // Angles and position are read fresh, as in the combo listener, into locals so the
            // baseline is replaced only after the entry is stored.
            double[] angles = new double[3];
            Vector origination = new Vector();
            if (ee instanceof DataSet) {
                angles=this.computeAngles(ee,origination);
            } else {
                e.Transform a = ee.getLocalAccount();
                origination.set(a.m03, a.m13, a.m23);
                angles = AngleMath.toAngles(new e.Rotation(a));
            }

            // A blank field counts as zero; other text must parse as a double, otherwise
            // parseDouble throws and no entry is added.
            double duration = valueField.getText().isBlank() ? 0 : Double.parseDouble(valueField.getText());
            TimeUnit2 tu = (TimeUnit2) timeUnitBox.getSelectedItem();
            // The cast drops any fraction of the converted value, so 2.9 becomes 2.
            long timeHrs = (long) TimeUnit2.convert(duration, tu);
            String note = noteField.getText();
            String bodyPart = (String) bodyPartBox.getSelectedItem();
            // weight stays 0 unless a branch matches; each branch takes the change of one angle
            // since lastAngles, in the units AngleMath returns.
            float weight=0;
            if (bodyPart.equalsIgnoreCase("")) {
                weight= (float) (((float)angles[0]) - lastAngles[0]);
            } else if (bodyPart.equalsIgnoreCase("")) {
                weight= (float) (((float)angles[1]) - lastAngles[1]);
            } else if (bodyPart.equalsIgnoreCase("")) {
                weight= (float) (((float)angles[2]) - lastAngles[2]);
            }
            // The stored position is relative to the baseline: origin (1, 2, 3) and current (4, 2,
            // 0) give (3, 0, -3).
            Vector obsPosition = new Vector();
            obsPosition.set(origination.x-origin.x,origination.y-origin.y,origination.z-origin.z);
            // The row shows the position read back from the returned entry rather than the local
            // vector.
            Entity observation = this.scene.addEntry(tableSize, obsPosition, weight, bodyPart, timeHrs, note);
            double x=observation.getPosition().x;
            double y=observation.getPosition().y;
            double z=observation.getPosition().z;

            // The weight column shows degrees: 0.5 multiplied by 180 and divided by pi is about
            // 28.65.
            Object newRow[]={tableSize,x,y,z, (weight* 180)/Math.PI,bodyPart, DurationFormatter.formatDuration(timeHrs),note};
            tableModel.addRow(newRow);

            // Moving the baseline here makes the next entry a change from this one rather than
            // from the first selection.
            origin.set(origination);
            lastAngles=angles;


        });
        addPanel.add(addButton, ObjectEditorFrame.labels[37]);

        JScrollPane historyScroller = new JScrollPane();
        this.contentPanel.add(historyScroller, ObjectEditorFrame.labels[19]);


        Object[] col = {ObjectEditorFrame.labels[50],ObjectEditorFrame.labels[7], ObjectEditorFrame.labels[14],
                ObjectEditorFrame.labels[20], ObjectEditorFrame.labels[49],ObjectEditorFrame.labels[21],
                ObjectEditorFrame.labels[12],ObjectEditorFrame.labels[22]};
        // ObjectTableModel gets this frame, null data and the column headers; rows are added below
        // and by the add button.
        this.tableModel= new ObjectTableModel(this,null,col);
        Budget sch = this.scene;
        // Existing entries fill the table before it is shown, with their stored name, position,
        // weight, label, formatted duration and note.
        if(sch.getEntities().size()>0) {
            Iterator<Entity> iter = sch.getEntities().iterator();
            while (iter.hasNext()) {
                Entity entry = iter.next();
                double x = entry.getPosition().x;
                double y=entry.getPosition().y;
                double z=entry.getPosition().z;
                double weight = entry.getWeight();
                String bodypart = entry.getLabel();
                long cost = entry.getDuration();
                String desc = entry.getNote();
                Object[] oo = {entry.getName(),x,y,z, weight, bodypart, DurationFormatter.formatDuration(cost), desc};
                tableModel.addRow(oo);
            }
        }
        this.table=new ObjectTable(this,tableModel);
        historyScroller.setViewportView(table);
        // Clicks on the table go to an ActionCellMouseListener that holds this frame.
        this.table.addMouseListener(new ActionCellMouseListener(this));

        JPanel buttonPane = new JPanel();
        this.contentPanel.add(buttonPane, ObjectEditorFrame.labels[26]);
        final JButton saveButton = new JButton(ObjectEditorFrame.labels[6]);
        saveButton.addActionListener(e -> {
            // Save takes the text field as the new scene name and calls reload before storing.
            this.scene.setName(textField.getText());
            this.scene.reload();
            // s is the constructor argument, not this.scene: a fallback scene is made active, only
            // when getSceneList returns a list, while a scene passed in is saved to the project.
            if (s==null) {
                if(this.getSceneList() != null) {
                    project.setActiveScene(this.scene);
                }
            } else {
                this.project.saveScene(this.scene);
            }
            // Entity properties are restored before hiding, here and on cancel; the frame is
            // hidden, not disposed.
            resetTransforms();
            setVisible(false);

        });

        buttonPane.setLayout(new MigLayout("", ObjectEditorFrame.labels[31], ObjectEditorFrame.labels[16]));
        buttonPane.add(saveButton, ObjectEditorFrame.labels[45]);

        final JButton cancelButton = new JButton(ObjectEditorFrame.labels[34]);
        cancelButton.addActionListener(e->{resetTransforms();setVisible(false);});
        buttonPane.add(cancelButton, ObjectEditorFrame.labels[15]);

    }

    /**
     * Only called after an instanceof DataSet check, since the cast fails otherwise. Angles come
     * from the local transform of the entity's data, while the position written into
     * externalVector comes from the entity's own world transform; the caller's vector is changed
     * in place and the angles are returned.
     */
    private double[] computeAngles(Action2 ee, Vector externalVector) {
        double[] h;
        e.Transform a;
        a = ((DataSet) ee).getData().getLocalAccount();

        e.Transform world = ee.getWorldAccount();
        externalVector.set(world.m03, world.m13, world.m23);
        h = AngleMath.toAngles(new e.Rotation(a));
        return h;
    }

    /**
     * Opens a separate window with the selected entity's position and angles, read from the world
     * transform for entities that are not DataSet, unlike the combo and add handlers, which use
     * the local one.
     */
    private void showCoordinates(JComboBox jcb) {

        String name = (String) jcb.getSelectedItem();
        Action2 ee = objectsByName.get(name);
        double[] h = new double[3];
        Vector position=new Vector();

        if (ee instanceof DataSet) {
            h=this.computeAngles(ee,position);

        } else {
            e.Transform a = ee.getWorldAccount();
            position.set(a.m03, a.m13, a.m23);
            h= AngleMath.toAngles(new e.Rotation(a));

        }

        // The position passes through DefaultFilter.fromComponents before display, so the fields
        // show v rather than the raw position.
        e.DisplayVector v = DefaultFilter.fromComponents(position.x, position.y, position.z);


        JFrame dialog = new JFrame(ObjectEditorFrame.labels[36]);
        // Closing this window disposes only it; the editor stays open.
        dialog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        dialog.getContentPane().setLayout(new MigLayout("", ObjectEditorFrame.labels[13], ObjectEditorFrame.labels[52]));
        {
            JPanel locPanel = new JPanel();
            locPanel.setLayout(new MigLayout("", ObjectEditorFrame.labels[11], ObjectEditorFrame.labels[17]));
            // angPanel is the same panel as locPanel, so the titled border applies to the one
            // panel holding both position and angle fields.
            JPanel angPanel = locPanel;
            angPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), ObjectEditorFrame.labels[54], TitledBorder.CENTER, TitledBorder.TOP, null, null));
            dialog.getContentPane().add(locPanel, ObjectEditorFrame.labels[10]);
            locPanel.add(new JLabel(ObjectEditorFrame.labels[24]), ObjectEditorFrame.labels[48]);
            JTextField xText = new JTextField();
            xText.setText(DurationFormatter.round3(v.x) + "");
            xText.setColumns(10);
            locPanel.add(xText, ObjectEditorFrame.labels[51]);
            JTextField yText = new JTextField();
            yText.setText(DurationFormatter.round3(v.y) + "");
            yText.setColumns(10);
            locPanel.add(yText, ObjectEditorFrame.labels[35]);
            JTextField zText = new JTextField();
            zText.setText(DurationFormatter.round3(v.z) + "");
            zText.setColumns(10);
            locPanel.add(zText, ObjectEditorFrame.labels[55]);

            locPanel.add(new JLabel(ObjectEditorFrame.labels[30]), ObjectEditorFrame.labels[18]);
            JTextField alphaText = new JTextField();
            // Angles are shown in degrees and rounded by round3; an h[0] of pi/2 gives 90.
            alphaText.setText(DurationFormatter.round3(((h[0] * 180) / Math.PI)) + "");
            alphaText.setColumns(10);
            locPanel.add(alphaText, ObjectEditorFrame.labels[53]);
            JTextField betaText = new JTextField();
            betaText.setText(DurationFormatter.round3(((h[1] * 180) / Math.PI)) + "");
            betaText.setColumns(10);
            locPanel.add(betaText, ObjectEditorFrame.labels[28]);
            JTextField gammaText = new JTextField();
            gammaText.setText(DurationFormatter.round3(((h[2] * 180) / Math.PI)) + "");
            gammaText.setColumns(10);
            locPanel.add(gammaText, ObjectEditorFrame.labels[3]);
        }
        dialog.pack();
        dialog.setVisible(true);

    }

    /**
     * Gives every entity an identity rotation together with the properties captured at
     * construction, looked up by name, with all three flags true.
     */
    private void resetTransforms() {
        for(int i=0;i<this.objects.size();i++) {
            Action2 ee = this.objects.get(i);
            PropertyBag a = this.posesByName.get(ee.getName());
            e.Rotation aa = new e.Rotation();
            aa.setIdentity();
            ee.applyTo(aa, a,true,true,true);
        }
    }


    @Override
    public boolean handleKeyPress(KeyEvent arg0) {
        // Every key code, Control included, returns true.
        int code=arg0.getKeyCode();
        switch (code) {
            case KeyEvent.VK_CONTROL:
                return true;
        }
        return true;
    }

    @Override
    public void mouseClicked(MouseEvent arg0) {
    }


    @Override
    public void mouseEntered(MouseEvent arg0) {
    }

    @Override
    public void mouseExited(MouseEvent arg0) {
    }

    @Override
    public void mousePressed(MouseEvent arg0) {
    }

    @Override
    public void mouseReleased(MouseEvent arg0) {
    }

    /**
     * Captions and layout constraints indexed by position; the 58 slots start with the fill value
     * and keep it unless a converted chunk replaces them.
     */
    private static final String[] labels;

    static {
        String[] strings=new String[58];
        int index=0;
        String data="";
        int length=data.length();
        int thresh=14;
        int offset=-1;
        int key=87;
        int state=-1;
        // the length of each following chunk is stored right after the current one; a second table follows the first
        java.util.Arrays.fill(strings, "");
        // A zero length stops the loop at once. Otherwise offset steps past the length character,
        // and the next thresh characters go through getConversion with the current key and are
        // interned into the next slot. When the first table ends, data, first chunk length, offset
        // and key switch to the second table and state becomes 0, so the end of that table stops
        // the loop.
        loop: for (;;) {
            if (length == 0) { break; }
            offset++;
            String str=data.substring(offset,offset+thresh);
            strings[index++]=new String(getConversion(key,str)).intern();
            if((offset+=thresh)<length) {
                thresh=data.charAt(offset);
                continue loop;
            }
            if (state==0) {
                break loop;
            }
            data="";
            length=data.length();
            thresh=8;
            offset=-1;
            key=109;
            state=0;
        }
        labels=strings;
    }

    // XORs each character with the table key and a rotating mask
    private static char[] getConversion(int key, String str) {
        // The mask cycles every seven characters: at index 9, 9 mod 7 is 2, so the mask is 109,
        // and with key 87 the character is XORed with 87 ^ 109 = 58. Applying the same key again
        // restores the input.
        char[] charArr=str.toCharArray();
        int index=0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 121;
                    break;
                case 1:
                    mask = 75;
                    break;
                case 2:
                    mask = 109;
                    break;
                case 3:
                    mask = 18;
                    break;
                case 4:
                    mask = 7;
                    break;
                case 5:
                    mask = 65;
                    break;
                default:
                    mask = 3;
                    break;
            }
            charArr[index] = (char) (charArr[index] ^ (key ^ mask));
            index++;
        } while (index < charArr.length);
        return charArr;
    }
}
