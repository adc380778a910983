/*
 * Shows three unbounded float spinners for the X, Y and Z parts of a point, plus an optional
 * toggle button, inside a panel that gets a titled border when a title is given. Every spinner
 * model reports its changes to notifyListeners, which sends each registered consumer a fresh point
 * built by getValue from all three spinners. Listeners therefore receive the whole vector, not
 * only the axis that changed. setValue writes the axes one after another, so a listener can be
 * called up to three times, and the earlier calls see a mix of new and old values.
 */
package unnamed;

import java.awt.Insets;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

import net.miginfocom.swing.MigLayout;

/**
 * Multi-axis number triplet input
 */
public class Vector3Panel extends JPanel{
    private static final long serialVersionUID = 1L;

    /**
     * Assigned 0.5 in the static initializer, before any instance is created, and used as the step
     * size of every spinner model.
     */
    private static float defaultStep;
    private String title = "";
    /**
     * A 5-pixel left padding that is added to each axis label's existing border.
     */
    private EmptyBorder padding = new EmptyBorder(0, 5, 0, 0);
    /**
     * This one border instance is reused, and setTitle only changes its text.
     */
    private TitledBorder border = new TitledBorder(null, strings[13],
            TitledBorder.LEADING, TitledBorder.TOP, null, null);
    private JSpinner xSpinner, ySpinner, zSpinner;
    private JToggleButton lockButton;
    private JPanel spinnerPanel;

    /**
     * A copy-on-write list, so a listener may add or remove listeners while a notification is
     * running without disturbing the loop.
     */
    private final List<Consumer<geometry.Point32>> listeners = new CopyOnWriteArrayList<>();

    public boolean addListener(Consumer<geometry.Point32> listener) {
        return listeners.add(listener);
    }

    public boolean removeListener(Consumer<geometry.Point32> listener) {
        return listeners.remove(listener);
    }

    /**
     * The change event is ignored. Each listener is sent a newly built point holding all three
     * current values.
     */
    private void notifyListeners(ChangeEvent v) {
        for (Consumer<geometry.Point32> listener : listeners) {
            listener.accept(getValue());
        }
    }

    private SpinnerNumberModel createModel() {
        Float initial = 0.0f;
        // A null minimum and maximum leave the spinner unbounded, starting at 0 and stepping by
        // defaultStep.
        Float minimum = null;
        Float maximum = null;
        Float step = defaultStep;
        SpinnerNumberModel result = new SpinnerNumberModel(initial,minimum,
                maximum,step);
        // Each spinner gets its own model with its own listener, so a change on any axis triggers
        // a notification.
        result.addChangeListener(this::notifyListeners);
        return result;
    }

    public Vector3Panel(String title, boolean showLock) {
        setTitle(title);
        setLayout(new MigLayout(strings[6], strings[4], ""));

        spinnerPanel = new JPanel();
        spinnerPanel.setLayout(new MigLayout(strings[5],
                strings[8], strings[14]));
        add(spinnerPanel, strings[17]);

        JLabel lblX = new JLabel("");
        spinnerPanel.add(lblX, strings[10]);
        // The padding is wrapped around whatever border the label already has instead of replacing
        // it.
        lblX.setBorder(new CompoundBorder(lblX.getBorder(), padding));

        xSpinner = new JSpinner();
        spinnerPanel.add(xSpinner, strings[0]);
        xSpinner.setModel(createModel());

        JLabel lblY = new JLabel("");
        lblY.setBorder(new CompoundBorder(lblY.getBorder(), padding));
        spinnerPanel.add(lblY, strings[18]);

        ySpinner = new JSpinner();
        spinnerPanel.add(ySpinner, strings[7]);
        ySpinner.setModel(createModel());

        JLabel lblZ = new JLabel("");
        lblZ.setBorder(new CompoundBorder(lblZ.getBorder(), padding));
        spinnerPanel.add(lblZ, strings[2]);

        zSpinner = new JSpinner();
        spinnerPanel.add(zSpinner, strings[11]);
        zSpinner.setModel(createModel());

        // The toggle button is always created, but it is configured and added to the panel only
        // when showLock is true.
        lockButton = new JToggleButton("");

        if (showLock) {
            lockButton.setToolTipText(strings[16]);
            int iconSize = 16;
            String resourcePrefix = strings[3];
            URL lockedUrl = ResourceUrls.toUrl(resourcePrefix + strings[9]);
            // The normal, selected and rollover icons are all loaded at 16 pixels from the same
            // resource prefix.
            lockButton.setIcon(IconLoader2.loadScaled(lockedUrl, iconSize));
            URL unlockedUrl = ResourceUrls.toUrl(resourcePrefix + strings[12]);
            lockButton.setSelectedIcon(IconLoader2.loadScaled(unlockedUrl, iconSize));
            URL rolloverUrl = ResourceUrls.toUrl(resourcePrefix + strings[1]);
            lockButton.setRolloverIcon(IconLoader2.loadScaled(rolloverUrl, iconSize));
            // The negative top and bottom margins keep the button from making the spinner row
            // taller.
            lockButton.setMargin(new Insets(-2, 0, -2, 0));

            spinnerPanel.add(lockButton, strings[15]);
        }
    }

    public Vector3Panel(String title) {
        this(title, true);
    }

    private void setTitle(String title) {
        // A null title is treated as empty, and an empty title removes the border completely.
        this.title = title == null ? "" : title;
        if (this.title.equals("")) {
            this.title = "";
            setBorder(null);
        } else {
            border.setTitle(this.title);
            setBorder(border);
        }
        // The border change alters the panel's insets, so the layout is revalidated.
        revalidate();
    }

    private float readSpinner(JSpinner spinner) {
        // A missing spinner reads as 0, so getValue still returns a complete point.
        if (spinner == null) {
            return 0.0f;
        }
        // The model holds Number values, and the value is narrowed to float.
        Number value = (Number) spinner.getValue();
        return value.floatValue();
    }

    public geometry.Point32 getValue() {
        return new geometry.Point32(readSpinner(xSpinner),readSpinner(ySpinner),
                readSpinner(zSpinner));
    }

    public void setValue(geometry.Point32 point) {
        if (point == null) {
            // A null point resets all three spinners to zero.
            point = new geometry.Point32(0.0, 0.0, 0.0);
        }
        // Each setter can fire its own change notification, so listeners may be called once per
        // axis.
        xSpinner.setValue(point.getX());
        ySpinner.setValue(point.getY());
        zSpinner.setValue(point.getZ());
    }

    private static final String[] strings;
    static {
        String[] decoded = new String[19];
        int index = 0;
        String encoded = "";
        int length = encoded.length();
        char chunkLength = '\r';
        int pos = -1;
        int key = 107;
        boolean lastPart = false;
        java.util.Arrays.fill(decoded, "");
        while (true) {
            if (length == 0) { break; }
            pos++;
            char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 48;
                        break;
                    case 1:
                        mask = 91;
                        break;
                    case 2:
                        mask = 68;
                        break;
                    case 3:
                        mask = 9;
                        break;
                    case 4:
                        mask = 88;
                        break;
                    case 5:
                        mask = 118;
                        break;
                    default:
                        mask = 67;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            decoded[index++] = new String(chars).intern();
            // Chunks are read until the first part is used up, then decoding moves to the second
            // part and stops once it is done.
            if ((pos += chunkLength) < length) {
                chunkLength = encoded.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            // the second encoded part is decoded with its own key
            encoded = "";
            length = encoded.length();
            chunkLength = '\r';
            pos = -1;
            key = 73;
            lastPart = true;
        }
        strings = decoded;
        defaultStep = 0.5F;
    }
}
