/*
 * Builds an always-on-top Swing window that moves one Category node's root Action with sliders: up
 * to six axis sliders set rotation angles and offsets, and an optional time slider is built when
 * the node has a timeline. applyTransform runs the origin and a unit vector through the current
 * Account2, composes a Matrix42 with AngleMath.compose, sets it on the root Action, and then
 * applyToChildren walks the Category tree recursively to set a child transform on each descendant.
 * The constructor must create each panel before the slider builders add to it, and it calls reset
 * last. Labels, titles and layout constraints come from the stringsExtra table filled in the
 * static initializer.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import geometry.Account;
import geometry.Matrix42;
import geometry.Point32;
import geometry.Vector3;

import net.miginfocom.swing.MigLayout;

public class AnimationWindow extends JFrame {

    private JPanel rootPanel;
    private JPanel infoPanel;
    private JPanel summaryPanel;
    private JPanel sliderPanel;
    private JPanel timePanel;

    Project project;
    Category node;

    /**
     * Point that applyTransform passes through the account; reset puts it back to (0,0,0).
     */
    Vector3 origin = new Vector3();

    /**
     * Angles in degrees, seeded from slider midpoints and converted with Math.toRadians only when
     * the matrix is composed.
     */
    double rotationX = 0.0;
    double rotationY = 0.0;
    double rotationZ = 0.0;

    /**
     * Read once per window and passed to AngleMath.compose as the pivot.
     */
    Vector3 pivot = Distance.getPivot();
    double scale = 0.0;

    /**
     * Added to the transformed origin's coordinates to form the translation.
     */
    double offsetX = 0.0;
    double offsetY = 0.0;
    double offsetZ = 0.0;

    /**
     * A slider stays null when its axis is hidden or disabled, or when the constructor returned
     * early, so reset checks each one.
     */
    private JSlider sliderA, sliderB, sliderC, sliderD, sliderE, sliderF;
    private JSlider timeSlider;

    public AnimationWindow(MainFrame4 parent, Category editNode) {
        // With no node the frame gets no content panel and no setup at all.
        if (editNode == null) return;

        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setBounds(100, 100, 700, 300);

        setPreferredSize(new Dimension(700, 700));

        rootPanel = new JPanel();
        rootPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        setContentPane(rootPanel);
        rootPanel.setLayout(new MigLayout("", stringsExtra[8], stringsExtra[13]));
        setAlwaysOnTop(true);

        this.project = parent.getProject();
        this.node = editNode;

        final Action2 rootAction = node.getAction();
        // Without a root Action there is nothing to move, so the window keeps only its empty root
        // panel.
        if (rootAction == null) return;

        if (this.node == null) {
            return;
        }

        infoPanel = new JPanel();
        infoPanel.setLayout(new MigLayout("", stringsExtra[30], stringsExtra[11]));
        rootPanel.add(infoPanel, stringsExtra[18]);

        summaryPanel = new JPanel();
        summaryPanel.setLayout(new MigLayout("", stringsExtra[30], stringsExtra[5]));
        summaryPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), stringsExtra[23], TitledBorder.CENTER, TitledBorder.TOP, null, null));
        infoPanel.add(summaryPanel, stringsExtra[2]);

        JLabel lblNode = new JLabel(stringsExtra[9]);
        summaryPanel.add(lblNode, stringsExtra[22]);
        JLabel lblNodeStatus = new JLabel(rootAction.getName());
        summaryPanel.add(lblNodeStatus, stringsExtra[31]);

        JButton btnApply = new JButton(stringsExtra[10]);
        // Apply sets an identity transform on the root Action with its current properties, then
        // hands the action to MainFrame4.applyChange.
        btnApply.addActionListener(e -> {
            Matrix42 inverted = new Matrix42();
            inverted.setIdentity();
            rootAction.setTransform(inverted, rootAction.getProperties(), true,true, true);
            MainFrame4.applyChange(rootAction);
        });
        summaryPanel.add(btnApply, stringsExtra[28]);

        JButton btnReset = new JButton(stringsExtra[32]);
        btnReset.addActionListener(e -> reset());
        summaryPanel.add(btnReset, stringsExtra[4]);

        sliderPanel = new JPanel();
        sliderPanel.setLayout(new MigLayout("", stringsExtra[30], stringsExtra[5]));
        sliderPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), stringsExtra[12], TitledBorder.CENTER, TitledBorder.TOP, null, null));
        infoPanel.add(sliderPanel, stringsExtra[3]);

        // The six axes are read in a fixed order and share one row counter, so only visible
        // sliders take rows; if the first axis is hidden, the second lands in row 0.
        Axis row0 = this.node.getAxes().first;
        Axis row1 = this.node.getAxes().second;
        Axis row2 = this.node.getAxes().third;
        Axis row3 = this.node.getAxes().fourth;
        Axis row4 = this.node.getAxes().fifth;
        Axis row5 = this.node.getAxes().sixth;
        StateHolder index = new StateHolder(0);

        sliderA = createAxisSlider(row0, index);
        sliderB = createAxisSlider(row1, index);
        sliderC = createAxisSlider(row2, index);
        sliderD = createAxisSlider(row3, index);
        sliderE = createAxisSlider(row4, index);
        sliderF = createAxisSlider(row5, index);

        timePanel = new JPanel();
        timePanel.setLayout(new MigLayout("", stringsExtra[30], stringsExtra[5]));
        timePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), stringsExtra[15], TitledBorder.CENTER, TitledBorder.TOP, null, null));
        infoPanel.add(timePanel, stringsExtra[25]);

        // With a timeline, the node's properties go back to its initial ones before the time
        // slider is built.
        if (this.node.getTimeline() != null) {
            PropertyBag bag= this.node.getInitialProperties();
            this.node.setProperties(bag);
            timeSlider = createTimeSlider();
        }
        this.node.update();
        if (this.node.getTimeline() != null) {
            this.node.updateTimeline();
        }
        // Runs last because it needs every slider built; it centres them and applies the starting
        // transform.
        reset();
    }

    @Deprecated
    private void reset() {
        // Centres each slider by integer midpoint, so min -180 and max 180 give 0, and min 0 and
        // max 5 give 2. JSlider fires its change listeners whenever setValue changes the value.
        origin.set((float)0.0,(float) 0.0,(float)0.0);
        scale = 0.0;
        if (sliderA != null) {
            sliderA.setValue((sliderA.getMaximum() + sliderA.getMinimum()) / 2);
        }
        if (sliderB != null) {
            sliderB.setValue((sliderB.getMaximum() + sliderB.getMinimum()) / 2);
        }
        if (sliderC != null) {
            sliderC.setValue((sliderC.getMaximum() + sliderC.getMinimum()) / 2);
        }
        if (sliderD != null) {
            sliderD.setValue((sliderD.getMaximum() + sliderD.getMinimum()) / 2);
        }
        if (sliderE != null) {
            sliderE.setValue((sliderE.getMaximum() + sliderE.getMinimum()) / 2);
        }
        if (sliderF != null) {
            sliderF.setValue((sliderF.getMaximum() + sliderF.getMinimum()) / 2);
        }
        if (timeSlider != null) {
            timeSlider.setValue(0);
        }
        applyTransform(true, true);
    }

    private JSlider createTimeSlider() {
        JSlider slider = null;

        JLabel lblTime = new JLabel(stringsExtra[20]);
        timePanel.add(lblTime, stringsExtra[2]);
        // The slider counts seconds: end minus start in milliseconds, divided by 1000. A 90 000 ms
        // span gives 0..90 with major ticks every 9, and the start time in milliseconds goes to
        // TimeChangeListener as its base.
        long min = node.getStartTime().getTimeInMillis();
        long max = node.getEndTime().getTimeInMillis();
        long delta = (max - min)/1000;

        slider = new JSlider(JSlider.HORIZONTAL, 0, (int) delta, 0);
        slider.addChangeListener(new TimeChangeListener(this, min));

        slider.setMajorTickSpacing((int)delta/10);
        slider.setPaintTicks(true);
        slider.setPaintLabels(true);

        timePanel.add(slider, stringsExtra[19]);
        return slider;
    }

    @Deprecated
    private JSlider createAxisSlider(Axis axis, StateHolder index) {
        ArrayUtils[] buffer = TripEditor.getExtras();
        JSlider slider = null;

        if (!axis.visible || !axis.enabled)
            return slider;

        JLabel lbl = new JLabel(axis.name);
        sliderPanel.add(lbl, stringsExtra[7] + index.get() + stringsExtra[16]);

        // The cast applies to the sum and integer division then halves it, so min 0 and max 359
        // give a start of 179.
        int v = (int) (axis.min + axis.max)/2;

        slider = new JSlider(JSlider.HORIZONTAL, (int)axis.min, (int)axis.max, v);
        // Copies the start value into the field whose stringsExtra name matches the axis, so the
        // first applyTransform starts from the slider midpoints; the block is left early only when
        // getExtras returned null.
        checks: {
            if (axis.name.equals(stringsExtra[17])) {
                rotationX = v; if (buffer == null) break checks;
            }
            if (axis.name.equals(stringsExtra[24])) {
                rotationY = v; if (buffer == null) break checks;
            }
            if (axis.name.equals(stringsExtra[6])) {
                rotationZ = v; if (buffer == null) break checks;
            }
            if (axis.name.equals(stringsExtra[26])) {
                offsetX = v; if (buffer == null) break checks;
            }
            if (axis.name.equals(stringsExtra[1])) {
                offsetY = v; if (buffer == null) break checks;
            }
            if (axis.name.equals(stringsExtra[27])) {
                offsetZ = v;
            }
        }

        slider.addChangeListener(new SliderChangeListener(this,v, axis));
        slider.setMajorTickSpacing((int)axis.tickSpacing);
        slider.setPaintTicks(true);
        slider.setPaintLabels(true);

        sliderPanel.add(slider, stringsExtra[29] + index.get() + stringsExtra[21]);

        // The shared counter moves only after a slider is placed, so the next label and slider
        // take the next row.
        index.set(index.get() + 1);
        return slider;
    }

    @Deprecated
    private  void applyTransform(boolean enabled, boolean roatation) {
        // The account is fetched from the AppContext4 instance on every call.
        Account2 account = (AppContext4.getInstance()).getAccount();

        // Transform the origin and a unit vector
        Vector3 ux = account.transform(origin, true);
        Vector3 uy = account.transform(new Vector3(1.0D, 1.0D, 1.0D), true);

        // Remove negative scale
        uy.x = Math.abs(uy.x);
        uy.y = Math.abs(uy.y);
        uy.z = Math.abs(uy.z);

        // Compose the transform matrix
        Account uaa = new Account();

        uaa.setIdentity();
        // Translation is the transformed origin plus the offsets; then come scale, pivot, the
        // rotations in radians (90 degrees gives π/2) and the per-axis sizes of the transformed
        // unit vector.
        Matrix42 transform = AngleMath.compose(ux.x + offsetX, ux.y + offsetY, ux.z + offsetZ,
                scale, pivot.x, pivot.y, pivot.z,
                Math.toRadians(rotationX), Math.toRadians(rotationY), Math.toRadians(rotationZ),
                uy.x, uy.y, uy.z);

        Action2 rootAction  = node.getAction();
        if (rootAction  == null)
            return;

        PropertyBag buffer;
        // reset and setAxisValue pass true, so they rebuild from the node's initial properties;
        // false would build on the action's current properties.
        if (roatation) {
            buffer = node.getInitialProperties();
        }
        else {
            buffer = rootAction.getProperties();
        }

        // Apply transform to root node
        rootAction.setTransform(transform, buffer, true, enabled,true);
        // Computed from the same property bag after the root transform is set, and used as the
        // frame that each child's transform is expressed in.
        Matrix42 extraTransform = new Matrix42(Category.computeTransform(buffer, rootAction));

        applyToChildren(node, transform, extraTransform, enabled);
    }

    @Deprecated
    private void applyToChildren(Category category,
                                 Matrix42 transform, Matrix42 extra, boolean enabled) {
        // Depth-first over the tree; each child gets extra × transform × inverse(extra), and its
        // subtree receives that product as its own transform along with the same extra.
        ArrayUtils[] buffer = TripEditor.getExtras();
        ArrayList<Category> children = category.getChildren();
        if (children != null && children.size() > 0) {
            MetadataY meta = category.getAction().getMetadata();
            Matrix42 matrix = new Matrix42();
            for (Category child : children) {
                // Reads only each child's first record, so a child with an empty record list makes
                // get(0) throw.
                Record groupNode = child.getRecords().get(0);
                boolean allowed = groupNode.isAllowed();
                Action2 action = child.getAction();

                if (allowed) {
                    MetadataY aa = action.getMetadata();
                    Point32 pos = aa.getPosition();

                    // An allowed child farther than 0.1 from the parent's metadata is skipped with
                    // its whole subtree when getExtras returned null.
                    double distance = meta.distanceTo(pos.x, pos.y, pos.z);
                    if (distance > 0.1 && buffer == null)
                        continue;

                    // Answering Yes clears the flag, so that child is not asked about again on a
                    // later pass.
                    if (groupNode.isAllowed()) {
                        String message = stringsExtra[0];
                        String title = stringsExtra[14];
                        int ret = JOptionPane.showConfirmDialog(this, message, title, JOptionPane.YES_NO_OPTION);
                        if (ret == JOptionPane.YES_OPTION)
                            groupNode.setAllowed(false);
                    }
                }

                // One matrix object serves every child, so it goes back to identity at the start
                // of each one.
                matrix.setIdentity();
                PropertyBag mgr = action.getProperties();
                Matrix42 childExtra = new Matrix42(Category.computeTransform(mgr, action));

                matrix.mul(extra);
                matrix.mul(transform);

                Matrix42 inv = new Matrix42(extra);
                inv.invert();
                if (inv != null) {
                    matrix.mul(inv);
                }

                // The subtree is handled before this child's own extra transform is appended, so
                // descendants see the matrix without it.
                applyToChildren(child, matrix, extra, enabled);

                matrix.mul(childExtra);
                action.setChildTransform(matrix, mgr, enabled, true);
            }
        }
    }

    /** Sets the rotation or offset that the axis stands for and moves the node to it. */
    void setAxisValue(Axis axis, double value) {
        // Names are matched in the same order as in createAxisSlider; an unmatched name changes no
        // field but still reapplies the transform.
        if (axis.name.equals(stringsExtra[17])) rotationX = value;
        else if (axis.name.equals(stringsExtra[24])) rotationY = value;
        else if (axis.name.equals(stringsExtra[6])) rotationZ = value;
        else if (axis.name.equals(stringsExtra[26])) offsetX = value;
        else if (axis.name.equals(stringsExtra[1])) offsetY = value;
        else if (axis.name.equals(stringsExtra[27])) offsetZ = value;
        applyTransform(true, true);
    }

    /**
     * Table of 33 strings read by position for labels, border titles and MigLayout constraints.
     */
    private static final String[] stringsExtra;
    static {
        String[] strings = new String[33];
        int index = 0;

        String name = "";
        int length = name.length();
        int shift = 30;
        int offset = -1;
        int salt = 40;
        boolean secondBlock = false;

        // Every slot starts as a non-null string, even when the loop fills fewer than 33.
        java.util.Arrays.fill(strings, "");
        // Cuts the source into chunks whose length is the character just before each chunk, XORs
        // each character with salt ^ a mask chosen by position modulo 7, and interns the result;
        // after the first source it runs once more with shift 14 and salt 54.
        while (true) {
            if (length == 0) { break; }
            ++offset;
            String buffer = name.substring(offset, offset + shift);
            char[] data = buffer.toCharArray();
            int i = 0;

            // Every chunk decodes at least its first character
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 116;
                        break;
                    case 1:
                        mask = 96;
                        break;
                    case 2:
                        mask = 39;
                        break;
                    case 3:
                        mask = 78;
                        break;
                    case 4:
                        mask = 61;
                        break;
                    case 5:
                        mask = 70;
                        break;
                    default:
                        mask = 29;
                }

                data[i] = (char) (data[i] ^ (salt ^ mask));
                ++i;
            } while (i < data.length);

            // One slot per chunk, so more than 33 chunks in total would overrun the array.
            strings[index++] = new String(data).intern();
            offset += shift;
            if (offset < length) {
                shift = name.charAt(offset);
                continue;
            }

            // The second pass ends the loop once its source is used up.
            if (secondBlock) {
                break;
            }

            name = "";
            length = name.length();
            shift = 14;
            offset = -1;
            salt = 54;
            secondBlock = true;
        }

        stringsExtra = strings;
    }

}
